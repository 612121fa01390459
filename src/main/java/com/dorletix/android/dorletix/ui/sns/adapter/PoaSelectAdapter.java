/*
 * Lists POA entries, each with a radio button, its first image and its title, and keeps the user's
 * multi-selection in the public selectedItems list. getView reuses rows through a view holder.
 * bindPoa sets the radio from membership in selectedItems, so the checked state follows the data
 * rather than the recycled row. refreshView flips a row's radio, and the listener attached in
 * bindPoa then adds or removes the item.
 */
package com.dorletix.android.dorletix.ui.sns.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;

public class PoaSelectAdapter extends BaseListAdapter<ShareDOAPOAMode> {
	private static class SelectViewHolder {
		public RadioButton radio;
		public ImageView image;
		public TextView title;
	}

	/**
	 * Holds the checked items; contains and remove compare item objects, and remove drops only the
	 * first match.
	 */
	public ArrayList<ShareDOAPOAMode> selectedItems = new ArrayList<ShareDOAPOAMode>();

	public PoaSelectAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_share_doa_poa_unselect, null);
			holder = new SelectViewHolder();
			holder.radio = (RadioButton) ViewUtils.findView(convertView, R.id.rb_share_poa_select);
			holder.image = (ImageView) ViewUtils.findView(convertView, R.id.iv_share_poa);
			holder.title = (TextView) ViewUtils.findView(convertView, R.id.tv_share_poa_title);

			convertView.setTag(holder);
		} else {
			holder = (SelectViewHolder) convertView.getTag();
		}
		bindPoa(holder, position);

		return convertView;
	}

	private void bindPoa(SelectViewHolder holder, final int position) {
		ShareDOAPOAMode uselist = getItem(position);
		// Expects every item to have at least one image; images[0] is the thumbnail.
		ImageLoader.getInstance().display(context, uselist.images[0], holder.image);
		holder.title.setText(uselist.title);
		// A non-focusable radio lets the list row itself keep receiving item clicks.
		holder.radio.setFocusable(false);
		// Cleared before setChecked so that restoring a recycled row's state does not add to or
		// remove from selectedItems.
		holder.radio.setOnCheckedChangeListener(null);
		holder.radio.setChecked(selectedItems.contains(uselist));
		holder.radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked)
					selectedItems.add(getItem(position));
				else
					selectedItems.remove(getItem(position));
			}
		});
	}

	/**
	 * Re-resolves the holder's views and toggles the radio; the listener from bindPoa then updates
	 * selectedItems for this row's item. The view must come from getView, because its holder is
	 * read from the tag.
	 */
	public void refreshView(View listItemView, int position) {
		SelectViewHolder holder = (SelectViewHolder) listItemView.getTag();
		holder.radio = (RadioButton) ViewUtils.findView(listItemView, R.id.rb_share_poa_select);
		holder.radio.setFocusable(false);
		holder.image = (ImageView) ViewUtils.findView(listItemView, R.id.iv_share_poa);
		holder.title = (TextView) ViewUtils.findView(listItemView, R.id.tv_share_poa_title);
		if (!holder.radio.isChecked())
			holder.radio.setChecked(true);
		else
			holder.radio.setChecked(false);
	}
}
