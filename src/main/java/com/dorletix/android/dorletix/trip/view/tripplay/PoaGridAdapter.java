/*
 * Adapter for a three-column grid of the points of a single layer in a virtual-layout list. The
 * constructor keeps only the entries whose type is "NoneTraffic", binding loads each cover image
 * and title, and a tap posts a TripPlayItemEvent on the default EventBus, which
 * TripPoaPlayingActivity.onEvent handles to open the map.
 */
package com.dorletix.android.dorletix.trip.view.tripplay;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPlayItemEvent;
import com.dorletix.googlemap.model.TripPoaInfo;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 每个区域的Grid
 */
public class PoaGridAdapter extends DelegateAdapter.Adapter {

  private Context context;
  /**
   * Holds references to the caller's TripPoaInfo objects, not copies, so the aid and lid that
   * buildAdapters sets on them after construction are carried in the click event.
   */
  private List<TripPoaInfo> items = new ArrayList<>();

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((GridViewHolder) holder, position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public PoaGridAdapter(Context context, List<TripPoaInfo> items) {
    this.context = context;
    // A null list leaves the grid empty with zero items.
    if (items != null) {
      for (TripPoaInfo info : items) {
        if ("NoneTraffic".equals(info.getPtype())) {// 过滤出所有景点
          this.items.add(info);
        }
      }
    }
  }

  @Override
  public LayoutHelper onCreateLayoutHelper() {
    GridLayoutHelper gridHelper = new GridLayoutHelper(3);
    // With auto-expand off, a last row with fewer than three items keeps the normal cell width
    // instead of stretching.
    gridHelper.setAutoExpand(false);
    // The same 5dp padding, converted to pixels for the device density, goes on all four sides; at
    // density 2 that is 10px.
    int padding = DensityUtils.dpToPx(context, 5.0F);
    gridHelper.setPadding(padding, padding, padding, padding);
    gridHelper.setBgColor(-1);

    return gridHelper;
  }

  public GridViewHolder createHolder(ViewGroup parent, int viewType) {
    return new GridViewHolder(LayoutInflater.from(context).inflate(R.layout.item_trip_play_adapter_grid, parent, false));
  }

  public void bindHolder(GridViewHolder holder, final int position) {
    // The listener captures the bound position; the item list never changes after construction, so
    // that position stays valid for this adapter.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        EventBus.getDefault().post(new TripPlayItemEvent(items.get(position)));
      }
    });
    ImageLoader.getInstance().displayRoundImage(context.getApplicationContext(),
        items.get(position).getCover(),holder.imageView, DensityUtils.dpToPx(context,3.0F));
    holder.nameText.setText(items.get(position).getTitle());

  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class GridViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView nameText;

    public GridViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.ivTripPlayGrid);
      nameText = (TextView) itemView.findViewById(R.id.tvNameTripPlayGrid);
    }
  }
}
