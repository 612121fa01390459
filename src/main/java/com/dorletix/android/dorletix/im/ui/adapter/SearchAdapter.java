/*
 * Binds search results, a mixed list of AbsContacts, to rows of item_search. Each item supplies
 * only a chat type and a chat id, which getView resolves through the ContactsLookup singleton to a
 * contact or a group. A contact gets a person row with head image, presence icon, role label and
 * name; a group gets its combined member head images and name. Rows are recycled through a holder
 * stored in each view's tag, and every view is reset before filling, so a result that cannot be
 * resolved shows as a blank row.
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
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.AvatarUtils;
import com.dorletix.im.manager.ContactsLookup;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class SearchAdapter extends BaseListAdapter<AbsContacts> {


    public SearchAdapter(Context ctx, boolean autoRefresh) {
        super(ctx, autoRefresh);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Logger2.debug( "getViewPostion---%d", position);
        ViewHolder viewHolder;
        View view;
            // The library's findView is called by its full name because the nested ViewHolder
            // class takes that simple name in this file.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(context, R.layout.item_search, null);
                viewHolder.avatar = (CircleImageView) com.dorletix.android.libshijiebang.analytics.ViewHolder.findView(view, R.id.iv_headpic);
                viewHolder.nameText = (TextView) com.dorletix.android.libshijiebang.analytics.ViewHolder.findView(view, R.id.tv_nick);
                viewHolder.userIdText = (TextView) com.dorletix.android.libshijiebang.analytics.ViewHolder.findView(view, R.id.tv_username_id);
                viewHolder.identityIcon = (ImageView) com.dorletix.android.libshijiebang.analytics.ViewHolder.findView(view, R.id.iv_identity);
                viewHolder.onlineIcon = (ImageView) com.dorletix.android.libshijiebang.analytics.ViewHolder.findView(view, R.id.iv_online);
                viewHolder.groupHeadLayout = (RelativeLayout) com.dorletix.android.libshijiebang.analytics.ViewHolder.findView(view, R.id.inc_grouphead);
                view.setTag(viewHolder);
            }else{
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

        // Every view is reset first because a recycled row may have shown the other chat type; the
        // early returns below rely on this to leave an unresolved result blank.
        viewHolder.avatar.setVisibility(View.INVISIBLE);
        viewHolder.nameText.setText("");
        viewHolder.identityIcon.setImageResource(R.color.trans);
        viewHolder.onlineIcon.setVisibility(View.INVISIBLE);
        viewHolder.groupHeadLayout.setVisibility(View.INVISIBLE);
        viewHolder.userIdText.setVisibility(View.GONE);

        AbsContacts item = items.get(position);
        // Personal results are looked up by chat id; a missing contact, or one without an IMUser,
        // returns the reset blank row.
        if (item.getChatType() == AbsContacts.SJBChatType.PERSIONAL) {
            SJBContacts contacts = ContactsLookup.getInstance().getContacts(item.getChatId());
            Logger2.debug( "contact-----%d----%s", position, contacts);
            if (null == contacts || null == contacts.getIMUser()) {
                return view;
            }
            viewHolder.avatar.setVisibility(View.VISIBLE);
            viewHolder.onlineIcon.setVisibility(View.VISIBLE);
            // Status 0 draws the offline head image with the offline icon; 3 and every other value
            // draw the normal head image with the leave or online icon.
            switch (contacts.getIMUser().getContactsStatus().getValue()) {
                case 3: // leave
                    ImageLoader.getInstance().displayHeadImage(context, contacts.getIMUser().getHeadImageURL(), viewHolder.avatar);
                    viewHolder.onlineIcon.setImageResource(R.drawable.im_leave);
                    break;
                case 0: // offline
                    ImageLoader.getInstance().displayOfflineHeadImage(context, contacts.getIMUser().getHeadImageURL(), viewHolder.avatar);
                    viewHolder.onlineIcon.setImageResource(R.drawable.im_offline);
                    break;
                default:
                    ImageLoader.getInstance().displayHeadImage(context, contacts.getIMUser().getHeadImageURL(), viewHolder.avatar);
                    viewHolder.onlineIcon.setImageResource(R.drawable.im_online);
                    break;
            }
            IMUser data = contacts.getIMUser();
            // Role type 0 removes the label with GONE, whereas the group member list keeps its
            // space; other types show the role title over the role's drawable.
            if ( data.getContactsRole().getType() == 0) {
                viewHolder.userIdText.setVisibility(View.GONE);
            } else {
                viewHolder.userIdText.setVisibility(View.VISIBLE);
                viewHolder.userIdText.setText(data.getContactsRole().getTitle());
                viewHolder.userIdText.setBackgroundResource(data.getContactsRole().getDrawable());
            }
            // The width is set on every bind, wrap_content here and match_parent for groups,
            // because a recycled row may carry either.
            viewHolder.nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.nameText.setText(contacts.getName());

        } else if (item.getChatType() == AbsContacts.SJBChatType.GROUP) {
            // A group id that cannot be resolved returns the blank row.
            SJBGroup group = ContactsLookup.getInstance().getGroup(item.getChatId());
            if (null == group) {
                return view;
            }
            viewHolder.groupHeadLayout.setVisibility(View.VISIBLE);
            // Member head image URLs are gathered in member order; an empty member list still
            // calls loadHeadImages with an empty list.
            ArrayList<String> listImg = new ArrayList<>();
            if (group != null && group.getContactses().size() > 0) {
                for (IMUser user : group.getContactses()) {
                    listImg.add(user.getHeadImageURL());
                }
            }
            AvatarUtils.loadHeadImages(context, viewHolder.groupHeadLayout, listImg);

            viewHolder.nameText.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            viewHolder.nameText.setText(group.getName());
        }
        // Items of any other chat type fall through both branches and keep the reset blank row.
        return view;
    }

    /**
     * Holds one row's child views; it is created once per inflated row and kept as that row's tag.
     */
    public class ViewHolder {
        CircleImageView avatar;
        TextView nameText;
        TextView userIdText;
        ImageView identityIcon;
        ImageView onlineIcon;
        RelativeLayout groupHeadLayout;
    }
}
