/*
 * Backs a photo grid where position 0 is a header tile and each later position shows the image at
 * position - 1 with a selector badge. getView picks one of two view types and builds or reuses a
 * holder. bindPhotoHolder then draws the image and its selected state, with the adapter acting as
 * its own click listener. A selector tap either toggles the item's status here or defers to an
 * OnSelectorClickListener, then posts a SelectionChangedEvent on the EventBus and refreshes. A
 * header tap posts an IntEvent carrying headerPosition.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.events.IntEvent;
import com.dorletix.android.libshijiebang.events.SelectionChangedEvent;
import com.dorletix.android.libshijiebang.imageupload.ImageDesInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.widget.photo.select.ItemSelectListener;

import de.greenrobot.event.EventBus;

public class SelectPhotoAdapter extends BaseListAdapter implements View.OnClickListener {
	private static class PhotoViewHolder {
		public ImageView photoImage;
		public ImageView selectorImage;
		public View emptyView;
		public View headerView;

	}

	public interface OnSelectorClickListener {
		void onSelectorClick(ImageView selector, SelectPhotoAdapter adapter);
	}

	/**
	 * getItemViewType returns only headerType 0 or itemType 1, and both must stay below this
	 * count, which getViewTypeCount reports.
	 */
	private final int typeCount = 2;

	private int headerType = 0;

	private int itemType = 1;
	/**
	 * Stays -1 until setHeaderPosition is called; it is the value sent in the IntEvent when the
	 * header is tapped.
	 */
	private int headerPosition = -1;
	private OnSelectorClickListener selectorListener = null;
	public ItemSelectListener selectionListener;

	public SelectPhotoAdapter(Context context) {
		super(context);
		// A Context that itself implements OnSelectorClickListener is picked up automatically;
		// setSelectorListener can replace it later.
		if (context instanceof OnSelectorClickListener)
			selectorListener = (OnSelectorClickListener) context;
	}

	@Override
	public int getCount() {
		// position 0 is the header, photos start at position 1
		return super.getCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == 0)
			return headerType;
		return itemType;
	}

	public void setHeaderPosition(int position) {
		headerPosition = position;
	}

	@Override
	public Object getItem(int position) {
		// The header has no data item, so it maps to null; position 3 maps to image index 2.
		if (position == 0)
			return null;
		return getImageItem(position - 1);
	}

	/**
	 * Indexes the underlying list directly, without the header offset that getItem applies.
	 */
	public ImageDesInfo getImageItem(int position) {
		return (ImageDesInfo) super.getItem(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == headerType) {
			if (convertView == null) {
				PhotoViewHolder holder = new PhotoViewHolder();
				View view = inflater.inflate(R.layout.item_select_photo2_header, null);
				holder.headerView = view;
				view.setTag(holder);
				convertView = view;
			} else {
				PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
			}
		} else {
			// Passes the image index; createPhotoView only inflates or reuses the row and does not
			// read it.
			convertView = createPhotoView(position - 1, convertView);
		}
		// Receives the grid position including the header, because bindPhotoHolder applies the -1
		// shift itself.
		bindPhotoHolder((PhotoViewHolder) convertView.getTag(), position);
		return convertView;
	}

	private View createPhotoView(int position, View convertView) {
		if (convertView == null) {
			PhotoViewHolder holder = new PhotoViewHolder();
			View view = inflater.inflate(R.layout.item_sns_select_photo, null);
			holder.photoImage = (ImageView) ViewUtils.findView(view, R.id.ivItem);
			holder.selectorImage = (ImageView) ViewUtils.findView(view, R.id.ivSelector);
			holder.emptyView = ViewUtils.findView(view, R.id.viewEmpty);
			view.setTag(holder);
			convertView = view;
		} else {
			PhotoViewHolder holder = (PhotoViewHolder) convertView.getTag();
		}
		return convertView;
	}

	/**
	 * Header rows only get the click listener. Photo rows load fileUri when url is blank and url
	 * otherwise. For local files the badge shows as selected when either status or isChose is set;
	 * for remote urls only status counts.
	 */
	public void bindPhotoHolder(PhotoViewHolder holder, int position) {
		if (getItemViewType(position) == headerType) {
			holder.headerView.setOnClickListener(this);
		} else {
			ImageDesInfo imageItem = getImageItem(position - 1);
			if (StringUtils.isBlank(imageItem.url)) {
				ImageLoader.getInstance().display(context, imageItem.fileUri, holder.photoImage);
				if (imageItem.getStatus() || imageItem.isChose) {
					holder.selectorImage.setImageResource(R.drawable.myshare_photo_selected);
				} else {
					holder.selectorImage.setImageResource(R.drawable.myshare_photo_unselected);
				}
			} else {
				ImageLoader.getInstance().display(context, imageItem.url, holder.photoImage);
				if (imageItem.getStatus()) {
					holder.selectorImage.setImageResource(R.drawable.myshare_photo_selected);
				} else {
					holder.selectorImage.setImageResource(R.drawable.myshare_photo_unselected);
				}
			}

			// The item is stored on the selector so onClick can find it without a position;
			// emptyView gets the grid position instead.
			holder.selectorImage.setTag(imageItem);
			holder.selectorImage.setOnClickListener(this);
			holder.emptyView.setTag(position);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Matches views by id across both inflated layouts; clicks from views with other ids are
		// ignored.
		case R.id.itemHeader:
			postHeaderClick(headerPosition);
			break;
		case R.id.ivSelector:
			ImageView selector = (ImageView) v;
			handleSelectorClick(selector);
			break;
		}
	}

	private void handleSelectorClick(ImageView selector) {
		ImageDesInfo imageItem = (ImageDesInfo) selector.getTag();
		// With a blank mAssetUrl the toggle happens here: the badge is chosen from the old status,
		// then the status is flipped. Otherwise the listener decides, and with no listener nothing
		// toggles.
		if (StringUtils.isBlank(imageItem.mAssetUrl)) {

			selector.setImageResource(imageItem.getStatus() ? R.drawable.myshare_photo_unselected
					: R.drawable.myshare_photo_selected);
			imageItem.setStatus(!imageItem.getStatus());
		} else if (selectorListener != null) {
			selectorListener.onSelectorClick(selector, this);
		}
		// Posted and followed by a refresh on every selector tap, including taps where nothing was
		// toggled.
		EventBus.getDefault().post(new SelectionChangedEvent());
		this.notifyDataSetChanged();
	}

	/**
	 * Flips isChose and the badge. With a selectionListener set, it reports the item's index in
	 * the list; without one, the item is removed from items.
	 */
	public void toggleChose(ImageView view) {
		ImageDesInfo imageDesInfo = (ImageDesInfo) view.getTag();
		view.setImageResource(imageDesInfo.isChose ? R.drawable.myshare_photo_unselected
				: R.drawable.myshare_photo_selected);
		imageDesInfo.isChose = !imageDesInfo.isChose;

		if (this.selectionListener != null)
			selectionListener.onSelect(getItems().indexOf(imageDesInfo));
		else
			items.remove(imageDesInfo);
	}

	/**
	 * Posts an IntEvent built from the headerPosition field to subscribers on the default
	 * EventBus.
	 */
	private void postHeaderClick(int position) {
		IntEvent e = new IntEvent(headerPosition);
		EventBus.getDefault().post(e);
	}

	@Override
	public int getViewTypeCount() {
		return typeCount;
	}

	public ItemSelectListener getSelectionListener() {
		return selectionListener;
	}

	public void setSelectionListener(ItemSelectListener selectionListener) {
		this.selectionListener = selectionListener;
	}

	public OnSelectorClickListener getSelectorListener() {
		return selectorListener;
	}

	public void setSelectorListener(OnSelectorClickListener selectorListener) {
		this.selectorListener = selectorListener;
	}

}
