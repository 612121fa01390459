/*
 * Renders search results that mix personal contacts and groups in one list. For each AbsContacts
 * item, getView first resets every view in the reused item_search row. It then looks up the full
 * record by chat id in the IMUserManager singleton and shows either a single avatar with presence
 * and identity badges, or a group avatar built from its members. Items whose record is missing, or
 * whose chat type is neither personal nor group, keep the blank row.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.AvatarUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.im.manager.IMUserManager;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Description 搜索结果列表（联系人和讨论组）
 */
public class IMSearchAdapter extends BaseListAdapter<AbsContacts>
{

	public IMSearchAdapter(Context context, boolean isSamelist)
	{
		super(context, isSamelist);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, final ViewGroup parent)
	{
		Logger2.e("getViewPostion---%d", position);
		if (convertView == null)
		{
			convertView = View.inflate(mContext, R.layout.item_search, null);
		}
		CircleImageView iv_headpic = ViewHolder.findView(convertView, R.id.iv_headpic);
		TextView tv_nick = ViewHolder.findView(convertView, R.id.tv_nick);
		ImageView iv_identity = ViewHolder.findView(convertView, R.id.iv_identity);
		ImageView iv_online = ViewHolder.findView(convertView, R.id.iv_online);
		RelativeLayout inc_grouphead = ViewHolder.findView(convertView, R.id.inc_grouphead);

		// Each branch below only turns on the views it uses, so this reset is what keeps a
		// recycled row from showing the avatar, name or badges of the item it displayed before.
		iv_headpic.setVisibility(View.INVISIBLE);
		tv_nick.setText("");
		iv_identity.setImageResource(R.color.trans);
		iv_online.setVisibility(View.INVISIBLE);
		inc_grouphead.setVisibility(View.INVISIBLE);

		AbsContacts item = mList.get(position);
		if (item.getChatType() == AbsContacts.SJBChatType.PERSIONAL)
		{
			// The search item carries only the chat id and type; avatar, status, role and name
			// come from the contact held by the manager.
			SJBContacts contacts = IMUserManager.getInstance().getContact(item.getChatId());
			Logger2.e("contact-----%d----%s", position, String.valueOf(contacts));
			if (contacts == null || contacts.getIMUser() == null)
			{
				// Unknown contact: the row stays as reset above.
			} else
			{
				iv_headpic.setVisibility(View.VISIBLE);
				iv_online.setVisibility(View.VISIBLE);

				// Status 3 gives the im_leave badge, 0 gives im_offline with a gray avatar, and
				// anything else gives im_online with the normal avatar.
				int status = contacts.getIMUser().getContactsStatus().getValue();
				if (status == 3)
				{
					PicassoUtils.setPicassoDefault(iv_headpic, contacts.getIMUser().getHeadImageURL());
					iv_online.setImageResource(R.drawable.im_leave);
				} else if (status == 0)
				{
					PicassoUtils.setPicassoGray(iv_headpic, contacts.getIMUser().getHeadImageURL());
					iv_online.setImageResource(R.drawable.im_offline);
				} else
				{
					PicassoUtils.setPicassoDefault(iv_headpic, contacts.getIMUser().getHeadImageURL());
					iv_online.setImageResource(R.drawable.im_online);
				}
				// The identity badge loads only when the role supplies an avatar URL; otherwise it
				// keeps the transparent image set during the reset.
				String url = contacts.getIMUser().getContactsRole().getAvatar();
				if (url != null)
					PicassoUtils.setPicassoDefault(iv_identity, url, R.color.trans);

				// Contact names wrap their content while group names below take the full width;
				// the layout params are replaced on every bind, so a reused row always gets the
				// width that matches its current item.
				tv_nick.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tv_nick.setText(contacts.getName());
			}

		} else if (item.getChatType() == AbsContacts.SJBChatType.GROUP)
		{
			SJBGroup group = IMUserManager.getInstance().getGroup(item.getChatId());
			if (group == null)
			{
				// Unknown group: the row stays as reset above.
			} else
			{

				inc_grouphead.setVisibility(View.VISIBLE);
				ArrayList<String> urls = new ArrayList<>();
				if (group != null && group.getContactses().size() > 0)
				{
					for (IMUser imUser : group.getContactses())
					{
						urls.add(imUser.getHeadImageURL());
					}
				}
				// Member head URLs are gathered in member order and drawn into the included group
				// head layout.
				AvatarUtils.loadHeadImages(mContext, inc_grouphead, urls);

				tv_nick.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				tv_nick.setText(group.getName());

			}
		}

		return convertView;
	}

}
