/*
 * Holds the title, description and image resource id of one dialog list row. Its setters return
 * this, so a row can be built in one chained expression such as new
 * DialogItemBean().setTitle(t).setDesc(d).
 */
package com.dorletix.android.bean;

import java.io.Serializable;

/**
 * <p>
 * 对话框列表项
 * </p>
 */
public class DialogItemBean implements Serializable {
	private String title;
	private String desc;
	private int imageResourceId;

	public int getImageResourceId() {
		return imageResourceId;
	}

	public DialogItemBean setImageResourceId(int imageResourceId) {
		this.imageResourceId = imageResourceId;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public DialogItemBean setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getDesc() {
		return desc;
	}

	public DialogItemBean setDesc(String desc) {
		this.desc = desc;
		return this;
	}
}
