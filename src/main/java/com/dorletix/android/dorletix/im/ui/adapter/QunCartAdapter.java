/*
 * Binds each group member, an IMUser, to a row of item_im_qun_cart with head image, nickname, role
 * label and presence icon. getView reuses or inflates a row, looks up its child views, resets the
 * head image and fills each view from the user. The presence status value chooses both the
 * presence drawable and the ImageLoader call that draws the head image.
 */
package com.dorletix.android.dorletix.im.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.libshijiebang.analytics.ViewHolder;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.pojo.IMUser;

import de.hdodenhof.circleimageview.CircleImageView;

public class QunCartAdapter extends BaseListAdapter<IMUser> {

    public QunCartAdapter(Context ctx, boolean autoRefresh) {
        super(ctx, autoRefresh);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflating with the parent but attachToRoot false gives the row layout params from
            // the parent without adding it to the parent, which the list view does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_im_qun_cart, parent, false);
        }
        CircleImageView imageView = (CircleImageView) ViewHolder.findView(convertView, R.id.iv_headpic);
        TextView nickText = (TextView) ViewHolder.findView(convertView, R.id.tv_nick);
        TextView username_id = (TextView) ViewHolder.findView(convertView, R.id.tv_username_id);
        ImageView ivOnline = (ImageView) ViewHolder.findView(convertView, R.id.iv_online);

        IMUser data = items.get(position);
        imageView.setImageResource(R.color.white);

        // Role type 0 hides the label with INVISIBLE, so it still takes its space in the row; any
        // other type shows the role title over the role's own background drawable.
        if (data.getContactsRole().getType() == 0) {
            username_id.setVisibility(View.INVISIBLE);
        } else {
            username_id.setVisibility(View.VISIBLE);
            username_id.setText(data.getContactsRole().getTitle());
            username_id.setBackgroundResource(data.getContactsRole().getDrawable());
        }
        nickText.setText(data.getName());
        nickText.setSingleLine(true);

        Logger2.debug("position=%d----status=%d", position, data.getContactsStatus().getValue());
        // Same mapping as the contact list: 0 draws the offline head image, while 3 and all other
        // values draw the normal one with the leave or online icon.
        switch (data.getContactsStatus().getValue()) {
            case 3: // leave
                ivOnline.setImageResource(R.drawable.im_leave);
                ImageLoader.getInstance().displayHeadImage(context, data.getHeadImageURL(), imageView);
                break;
            case 0: // offline
                ivOnline.setImageResource(R.drawable.im_offline);
                ImageLoader.getInstance().displayOfflineHeadImage(context, data.getHeadImageURL(), imageView);
                break;
            default:
                ivOnline.setImageResource(R.drawable.im_online);
                ImageLoader.getInstance().displayHeadImage(context, data.getHeadImageURL(), imageView);
                break;
        }

        return convertView;
    }
}
