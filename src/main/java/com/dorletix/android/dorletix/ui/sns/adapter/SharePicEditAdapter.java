/*
 * Feeds a grid of square tiles for editing a picture set. Position 0 is an add tile, and each
 * later position shows images[position - 1] with a delete button. getView inflates a fresh view on
 * each call and loads url or fileUri. Delete taps are forwarded to the OnPicDeleteListener with
 * the grid position and the image. Tile size is derived from the screen width so that four tiles
 * and three gaps fill a row.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class SharePicEditAdapter extends BaseAdapter {

	public interface OnPicDeleteListener {
		void onDelete(int position, ImageDesInfo imageDesInfo);
	}

	private Context context;
	private OnPicDeleteListener listener;
	private ArrayList<ImageDesInfo> images;

	public SharePicEditAdapter(Context context, ArrayList<ImageDesInfo> images) {
		this.context = context;
		setImages(images);
	}

	public void setListener(OnPicDeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the caller's list itself, which getCount and getView read directly, so it must not be
	 * null.
	 */
	public void setImages(ArrayList<ImageDesInfo> images) {
		this.images = images;
	}

	@Override
	public int getCount() {
		return images.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Both getItem and getItemId shift by one for the add tile; position 0 maps to index -1
		// and has no image.
		return images.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position - 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_share_poa_edit_pic, null);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.iv_share_poa_pic);
		final View deleteView = view
				.findViewById(R.id.iv_share_poa_pic_del);
		// position 0 is the "add picture" tile, the images follow it
		if (position == 0) {
			// The add tile replaces the inflated layout with a bare ImageView, so it has no delete
			// button.
			imageView = new ImageView(context);
			view = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setImageResource(R.drawable.icon_share_poa_pic_add);
			imageView.setBackgroundColor(Color.LTGRAY);
		} else {
			deleteView.setVisibility(View.VISIBLE);
			final ImageDesInfo info = images.get(position - 1);
			if (!TextUtils.isEmpty(info.url)) {
				ImageLoader.getInstance().display(context, info.url, imageView);
			} else {
				ImageLoader.getInstance().display(context, info.fileUri,
						imageView);
			}
			deleteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reports the grid position, which is one more than the image's index in
					// images, together with the image itself.
					listener.onDelete(position, info);
				}
			});
		}
		// Applied to both tile kinds, so every cell is square.
		int itemSize = computeItemSize();
		view.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
		return view;
	}

	/**
	 * Screen width minus three spacings, split four ways, minus one pixel. For example, width 1080
	 * and spacing 12 give (1080 - 36) / 4 - 1 = 260 pixels.
	 */
	private int computeItemSize() {
		return (DensityUtils.getScreenWidth(context) - context.getResources()
				.getDimensionPixelSize(R.dimen.share_doa_pic_edit_spac) * 3) / 4 - 1;
	}
}
