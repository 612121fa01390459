/*
 * Shows each SJBGroup as a row with its name and a composite avatar built from its members' head
 * image URLs. getView reuses or inflates item_im_qun, collects one URL per member in member order
 * and hands the list to AvatarUtils together with view_headpic.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.AvatarUtils;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

/**
 * Description 类似微信的讨论组列表
 */
public class IMQunAdapter extends BaseListAdapter<SJBGroup>
{

	public IMQunAdapter(Context context, boolean isSamelist)
	{
		super(context, isSamelist);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.item_im_qun, null);
		}
		SJBGroup qunBean = getItem(position);
		Logger2.d("SJBGroup position=%d;item=%s", position, qunBean.toString());
		TextView tv_nick = ViewHolder.findView(convertView, R.id.tv_nick);
		View view_headpic = ViewHolder.findView(convertView, R.id.view_headpic);
		// A fresh list is built on each call, so URLs from the group a recycled row showed before
		// never carry over; a group with no members passes an empty list.
		ArrayList<String> urls = new ArrayList<>();
		if (qunBean != null && qunBean.getContactses().size() > 0)
		{
			for (IMUser imUser : qunBean.getContactses())
			{
				urls.add(imUser.getHeadImageURL());
			}
		}
		AvatarUtils.loadHeadImages(mContext, view_headpic, urls);
		tv_nick.setText(qunBean.getName());
		return convertView;
	}
}
