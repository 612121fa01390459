/*
 * Provides a one-row vlayout section that only inflates the item_play_footer layout. It binds no
 * data and handles no clicks.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.dorletix.R;

/**
 * @desc 出行区域景点宫格下方的间隔，可复用
 */
public class PoaFooterAdapter extends DelegateAdapter.Adapter<PoaFooterAdapter.FooterViewHolder> {
  private Context context;

  public PoaFooterAdapter(Context context) {
    this.context = context;
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    SingleLayoutHelper helper = new SingleLayoutHelper();
    // The helper's count of 1 matches getItemCount, so the section always holds exactly this one
    // row.
    helper.setItemCount(1);
    return helper;
  }

  @Override
  public FooterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_footer, parent, false));
  }

  /**
   * Nothing to bind: the row's look comes entirely from its layout.
   */
  @Override
  public void onBindViewHolder(FooterViewHolder holder, int position) {
  }

  @Override
  public int getItemCount() {
    return 1;
  }

  static class FooterViewHolder extends RecyclerView.ViewHolder {
    FooterViewHolder(View itemView) {
      super(itemView);
    }
  }
}
