/*
 * Adapter for one header row in a virtual-layout list that shows a single title;
 * TripPlayAdapters.buildAdapters gives it the area and layer titles joined by a slash, such as
 * "Old Town/Food". onCreateViewHolder and onBindViewHolder delegate to createHolder and
 * bindHolder, which inflate the header layout and set the title on its text view.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

/**
 * @desc 出行地信息，可复用
 */
public class PoaAreaHeaderAdapter extends DelegateAdapter.Adapter {
  private Context context;
  private String  title;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((HeaderViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public PoaAreaHeaderAdapter(Context context, String title) {
    this.context = context;
    this.title = title;
  }

  /**
   * A SingleLayoutHelper with count 1 matches getItemCount, so the header is laid out as exactly
   * one row.
   */
  @Override
  public LayoutHelper onCreateLayoutHelper() {
    SingleLayoutHelper singleHelper = new SingleLayoutHelper();
    singleHelper.setItemCount(1);
    return singleHelper;
  }

  public HeaderViewHolder createHolder(ViewGroup parent, int viewType) {
    return new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_grid_header, parent, false));
  }

  /**
   * position is ignored because there is only one item.
   */
  public void bindHolder(HeaderViewHolder holder, int position) {
    holder.titleText.setText(title);
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  static class HeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleText;

    public HeaderViewHolder(View itemView) {
      super(itemView);
      titleText = (TextView) itemView.findViewById(R.id.tvGridHeader);
    }
  }
}
