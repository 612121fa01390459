/*
 * Supplies RecyclerView items for a list of TemplateMode objects, each showing its thumbnail in
 * one ImageView. A non-empty thumbnail is looked up as a drawable resource name in the app
 * package; otherwise thumbnailUrl is handed to ImageLoader. The optional click listener is
 * attached during binding and reports the position captured at that bind.
 */
package com.dorletix.android.dorletix.ui.sns.poa.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.sns.poa.mode.TemplateMode;

import java.util.List;

public class PoaShareGalleryAdapter extends RecyclerView.Adapter {

  private LayoutInflater inflater;
  Context context;
  private List<TemplateMode> templates;
  private OnItemClickListener itemClickListener;

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public PoaShareGalleryAdapter(Context context, List<TemplateMode> templates) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    // The list is kept by reference and getItemCount reads its size on each call, so changes
    // appear only once the RecyclerView is notified.
    this.templates = templates;
  }

  @Override public int getItemCount() {
    return templates.size();
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createGalleryViewHolder(parent, viewType);
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder returns only GalleryViewHolder instances.
    bindGalleryViewHolder((GalleryViewHolder) holder, position);
  }

  public GalleryViewHolder createGalleryViewHolder(ViewGroup parent, int viewType) {
    GalleryViewHolder holder = null;
    View view =
        inflater.inflate(R.layout.poa_share_gallery_item, parent, false);
    holder = new GalleryViewHolder(view);
    holder.image = (ImageView) view.findViewById(R.id.id_index_gallery_item_image);
    return holder;
  }

  public void bindGalleryViewHolder(final GalleryViewHolder holder, final int position) {
    String drawableName = templates.get(position).thumbnail;
    if (!TextUtils.isEmpty(drawableName)) {
      // getIdentifier returns 0 when no drawable has that name.
      int resourceID = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
      holder.image.setImageResource(resourceID);
    } else {
      ImageLoader.getInstance().displayImage(context, templates.get(position).thumbnailUrl,
          holder.image);
    }
    // A listener set after binding reaches only the items bound from then on.
    if (itemClickListener != null) {
      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // position is the value from this bind; the holder gets a new listener each time it is
          // rebound.
          itemClickListener.onItemClick(holder.itemView, position);
        }
      });
    }
  }

  public static class GalleryViewHolder extends RecyclerView.ViewHolder {
    ImageView image;
    TextView title;

    public GalleryViewHolder(View itemView) {
      super(itemView);
    }
  }
}
