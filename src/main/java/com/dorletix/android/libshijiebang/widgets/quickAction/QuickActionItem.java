/*
 * Holds one quick action's title, id, optional icon and caller tag.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class QuickActionItem {

	private Drawable icon;
	private String title;
	/**
	 * -1 only as a default; both constructors overwrite it.
	 */
	private int actionId = -1;
	private int iconResId;
	private Object tag;

	/**
	 * Loads the icon immediately when iconResId is positive; iconResId itself is not stored and
	 * stays 0.
	 */
	public QuickActionItem(Context context, String title, int actionId, int iconResId, Object tag) {
		if(iconResId > 0) {
			icon = context.getResources().getDrawable(iconResId);
		}
		this.title = title;
		this.actionId = actionId;
		this.tag = tag;
	}

	/**
	 * Keeps only the resource id without loading it, so getIcon returns null until setIcon is
	 * called.
	 */
	public QuickActionItem(String title, int actionId, int iconResId, Object tag) {
		this.title = title;
		this.actionId = actionId;
		this.iconResId = iconResId;
		this.tag = tag;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

	public int getIconResId() {
		return iconResId;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}
}
