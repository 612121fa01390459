/*
 * Binds a list of ChatMessage to chat rows, inflating a right-side layout for the user's own
 * messages and a left-side one for other senders, and reuses rows through MessageViewHolder. Each
 * row shows one of three things: an image (an ImImageView sized from its URL, then loaded), a
 * product card for http text containing "power/item", or linkified text. A row may also show a
 * system message and a timestamp. Rows for the user's own messages show send progress, a resend
 * button, a read mark and the user's avatar. Rows for other senders show the sender's name, role
 * badge and avatar from IMManager. Product rows whose product is not yet loaded call
 * ResendListener, and tapping a failed message calls IMChatActivity.confirmResend.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.ui.ImImageView;
import com.dorletix.android.dorletix.im.ui.activity.IMChatActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.im.IMManager;
import com.dorletix.im.constants.ServerConfig;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.android.dorletix.im.utils.TextViewLinkUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话内容adapter
 */
public class ChatMessageAdapter extends BaseAdapter {

	private static final String TAG = "b";

	private Context context;
	/**
	 * getCount and getView read the caller's list directly, so changes to it appear once the
	 * adapter is notified.
	 */
	private List<ChatMessage> messages;
	private LayoutInflater inflater;
	private boolean isGroupChat;// 是否是群聊
	private ResendListener resendListener;

	/**
	 * Position of the last row that showed a time. Because it changes in whatever order rows are
	 * bound, the every-20 rule depends on the binding history and not on position alone.
	 */
	private int lastTimePosition = 0;// 每20条消息显示一次时间

	public ChatMessageAdapter(Context context, List<ChatMessage> messages,
			boolean isGroupChat) {
		this.context = context;
		this.messages = messages;
		inflater = LayoutInflater.from(context);
		this.isGroupChat = isGroupChat;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Two types match the two layouts, so a recycled convertView always comes from the layout that
	 * fits isMine.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		if (messages.get(position).isMine())
			return 0;
		else
			return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageViewHolder msgViewHolder;
		ChatMessage message = messages.get(position);
		boolean isMine = message.isMine();
		int sendState = message.getSendState();

		if (convertView == null) {
			// 获得ViewHolder
			if (isMine) {
				convertView = inflater.inflate(
						R.layout.item_chatting_msg_text_right, null);
			} else
				convertView = inflater.inflate(
						R.layout.item_chatting_msg_text_left, null);
			// findViewById returns null for ids a layout lacks; later code null-checks only
			// progressBar, resendButton and readState.
			msgViewHolder = new MessageViewHolder();
			msgViewHolder.userHead = (CircleImageView) convertView
					.findViewById(R.id.iv_userhead);
			msgViewHolder.sendTime = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			msgViewHolder.userName = (TextView) convertView
					.findViewById(R.id.tv_username);
			msgViewHolder.content = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			msgViewHolder.resendButton = (RadioButton) convertView
					.findViewById(R.id.rb_resent);
			msgViewHolder.usernameId = (TextView) convertView
					.findViewById(R.id.tv_username_id);
			msgViewHolder.readState = (TextView) convertView.findViewById(R.id.tv_sens);
			msgViewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
			
			msgViewHolder.cardContainer = convertView.findViewById(R.id. cardContainer);
			
			msgViewHolder.imageContent = (ImImageView) convertView.findViewById(R.id. iv_chatcontent);
			msgViewHolder.productWaiting = convertView.findViewById(R.id. ivWaitingProductIno);
			msgViewHolder.productTitle = (TextView) convertView.findViewById(R.id.tvProductTitle);
			msgViewHolder.productPrice = (TextView) convertView.findViewById(R.id.tvProductPrice);
			msgViewHolder.productCover = (ImageView) convertView.findViewById(R.id.ivProductCover);
			msgViewHolder.sysMsg = (TextView) convertView.findViewById(R.id.tv_sysmsg);
			
			// 绑定tag
			convertView.setTag(msgViewHolder);
		} else {
			msgViewHolder = (MessageViewHolder) convertView.getTag();
		}

		// A reused row may still hold an old time, so it is cleared before the checks decide
		// whether to show one.
		msgViewHolder.sendTime.setText("");

		// 每20条消息显示一次时间
		if (position - lastTimePosition == 20) {
			lastTimePosition = position;
			msgViewHolder.sendTime.setText(TimeUtils.formatSmart(message.getTime()));
		}
		// 第一条消息或与上一条消息间隔过长时显示时间
		if (position == 0) {
			lastTimePosition = position;
			msgViewHolder.sendTime.setText(TimeUtils.formatSmart(message.getTime()));
		} else {
			// A time also shows when the gap from the previous message is longer than
			// ServerConfig.RETRY_INTERVAL_MILLIS.
			if ((message.getTime() - messages.get(position - 1)
					.getTime()) > ServerConfig.RETRY_INTERVAL_MILLIS) {
				lastTimePosition = position;
				msgViewHolder.sendTime.setText(TimeUtils.formatSmart(message.getTime()));
			}
		}
		
		// 加载聊天内容
		 String text = message.getContent();
		 msgViewHolder.content.setText(text);


		// Rows with type 3 show the image view and hide both the text and the card.
		if(message.type ==3){
			msgViewHolder.imageContent.setVisibility(View.VISIBLE);
			msgViewHolder.content.setVisibility(View.GONE);
			msgViewHolder.cardContainer.setVisibility(View.GONE);
			
			msgViewHolder.imageContent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The browser gets every type-3 message, preferring the full image URL and
					// falling back to the thumbnail. indexOf picks the first equal URL, so a
					// duplicated image opens at its first copy.
					ArrayList<String> photos = new ArrayList<>();
					for(ChatMessage chatMessage:messages){
						if(chatMessage.type==3){
							photos.add(TextUtils.isEmpty(chatMessage.getImageUrl())?chatMessage.getThumbnailUrl():chatMessage.getImageUrl());
						}
					}
					int startIndex = photos.indexOf(TextUtils.isEmpty(message.getImageUrl())?message.getThumbnailUrl():message.getImageUrl());
					PhotoBrowserActivity.startImMode(context, "图片浏览", photos, startIndex);
				}
			});
			
			// Display prefers the thumbnail, the reverse of the browser's choice, and setSize runs
			// first so the view has its clamped size before loading.
			String pic = !TextUtils.isEmpty(message.getThumbnailUrl())?message.getThumbnailUrl():message.getImageUrl();
			msgViewHolder.imageContent.setSize(pic);
			ImageLoader.getInstance().displayImage(context, pic,R.drawable.im_img_waiting, R.drawable.im_img_fail_small,msgViewHolder.imageContent);
		
		}else{
			msgViewHolder.imageContent.setVisibility(View.GONE);
			if(text!=null&&text.startsWith("http://")&&text.contains("power/item")){
				//产品信息
				msgViewHolder.cardContainer.setVisibility(View.VISIBLE);
				msgViewHolder.content.setVisibility(View.GONE);
				
				// While product is null, each bind of this row shows the waiting view and calls
				// the listener again with this message and position.
				if(message.product==null){
					msgViewHolder.productWaiting.setVisibility(View.VISIBLE);
					
					if(resendListener!=null){
						resendListener.resend(message,position);
					}
				}else{
					//显示产品
					msgViewHolder.productWaiting.setVisibility(View.GONE);
					
					// The suffix "起" is appended to the price.
					msgViewHolder.productPrice.setText(message.product.getPrice()+"起");
					msgViewHolder.productTitle.setText(message.product.getTitle());
					ImageLoader.getInstance().displayImage(context,message.product.getCover(),msgViewHolder.productCover);
					
					// The card opens the product's h5Url only when it is not null.
					msgViewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(message.product.h5Url!=null)
							HelperH5Activity.openUrl(context, message.product.h5Url);
						}
					});
				}
			}else{
				msgViewHolder.content.setVisibility(View.VISIBLE);
				msgViewHolder.cardContainer.setVisibility(View.GONE);
			}
		}
		
		// 系统消息
		String sysMsg = message.getSystemMessage();
		if(TextUtils.isEmpty(sysMsg)){
			msgViewHolder.sysMsg.setVisibility(View.GONE);
		}else{
			msgViewHolder.sysMsg.setVisibility(View.VISIBLE);
			msgViewHolder.sysMsg.setText(sysMsg);
		}
		
		
		// Linkify runs on every bind, and links open in HelperH5Activity.
		TextViewLinkUtils.linkify(msgViewHolder.content, new TextViewLinkUtils.LinkCallback() {
			
			@Override
			public void onLinkClick(String url) {
				//去处理url
				HelperH5Activity.openUrl(context, url);
			}

			@Override
			public void onLinkClick() {
				
			}
		});
		
		// 长按复制信息
		msgViewHolder.content.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
                // The copied text is this row's content, captured when the row was bound.
                ClipboardManager clip = (ClipboardManager) context
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                clip.setText(text); // 复制消息内容
                Toast.makeText(context, R.string.im_has_copy,
                        Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		// 根据sendstate显示点击旁边的控制，成功消息不显示
		if (isMine) {
			if(msgViewHolder.progressBar!=null){
				msgViewHolder.progressBar.setVisibility(View.GONE);
			}
			
			// The button is made visible and its listener cleared first, so a reused row does not
			// keep the state of its previous message.
			if(msgViewHolder.resendButton!=null){
				msgViewHolder.resendButton.setVisibility(View.VISIBLE);
				msgViewHolder.resendButton.setOnClickListener(null);
			}

			// Tapping a failed message casts context to IMChatActivity, so this adapter must be
			// built with that activity for the tap to work.
			if (sendState == SendState.STATE_FAILED) {
				if(msgViewHolder.resendButton!=null){
					// 信息发送失败
					msgViewHolder.resendButton.setChecked(false);
					// 点击gou号图片，执行删除该信息的功能
					msgViewHolder.resendButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							((IMChatActivity) context).confirmResend(v, position);
						}
					});
				}
			} else if (sendState == SendState.STATE_SUCCESS) {
				// 发送成功
				if(msgViewHolder.resendButton!=null){
					// INVISIBLE hides the button but keeps its space in the row.
					msgViewHolder.resendButton.setVisibility(View.INVISIBLE);
				}
			} else {
				// 发送中
				if(msgViewHolder.resendButton!=null){
					// Any state other than the two SendState values is treated as still sending.
					msgViewHolder.resendButton.setChecked(true);
					msgViewHolder.resendButton.setVisibility(View.GONE);
				}
				if(msgViewHolder.progressBar!=null){
					msgViewHolder.progressBar.setVisibility(View.VISIBLE);
				}
			}
			// 已读标识
			if (message.read) {
				// 已经读
				if(msgViewHolder.readState!=null){
					msgViewHolder.readState.setVisibility(View.VISIBLE);
				}
			}else{
				if(msgViewHolder.readState!=null){
					msgViewHolder.readState.setVisibility(View.GONE);
				}
			}
			//用户头像
			msgViewHolder.userHead.setImageResource(R.color.trans);
			UserInfo userInfo = UserInfo.getUserInfo();
			if(userInfo!=null)
				ImageLoader.getInstance().displayAvatar(context, userInfo.pic, msgViewHolder.userHead);
			
		} else {
			// 显示对方头像
			msgViewHolder.userHead.setImageResource(R.color.trans);
			
			// Without a known user, both the name and the avatar are hidden.
			IMUser user = IMManager.getInstance().getUser(message.getSenderId());

			//默认隐藏身份标识
			msgViewHolder.usernameId.setVisibility(View.GONE);
			
			if (user != null) {
				msgViewHolder.userName.setVisibility(View.VISIBLE);
				msgViewHolder.userHead.setVisibility(View.VISIBLE);
				msgViewHolder.userName
						.setText(user.getName());
				
				// Role type 0 hides the badge; any other type shows the role's title and
				// background.
				if(user.getContactsRole().getType() == 0){
					msgViewHolder.usernameId.setVisibility(View.GONE);
				}else{
					msgViewHolder.usernameId.setVisibility(View.VISIBLE);
					msgViewHolder.usernameId.setText(user.getContactsRole().getTitle());
					msgViewHolder.usernameId.setBackgroundResource(user.getContactsRole().getDrawable());
				}
				
				ImageLoader.getInstance().displayAvatar(context, user.getHeadImageURL(), msgViewHolder.userHead);
			} else {
				msgViewHolder.userName.setVisibility(View.GONE);
				msgViewHolder.userHead.setVisibility(View.GONE);
	        }
		}
		return convertView;

	}

	static class MessageViewHolder {
		public CircleImageView userHead;
		public TextView sendTime;
		public TextView userName;
		public TextView content;
		public RadioButton resendButton;
		public TextView usernameId;
		public TextView readState;
		public ProgressBar progressBar;
		
		public ImImageView imageContent;
		
		public View cardContainer;
		public ImageView productCover;
		public TextView productTitle,productPrice;
		
		public View productWaiting;
		public TextView sysMsg;
	}

	/**
	 * Only these two values are named; getView treats any other value as still sending.
	 */
	public interface SendState {
		int STATE_FAILED = 0; // 发送失败
		int STATE_SUCCESS = 1; // 发送成功
	}
	/**
	 * getView calls this for product-link rows that have no product yet, and it may be called on
	 * every bind.
	 */
	public interface ResendListener{
		void resend(ChatMessage msg,int position);
	}
	
	public void setResendListener(ResendListener l){
		this.resendListener = l;
	}
}
