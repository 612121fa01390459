/*
 * Renders chat messages in a ListView, using a right-hand layout for messages the local user sent
 * and a left-hand layout for received ones. getItemViewType and getView must agree on that split
 * so that Android only passes back recycled rows of the matching layout. Each row shows an
 * optional time header and the text. Own messages also show send-state controls; received ones
 * show the sender's name and images, looked up through IMClient. The constructor stores the
 * caller's list itself, so callers change that list and then notify the adapter.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletix.utils.TimeUtil;
import com.dorletix.im.IMClient;
import com.dorletix.im.config.IMNetConfig;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBIMMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 消息列表解析适配器
 *
 */
public class IMChatMsgViewAdapter extends BaseAdapter {

	private Context ctx;
	private List<SJBIMMessage> coll;
	private LayoutInflater mInflater;
	private static final String TAG = IMChatMsgViewAdapter.class.getSimpleName();
	private boolean isGroup;
	public interface IMsgViewType
	{
		int IMVT_COM_MSG = 0;
		int IMVT_TO_MSG = 1;
	}

	public IMChatMsgViewAdapter(Context context, List<SJBIMMessage> coll,boolean isGroup) {
		ctx = context;
		this.coll = coll;
		mInflater = LayoutInflater.from(context);
		this.isGroup = isGroup;
	}

	public int getCount() {
		return coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Own messages map to IMVT_COM_MSG (0) and received ones to IMVT_TO_MSG (1), the same test
	 * getView uses to pick a layout.
	 */
	@Override
	public int getItemViewType(int position) {
		SJBIMMessage entity = coll.get(position);

		if (entity.isIsfromSelf()) {
			return IMsgViewType.IMVT_COM_MSG;
		} else {
			return IMsgViewType.IMVT_TO_MSG;
		}

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final SJBIMMessage entity = coll.get(position);
		boolean isIsfromSelf = entity.isIsfromSelf();
		int sendState=entity.getSendState();
		ViewHolder viewHolder = null;
		// A new row is inflated with the layout for its sender side, and its child views are
		// cached in a ViewHolder tag; a recycled row reuses that tag.
		if (convertView == null) {
			if (isIsfromSelf) {
				convertView = mInflater.inflate(R.layout.item_chatting_msg_text_right, null);
			} else {
				convertView = mInflater.inflate(R.layout.item_chatting_msg_text_left, null);
			}
			viewHolder = new ViewHolder();
			viewHolder.iv_userhead = (CircleImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			viewHolder.rb_resent= (RadioButton) convertView.findViewById(R.id.rb_resent);
			viewHolder.iv_identity= (ImageView) convertView.findViewById(R.id.iv_identity);
			viewHolder.tv_sens=(TextView)convertView.findViewById(R.id.tv_sens);
			viewHolder.progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The header is cleared first because a recycled row may still show an old one. It is
		// shown again on the first row, or when this message is more than IMNetConfig.SHOW_TIME
		// after the previous one.
		viewHolder.tvSendTime.setText("");
		if(position == 0 || entity.getTimeStamp()-coll.get(position-1).getTimeStamp() > IMNetConfig.SHOW_TIME) {
			viewHolder.tvSendTime.setText(TimeUtil.getAllTime(entity.getTimeStamp()));
		}
		viewHolder.tvContent.setText(entity.getMessage());
		if(isIsfromSelf) {
			//判断消息发送状态，并作处理
			viewHolder.progressBar.setVisibility(View.GONE);
			viewHolder.rb_resent.setVisibility(View.VISIBLE);
			// The old listener is removed so that a recycled row cannot resend a different
			// message.
			viewHolder.rb_resent.setOnClickListener(null);
			// State 0 shows an unchecked resend button whose click asks the hosting IMChatActivity
			// to confirm resending this position, so the adapter's context must be that activity.
			// State 1 hides the button but keeps its space. Any other state shows the progress bar
			// instead.
			if(sendState==0) {
				viewHolder.rb_resent.setChecked(false);
				viewHolder.rb_resent.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((IMChatActivity)(ctx)).confirmResend(v,position);
					}
				});
			}else if(sendState==1){
				viewHolder.rb_resent.setVisibility(View.INVISIBLE);
			}else {
				viewHolder.rb_resent.setChecked(true);
				viewHolder.rb_resent.setVisibility(View.GONE);
				viewHolder.progressBar.setVisibility(View.VISIBLE);
			}
			if(entity.isSens){
				viewHolder.tv_sens.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tv_sens.setVisibility(View.GONE);
			}
		} else {
			// Placeholders are reset to transparent so that a recycled row does not show the
			// previous sender's images while new ones load.
			viewHolder.iv_userhead.setImageResource(R.color.trans);
			viewHolder.iv_identity.setImageResource(R.color.trans);
			// A sender that IMClient cannot resolve gets no name or images. A known sender always
			// shows a head image; group chats also show the name and role avatar, while one-to-one
			// chats leave the name blank.
			IMUser user=IMClient.getInstance().getUserByUid(entity.getSenderId());
			if(user!=null){
				// 复用的视图可能曾被隐藏
				viewHolder.tvUserName.setVisibility(View.VISIBLE);
				viewHolder.iv_identity.setVisibility(View.VISIBLE);
				viewHolder.iv_userhead.setVisibility(View.VISIBLE);
				if(isGroup){
					viewHolder.tvUserName.setText(user.getName());
					PicassoUtils.setPicassoDefault(viewHolder.iv_identity,user.getContactsRole().getAvatar(),R.color.trans);
				}else{
					viewHolder.tvUserName.setText("");
				}
				PicassoUtils.setPicassoDefault(viewHolder.iv_userhead, user.getHeadImageURL());
			}else{
				viewHolder.tvUserName.setVisibility(View.GONE);
				viewHolder.iv_identity.setVisibility(View.GONE);
				viewHolder.iv_userhead.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		public CircleImageView iv_userhead;
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public RadioButton rb_resent;
		public ImageView iv_identity;
		public TextView tv_sens;
		public ProgressBar progressBar;
	}

}
