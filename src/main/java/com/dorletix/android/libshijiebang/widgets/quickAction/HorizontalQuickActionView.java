package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Items are inflated into the container passed to setupContainer, which must run before addItem.
 */
public class HorizontalQuickActionView extends QuickActionView {
	private ViewGroup container;

	private List<TextView> badgeViews = new ArrayList<TextView>();

	public HorizontalQuickActionView(Context context) {
		super(context);
	}

	public void addItem(QuickActionItem quickActionItem, boolean isLast) {
		inflateItem(quickActionItem,isLast);
	}

	@Override
	public void setupContainer(ViewGroup container) {
		this.container = container;
	}

	private void inflateItem(QuickActionItem item,boolean isLast){
		View view = inflater.inflate(R.layout.quick_action_item_horizontal, null);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);
		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView badge = (TextView)view.findViewById(R.id.tvUnreadNum);
		View divider = view.findViewById(R.id.divider);
		// The divider is hidden only on the item flagged last. Badges start hidden and are kept in
		// add order, so updateBadge indexes match item order.
		divider.setVisibility(isLast?View.GONE:View.VISIBLE);
		badge.setVisibility(View.GONE);
		badgeViews.add(badge);

		// The icon comes from iconResId, not from getIcon().
		Drawable iconDrawable = context.getResources().getDrawable(item.getIconResId());
		if ( iconDrawable != null){
			icon.setImageDrawable(iconDrawable);
		} else {
			icon.setVisibility(View.GONE);
		}

		title.setText(item.getTitle());

		final int actionId = item.getActionId();

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup dismisses only when a listener is set.
				if (onActionItemClickListener != null){
					onActionItemClickListener.onActionItemClick(actionId, v);
					dismiss();
				}
			}
		});

		container.addView(view);
	}

	/**
	 * Shows newValue on the badge at index and hides all others. -1 or an out-of-range index hides
	 * them all.
	 */
	public void updateBadge(int index, int newValue){

		int count = badgeViews.size();

		for(int i = 0; i < count; i ++){
			if(index == -1) {
				badgeViews.get(i).setVisibility(View.GONE);
			} else if(index == i) {
				badgeViews.get(i).setVisibility(View.VISIBLE);
				badgeViews.get(i).setText(String.valueOf(newValue));
			} else {
				badgeViews.get(i).setVisibility(View.GONE);
			}
		}
	}
}
