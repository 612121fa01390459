package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.TimeUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.AvatarUtils;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.im.storage.MemoryCache;
import com.dorletix.im.manager.ContactsLookup;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.ChatMessage;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * One row per SJBChat. Personal chats show the contact's avatar and online status. Group chats
 * show member avatars in groupHeadLayout. Any other type shows the chat id as its name.
 */
public class ChatListAdapter extends BaseListAdapter<SJBChat> {
	/**
	 * Used for inflating rows and loading images.
	 */
	Context context2;
	public ChatListAdapter(Context context, boolean isMultiChoice) {
		super(context, isMultiChoice);
		this.context2 = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatListViewHolder chatListViewHolder;
		// Views are looked up once per inflated row and kept in the tag, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			chatListViewHolder = new ChatListViewHolder();
			convertView = View.inflate(context2,
					R.layout.item_im_chat, null);
			chatListViewHolder.groupHeadLayout = (RelativeLayout) convertView
					.findViewById(R.id.inc_grouphead);
			chatListViewHolder.headPic = (CircleImageView) convertView
					.findViewById(R.id.iv_headpic);
			chatListViewHolder.nickName = (TextView) convertView
					.findViewById(R.id.tv_nick);
			chatListViewHolder.lastTime = (TextView) convertView.findViewById(R.id.tv_lastime);
			chatListViewHolder.lastWords = (TextView) convertView
					.findViewById(R.id.tv_lastwords);
			chatListViewHolder.wordsNum = (TextView) convertView
					.findViewById(R.id.tv_wordsnum);
			chatListViewHolder.identityIcon = (ImageView) convertView.findViewById(R.id.iv_identity);
			
			chatListViewHolder.usernameId = (TextView) convertView.findViewById(R.id.tv_username_id);
			
			
			//在线状态
			chatListViewHolder.onlineIcon = (ImageView) convertView.findViewById(R.id.iv_online);
			convertView.setTag(chatListViewHolder);
		} else {
			chatListViewHolder = (ChatListViewHolder) convertView.getTag();
		}
		
		// The resets below matter because a recycled row still shows the values of the chat it
		// last displayed.
		SJBChat chat = items.get(position);

		// 清除数据
		chatListViewHolder.identityIcon.setImageResource(R.color.trans);
		chatListViewHolder.onlineIcon.setVisibility(View.INVISIBLE);
		chatListViewHolder.usernameId.setVisibility(View.GONE);

		if (chat.getChatType() == AbsContacts.SJBChatType.PERSIONAL) {
			SJBContacts contact = ContactsLookup.getInstance().getContacts(
					chat.getChatId());

			// A white placeholder appears until the avatar load finishes.
			chatListViewHolder.headPic.setImageResource(R.color.white);
			if (contact != null && contact.getIMUser() != null) {
				chatListViewHolder.headPic.setVisibility(View.VISIBLE);
				chatListViewHolder.onlineIcon.setVisibility(View.VISIBLE);
				// Status 3 means away and 0 means offline, which uses the offline avatar style.
				// Every other value is treated as online.
				int type = contact.getIMUser().getContactsStatus().getValue();
				if (type == 3) { // 离开
					ImageLoader.getInstance().displayAvatar(context2, contact.getIMUser()
							.getHeadImageURL(), chatListViewHolder.headPic);
					chatListViewHolder.onlineIcon.setImageResource(R.drawable.im_leave);
				} else if (type == 0) {

					ImageLoader.getInstance().displayOfflineAvatar(context2, contact.getIMUser()
							.getHeadImageURL(), chatListViewHolder.headPic);
					chatListViewHolder.onlineIcon.setImageResource(R.drawable.im_offline);

				} else {
					ImageLoader.getInstance().displayAvatar(context2, contact.getIMUser()
							.getHeadImageURL(), chatListViewHolder.headPic);
					chatListViewHolder.onlineIcon.setImageResource(R.drawable.im_online);
				}
				
				chatListViewHolder.groupHeadLayout.setVisibility(View.INVISIBLE);
			
				IMUser imUser = contact.getIMUser();
				// Role type 0 shows no label. Any other role shows its title on the role's own
				// background.
				if (imUser.getContactsRole().getType() == 0) {
					chatListViewHolder.usernameId.setVisibility(View.GONE);
				} else {
					chatListViewHolder.usernameId.setVisibility(View.VISIBLE);
					chatListViewHolder.usernameId.setText(imUser.getContactsRole().getTitle());
					chatListViewHolder.usernameId.setBackgroundResource(imUser.getContactsRole().getDrawable());
				}
				
				chatListViewHolder.nickName.setText(contact.getIMUser().getName());
			}
		} else if (chat.getChatType() == AbsContacts.SJBChatType.GROUP) {
			chat.getChatId();
			SJBGroup group = ContactsLookup.getInstance().getGroup(
					chat.getChatId());
			if (group != null) {
				
				chatListViewHolder.groupHeadLayout.setVisibility(View.VISIBLE);
				chatListViewHolder.headPic.setVisibility(View.INVISIBLE);
				
				// Member avatar URLs are collected in member order. The list stays empty when the
				// group has no members.
				final ArrayList<String> avatarUrls = new ArrayList<>();
				if(group != null && group.getContactses() != null && group.getContactses().size() > 0){
					for(IMUser user : group.getContactses()){
						avatarUrls.add(user.getHeadImageURL());
					}
				}
				
				AvatarUtils.loadHeadImages(context2, chatListViewHolder.groupHeadLayout, avatarUrls);
				
				chatListViewHolder.nickName.setText(group.getName());
			}

		} else {
			chatListViewHolder.headPic.setVisibility(View.VISIBLE);
			chatListViewHolder.groupHeadLayout.setVisibility(View.INVISIBLE);
			// For an unknown chat type the chat id, converted to text, is the only name shown.
			chatListViewHolder.nickName.setText(chat.getChatId() + "");
		}

        // 设置未读消息数目
		int unreadCount = chat.getNewMessageNumber();
		BadgeUtils.setBadgeCount(chatListViewHolder.wordsNum, unreadCount);

		ChatMessage msg = chat.getLastMsg();
		setLastMessage(chatListViewHolder.lastWords, msg);
		// Left empty when the chat has no last message.
		chatListViewHolder.lastTime.setText(msg==null?"":TimeUtils.formatRelative(msg.getTime()));
		
		
		return convertView;
	}

    /**
     * 设置最后一条消息
     *
     * @param lastMsg 最后一条消息
     */
    private void setLastMessage(TextView textView, ChatMessage lastMsg) {
        if (lastMsg != null) {
            String draft = MemoryCache.getInstance().get(UserInfo.getUserId() + "_" + lastMsg.getChatId());
            String msgStr = lastMsg.getContent();

            if (!TextUtils.isEmpty(draft)) {
                textView.setText("[草稿] " + draft);
            } else {
                textView.setText(msgStr);
            }
            
	          //处理表情
            com.zejian.emotionkeyboard.utils.EmotionUtils.showEmotions(context2,textView);
        } else {
            textView.setText("");
        }
    }

	/**
	 * Views of one chat row, kept in the row's tag.
	 */
	private class ChatListViewHolder {

		CircleImageView headPic;
		RelativeLayout groupHeadLayout;
		TextView nickName;
		TextView lastTime;
		TextView lastWords;
		TextView wordsNum;
		ImageView onlineIcon;
		TextView usernameId;
		ImageView identityIcon;
	}

	
}
