/*
 * Binds each contact entry to a row of item_im_contact showing nickname, role badge, presence icon
 * and head image. getView reuses a recycled row when one is passed and looks up its child views by
 * id. It then fills them from the entry's IMUser: the role fields drive the identity icon and
 * title, and the presence status value picks both the presence drawable and the ImageLoader call
 * that draws the head image.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.SJBContacts;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactAdapter extends BaseListAdapter<SJBContacts> {

    public ContactAdapter(Context ctx, boolean autoRefresh) {
        super(ctx, autoRefresh);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when the list has none to recycle; otherwise every view below
        // is overwritten, so no field may be left unset or it would keep the previous contact's
        // value.
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_im_contact, null);
        }
        SJBContacts data = getItem(position);
        ImageView ivIdentity = (ImageView) ViewHolder.findView(convertView, R.id.iv_identity);
        TextView identifyName = (TextView) ViewHolder.findView(convertView, R.id.tv_identy_name);
        TextView contactNick = (TextView) ViewHolder.findView(convertView, R.id.tv_nick);
        CircleImageView avatarView = (CircleImageView) ViewHolder.findView(convertView, R.id.iv_headpic);
        ImageView ivOnline = (ImageView) ViewHolder.findView(convertView, R.id.iv_online);
        // The head image is reset to the launcher icon before loading, since a recycled row still
        // holds the image of the contact it showed before.
        avatarView.setImageResource(R.drawable.ic_launcher);
        contactNick.setText(data.getIMUser().getName());

         // Both branches set the icon and the title, so a contact without a role avatar clears any
         // badge a recycled row carries.
         if (null != data.getIMUser().getContactsRole().getAvatar()) {
             ImageLoader.getInstance().displayImage(context, data.getIMUser().getContactsRole().getAvatar(), ivIdentity);
             identifyName.setText(data.getIMUser().getContactsRole().getTitle());
         }else{
             ivIdentity.setImageResource(R.color.trans);
             identifyName.setText("");
         }

        // Status 3 and every value other than 0 load the head image the same way and differ only
        // in the presence drawable; only 0 uses displayOfflineHeadImage.
        switch (data.getIMUser().getContactsStatus().getValue()) {
            case 3: // leave
                ivOnline.setImageResource(R.drawable.im_leave);
                ImageLoader.getInstance().displayHeadImage(context, data.getIMUser().getHeadImageURL(), avatarView);
                break;
            case 0: // offline
                ivOnline.setImageResource(R.drawable.im_offline);
                ImageLoader.getInstance().displayOfflineHeadImage(context, data.getIMUser().getHeadImageURL(), avatarView);
                break;
            default:
                ivOnline.setImageResource(R.drawable.im_online);
                ImageLoader.getInstance().displayHeadImage(context, data.getIMUser().getHeadImageURL(), avatarView);
                break;
        }
        return convertView;
    }

}
