/*
 * Binds each IMUser in the adapter's list to a row showing avatar, name and a presence badge
 * chosen from the user's contacts status value. getView reuses the row it is given or inflates
 * item_im_qun_cart, then sets the avatar, name and badge on every call, so none of these carry
 * over from the user the row showed before.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.im.pojo.IMUser;

import de.hdodenhof.circleimageview.CircleImageView;

public class IMGroupCartAdapter extends BaseListAdapter<IMUser>
{
	public IMGroupCartAdapter(Context context, boolean isSamelist)
	{
		super(context, isSamelist);

	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.item_im_qun_cart, null);
		}
		CircleImageView iv_headpic = ViewHolder.findView(convertView, R.id.iv_headpic);
		TextView tv_nick = ViewHolder.findView(convertView, R.id.tv_nick);

		ImageView iv_online = ViewHolder.findView(convertView, R.id.iv_online);

		final IMUser imuser = mList.get(position);
		// Clears the avatar to white before Picasso's asynchronous load, so a recycled row does
		// not briefly show the previous user's picture.
		iv_headpic.setImageResource(R.color.white);// 先将颜色改了
		tv_nick.setText(imuser.getName());
		int status = imuser.getContactsStatus().getValue();
		Logger2.e("position=%d----status=%d", position, status);
		// Status 3 shows the im_leave badge, 0 shows im_offline with a gray avatar, and any other
		// value shows im_online with the normal avatar; for example status 1 takes the last
		// branch.
		if (status == 3)
		{
			iv_online.setImageResource(R.drawable.im_leave);
			PicassoUtils.setPicassoDefault(iv_headpic, imuser.getHeadImageURL());
		} else if (status == 0)
		{
			iv_online.setImageResource(R.drawable.im_offline);
			PicassoUtils.setPicassoGray(iv_headpic, imuser.getHeadImageURL());
		} else
		{
			iv_online.setImageResource(R.drawable.im_online);
			PicassoUtils.setPicassoDefault(iv_headpic, imuser.getHeadImageURL());

		}

		return convertView;
	}
}
