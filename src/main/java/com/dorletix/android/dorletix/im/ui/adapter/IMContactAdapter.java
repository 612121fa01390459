/*
 * Builds contact list rows from SJBContacts items supplied by BaseListAdapter, filling in the
 * name, a role badge and title, an avatar and an online-status icon. Rows are recycled: the layout
 * is inflated only when no convertView is given. Every field is set again on each call, so no
 * value carries over from the contact a row showed before.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.im.pojo.SJBContacts;

import de.hdodenhof.circleimageview.CircleImageView;

public class IMContactAdapter extends BaseListAdapter<SJBContacts> {
    public IMContactAdapter(Context context, boolean isSamelist) {
        super(context,isSamelist);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=View.inflate(mContext,R.layout.item_im_contact,null);
        }
        SJBContacts contactBean=getItem(position);
        ImageView iv_identity= (ImageView) ViewHolder.findView(convertView,R.id.iv_identity);
        TextView tv_identy_name= (TextView) ViewHolder.findView(convertView,R.id.tv_identy_name);
        TextView tv_nick= (TextView) ViewHolder.findView(convertView,R.id.tv_nick);
        CircleImageView iv_headpic= (CircleImageView) ViewHolder.findView(convertView, R.id.iv_headpic);
        ImageView iv_online= (ImageView) ViewHolder.findView(convertView,R.id.iv_online);
        // The launcher icon stands in until the avatar request completes.
        iv_headpic.setImageResource(R.drawable.ic_launcher);
        tv_nick.setText(contactBean.getIMUser().getName());
        String avator=contactBean.getIMUser().getContactsRole().getAvatar();
        // A contact without a role avatar gets a transparent badge and an empty title, instead of
        // keeping a reused row's values.
        if(avator!=null){
            PicassoUtils.setPicassoDefault(iv_identity,avator);
            tv_identy_name.setText(contactBean.getIMUser().getContactsRole().getTitle());
        }else{
            iv_identity.setImageResource(R.color.trans);
            tv_identy_name.setText("");
        }
        // Status 3 means away and 0 means offline, which also loads the avatar in gray. Any other
        // value counts as online, with a normal-color avatar.
        int contactsStatus=contactBean.getIMUser().getContactsStatus().getValue();
        if(contactsStatus==3){//暂时离开
            iv_online.setImageResource(R.drawable.im_leave);
            PicassoUtils.setPicassoDefault(iv_headpic, contactBean.getIMUser().getHeadImageURL());
        }else if(contactsStatus==0){//离线
            iv_online.setImageResource(R.drawable.im_offline);
            PicassoUtils.setPicassoGray(iv_headpic, contactBean.getIMUser().getHeadImageURL());
        }else{
            iv_online.setImageResource(R.drawable.im_online);
            PicassoUtils.setPicassoDefault(iv_headpic, contactBean.getIMUser().getHeadImageURL());
        }
        return convertView;
    }
}
