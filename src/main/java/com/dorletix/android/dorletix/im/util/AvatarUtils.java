/*
 * Loads avatar images through ImageLoader. loadHeadImages fills a four-slot group header from a
 * list of URLs. loadAvatar picks one URL for a chat, either from a group found through
 * ContactsLookup or from a single contact found through ContactsDao. When no group, member or
 * contact is found, it falls back to the default_avatar drawable.
 */
package com.dorletix.android.dorletix.im.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.dao.ContactsDao;
import com.dorletix.im.manager.ContactsLookup;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBContacts;
import com.dorletix.im.pojo.SJBGroup;

import java.util.ArrayList;

public class AvatarUtils {

    /**
     * 设置四个群员的头像
     *
     * @param context
     * @param v
     * @param urls
     */
    public static void loadHeadImages(Context context, View v, ArrayList<String> urls) {
        // An empty list only logs an error and leaves the four views showing whatever they had; a
        // null list throws here.
        if (urls.size() == 0) {
            Logger2.e("setView error,urls size == 0");
        } else {
            ImageView iv_head1 = (ImageView) v.findViewById(R.id.iv_head1);
            ImageView iv_head2 = (ImageView) v.findViewById(R.id.iv_head2);
            ImageView iv_head3 = (ImageView) v.findViewById(R.id.iv_head3);
            ImageView iv_head4 = (ImageView) v.findViewById(R.id.iv_head4);
            // All four slots are first reset to the head_bg color, so slots beyond the list size
            // don't keep images from a previous call.
            iv_head1.setImageResource(R.color.head_bg);
            iv_head2.setImageResource(R.color.head_bg);
            iv_head3.setImageResource(R.color.head_bg);
            iv_head4.setImageResource(R.color.head_bg);
            // The nested checks load one URL per slot, up to four. For example, three URLs fill
            // slots 1 to 3 while slot 4 stays head_bg. Any URL past the fourth is ignored.
            ImageLoader.getInstance().displayImage(context, urls.get(0), R.color.gray, iv_head1);
            if (urls.size() > 1) {
                ImageLoader.getInstance().displayImage(context, urls.get(1), R.color.gray, iv_head2);
                if (urls.size() > 2) {
                    ImageLoader.getInstance().displayImage(context, urls.get(2), R.color.gray, iv_head3);
                    if (urls.size() > 3) {
                        ImageLoader.getInstance().displayImage(context, urls.get(3), R.color.gray, iv_head4);
                    }
                }
            }
        }
    }

    /**
     * Set view by chat id.
     * 根据聊天消息设立头像
     *
     * @param view   the view
     * @param chatId the chat id
     */
    public static void loadAvatar(View view, long chatId, int type) {

        // type 1: 群聊
        if (type == 1) {
            SJBGroup group = ContactsLookup.getInstance().getGroup(chatId);
            if (group != null) {
                String avatarUrl = "";
                if (group != null && group.getContactses() != null && group.getContactses().size() > 0) {
                    //优先取 DOYEN 角色成员的头像
                    for (IMUser im : group.getContactses()) {
                        // Members are scanned in order and the first DOYEN member's URL ends the
                        // loop. Without one, the last member's URL is used. For example, members
                        // A, B (DOYEN), C give B's URL, while A, B, C with no DOYEN give C's.
                        if (im.getContactsRole() != null && im.getContactsRole().getType() == IMUser.SJBContactsRole.DOYEN.getType()) {
                            avatarUrl = im.getHeadImageURL();
                            break;
                        } else {
                            avatarUrl = im.getHeadImageURL();
                        }
                    }

                    // The chosen member's URL is passed on as is, even if that member has none.
                    ImageLoader.getInstance().displayAvatar(view.getContext().getApplicationContext(), avatarUrl, (ImageView) view);
                } else {
                    //群中无成员
                    ((ImageView) view).setImageResource(R.drawable.default_avatar);
                }
            } else {
                //无此聊天群组
                ((ImageView) view).setImageResource(R.drawable.default_avatar);
            }
        } else {
            // Any type other than 1 takes this path and looks up a single contact by chat id.
            if (view instanceof ImageView) {
                SJBContacts contacts = ContactsDao.getInstance().getContactsByChatId(chatId);
                // A missing contact, or one without an IMUser, gets the default avatar.
                if (contacts != null && contacts.getIMUser() != null) {
                    String avatarUrl = contacts.getIMUser().getHeadImageURL();
                    ImageLoader.getInstance().displayAvatar(view.getContext().getApplicationContext(), avatarUrl, (ImageView) view);
                } else {
                    ((ImageView) view).setImageResource(R.drawable.default_avatar);
                }
            } else {
                // Views that aren't ImageViews are only logged and left unchanged.
                Logger2.e("setView error,never happen!! view instanceof ImageView");
            }
        }
    }
}
