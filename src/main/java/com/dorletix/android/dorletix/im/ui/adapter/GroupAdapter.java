/*
 * Binds each group to a row of item_im_qun showing its name and a combined head image. The head
 * image is built from the members' head image URLs, which AvatarUtils.loadHeadImages draws into
 * the view_headpic view.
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

public class GroupAdapter extends BaseListAdapter<SJBGroup> {

    public GroupAdapter(Context ctx, boolean autoRefresh) {
        super(ctx, autoRefresh);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = View.inflate(context, R.layout.item_im_qun, null);
        }
        SJBGroup data = getItem(position);
        Logger2.debug("SJBGroup position=%d;item=%s", position, data);
        TextView tvNick = (TextView) ViewHolder.findView(convertView, R.id.tv_nick);
        View avator = ViewHolder.findView(convertView, R.id.view_headpic);
        // URLs are gathered in member order; a null group or one with no members passes an empty
        // list, so loadHeadImages is still called for every row.
        ArrayList<String> listImg = new ArrayList<>();
        if (data != null && data.getContactses().size() > 0) {
            for (IMUser user : data.getContactses()) {
                listImg.add(user.getHeadImageURL());
            }
        }
        AvatarUtils.loadHeadImages(context, avator, listImg);

        tvNick.setText(data.getName());
        return convertView;
    }

}
