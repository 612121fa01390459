package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.AvatarUtils;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletix.utils.TimeUtil;
import com.dorletix.im.manager.IMUserManager;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;
import com.dorletix.im.pojo.SJBIMMessage;
import com.dorletix.im.pojo.ChatMessage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * One row per chat. Personal chats show one head with an online marker. Group chats show a
 * combined head built from the members.
 */
public class IMChatAdapter  extends BaseListAdapter<SJBChat> {
    public IMChatAdapter(Context context, boolean isSamelist) {
        super(context,isSamelist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(mContext,R.layout.item_im_chat,null);
        }
        RelativeLayout inc_grouphead= (RelativeLayout) ViewHolder.findView(convertView, R.id.inc_grouphead);
        CircleImageView iv_headpic= (CircleImageView) ViewHolder.findView(convertView, R.id.iv_headpic);
        TextView tv_nick= (TextView) ViewHolder.findView(convertView, R.id.tv_nick);
        TextView tv_lastime= (TextView) ViewHolder.findView(convertView, R.id.tv_lastime);
        TextView tv_lastwords= (TextView) ViewHolder.findView(convertView, R.id.tv_lastwords);
        TextView tv_wordsnum= (TextView) ViewHolder.findView(convertView, R.id.tv_wordsnum);
        ImageView iv_identity=(ImageView) ViewHolder.findView(convertView, R.id.iv_identity);
        ImageView iv_online=(ImageView) ViewHolder.findView(convertView, R.id.iv_online);
        SJBChat chatBean=mList.get(position);
        // Rows are recycled, so the identity icon and online marker are reset before each bind.
        iv_identity.setImageResource(R.color.trans);
        iv_online.setVisibility(View.INVISIBLE);
        if(chatBean.getChatType()==AbsContacts.SJBChatType.PERSIONAL){
            SJBContacts contact= IMUserManager.getInstance().getContact(chatBean.getChatId());
            // Blank placeholder. If the contact or its user is missing, the nick, group head and
            // layout keep whatever the recycled view held.
            iv_headpic.setImageResource(R.color.white);
            if(contact!=null && contact.getIMUser()!=null){
                iv_headpic.setVisibility(View.VISIBLE);
                iv_online.setVisibility(View.VISIBLE);
                // Any status other than 3 or 0 is shown as online. Offline heads are drawn gray.
                int contactsStatus=contact.getIMUser().getContactsStatus().getValue();
                if(contactsStatus==3){//暂时离开
                    PicassoUtils.setPicassoDefault(iv_headpic, contact.getIMUser().getHeadImageURL());
                    iv_online.setImageResource(R.drawable.im_leave);
                }else if(contactsStatus==0){//离线
                    PicassoUtils.setPicassoGray(iv_headpic, contact.getIMUser().getHeadImageURL());
                    iv_online.setImageResource(R.drawable.im_offline);
                }else{
                    PicassoUtils.setPicassoDefault(iv_headpic, contact.getIMUser().getHeadImageURL());
                    iv_online.setImageResource(R.drawable.im_online);
                }
                inc_grouphead.setVisibility(View.INVISIBLE);
                String avator=contact.getIMUser().getContactsRole().getAvatar();
                if(avator!=null){
                    PicassoUtils.setPicassoDefault(iv_identity, avator);
                }
                // Layout params are set for each chat type because the recycled view may come from
                // the other type.
                tv_nick.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_nick.setText(contact.getIMUser().getName());
            }
        }else if(chatBean.getChatType()==AbsContacts.SJBChatType.GROUP){
            chatBean.getChatId();
            SJBGroup group= IMUserManager.getInstance().getGroup(chatBean.getChatId());
            if(group!=null){
                inc_grouphead.setVisibility(View.VISIBLE);
                iv_headpic.setVisibility(View.INVISIBLE);
                ArrayList<String> urls=new ArrayList<>();
                // A group with no members passes an empty URL list to CombHeadPic.
                if(group!=null && group.getContactses().size()>0){
                    for(IMUser imUser:group.getContactses()){
                        urls.add(imUser.getHeadImageURL());
                    }
                }
                AvatarUtils.loadHeadImages(mContext, inc_grouphead, urls);
                tv_nick.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_nick.setText(group.getName());
            }
        }
        int msgNo=chatBean.getNewMessageNumber();
        BadgeUtils.setBadgeCount(tv_wordsnum,msgNo);
        ChatMessage lastMessage=chatBean.getLastMsg();
        // Text and time are cleared when there is no last message, so a recycled row shows none of
        // its old text.
        tv_lastwords.setText(lastMessage==null?"":lastMessage.getContent());
        tv_lastime.setText(lastMessage==null?"": TimeUtil.getHalfTime(lastMessage.getTimeStamp()));
        return convertView;
    }
}
