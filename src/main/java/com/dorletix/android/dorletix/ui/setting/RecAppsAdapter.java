/*
 * Binds recommended-app records to list rows built from the item_rec_app layout. getView reuses
 * recycled rows through a ViewHolder stored in the row's tag, clears them with initHolder, then
 * fills icon, title and description and shows an Open or an Install button depending on whether
 * the package is installed. The visible button carries its record as a tag and this adapter as its
 * listener, so onClick reads the tag back to decide between installing and launching.
 */
package com.dorletix.android.dorletix.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.RecAppInfoList.RecAppInfo;
import com.dorletix.android.dorletix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class RecAppsAdapter extends BaseAdapter implements
		android.view.View.OnClickListener {

	private ArrayList<RecAppInfo> appList = null;
	private Context context = null;
	LayoutInflater inflater = null;

	public RecAppsAdapter(ArrayList<RecAppInfo> appList, Context context) {
		this.appList = appList;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView never asks getItem or getView for a
		// position.
		return appList == null ? 0 : appList.size();
	}

	@Override
	public Object getItem(int position) {
		return appList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_rec_app, null);
			holder = new ViewHolder();
			holder.div = ViewUtils.findView(convertView, R.id.div_hor);
			holder.ivCover = (ImageView) ViewUtils.findView(convertView,
					R.id.ivCover);
			holder.tvTitle = (TextView) ViewUtils
					.findView(convertView, R.id.tvTitle);
			holder.tvDescription = (TextView) ViewUtils.findView(convertView,
					R.id.tvDescription);
			holder.div = ViewUtils.findView(convertView, R.id.div_hor);
			holder.btnInstall = (Button) ViewUtils.findView(convertView,
					R.id.btnInstall);
			holder.btnOpen = (Button) ViewUtils.findView(convertView, R.id.btnOpen);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Resetting first matters for recycled rows: without it a row would keep the previous
		// app's text and button state, and an entry with an empty icon URL would show the old
		// icon.
		initHolder(holder);

		RecAppInfo appInfo = appList.get(position);
		if (!TextUtils.isEmpty(appInfo.app_icon_url)) {
			Picasso.with(this.context).load(appInfo.app_icon_url).fit()
					.centerInside().into(holder.ivCover);
		}
		holder.tvTitle.setText(appInfo.app_name);
		holder.tvDescription.setText(appInfo.app_description);

		// With an empty package name neither button is shown, because initHolder left both hidden.
		if (!TextUtils.isEmpty(appInfo.app_package)) {
			if (CommonUtils.isAppInstalled(this.context, appInfo.app_package)) {
				holder.btnOpen.setVisibility(View.VISIBLE);
				holder.btnInstall.setVisibility(View.GONE);
				holder.btnOpen.setTag(appInfo);
				holder.btnOpen.setOnClickListener(this);
			} else {
				holder.btnOpen.setVisibility(View.GONE);
				holder.btnInstall.setVisibility(View.VISIBLE);
				holder.btnInstall.setTag(appInfo);
				holder.btnInstall.setOnClickListener(this);
			}
		}

		return convertView;
	}

	/**
	 * Cancelling the pending Picasso request stops an earlier load from landing in this image
	 * after the row is reused; the launcher icon is the placeholder until a new load finishes.
	 */
	private void initHolder(ViewHolder holder) {
		holder.tvTitle.setText("");
		holder.tvDescription.setText("");
		Picasso.with(this.context).cancelRequest(holder.ivCover);
		holder.ivCover.setImageResource(R.drawable.icon_launcher);
		holder.btnInstall.setVisibility(View.GONE);
		holder.btnOpen.setVisibility(View.GONE);
		holder.btnInstall.setTag(null);
		holder.btnOpen.setTag(null);
	}

	class ViewHolder {
		public View div;
		public ImageView ivCover;
		public TextView tvTitle;
		public TextView tvDescription;
		public Button btnInstall;
		public Button btnOpen;
	}

	@Override
	public void onClick(View aView) {
		// The tag is the RecAppInfo set in getView; any view id other than btnInstall is treated
		// as Open.
		RecAppInfo recAppInfo = (RecAppInfo) aView.getTag();
		int id = aView.getId();
		if (!TextUtils.isEmpty(recAppInfo.app_package)) {
			if (id == R.id.btnInstall) {
				CommonUtils.installApp(this.context, recAppInfo.app_package);
			} else {
				CommonUtils.launchApp(this.context, recAppInfo.app_package);
			}
		}
	}
}
