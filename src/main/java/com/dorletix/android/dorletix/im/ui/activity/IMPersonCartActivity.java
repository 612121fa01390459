/*
 * Shows one IM contact as a card and lets the user send that contact's name and UID as a chat
 * message to another chat. The contact arrives as a parcelable extra and is bound once in
 * initView. onActivityResult takes a picked contact, asks for confirmation in a dialog, then sends
 * the text through RequestSender. Delivery is checked by matching send times: the send stores
 * chatId and sendTime, the UnreadListener registered in bindContact waits for that chat's last
 * message to carry the same time, and a handler message 3 seconds later shows a failure toast if
 * no match has arrived. onDestroy unregisters the listener and drops any pending timeout.
 */
package com.dorletix.android.dorletix.im.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.UserInfo;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.DialogUtils;
import com.dorletix.im.listeners.UnreadListener;
import com.dorletix.im.listeners.listenerManager.UnreadMessageManager;
import com.dorletix.im.manager.RequestSender;
import com.dorletix.im.pojo.SJBChat;
import com.dorletix.im.pojo.SJBContacts;

import de.hdodenhof.circleimageview.CircleImageView;

public class IMPersonCartActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    /**
     * The only message the timeout handler reacts to; it shows the failure toast only if
     * sendSuccess is still false when the delayed message arrives.
     */
    private static final int MSG_SEND_TIMEOUT = 101;
    public static final int REQUEST_PICK_CONTACT = 105;
    public static final int RESULT_PICK_CONTACT = 106;
    /**
     * Key under which startForResult stores the contact and initView reads it back.
     */
    public static final   String         EXTRA_CONTACTS = "INTENT_CONTACTS";

    private CircleImageView               avatarView;
    private TextView                      nameView;
    private TextView                      companyView;
    private ImageView                     identityIconView;
    private TextView                      identityNameView;
    private SJBContacts                   contacts;
    /**
     * Reset to false on each send, set true by sendListener when the sent message appears, and
     * read by the timeout handler.
     */
    private boolean sendSuccess = false;
    /**
     * chatId and sendTime describe only the most recent send; sendListener compares each chat
     * update against both, so an earlier send can no longer be confirmed once a new one starts.
     */
    private long chatId;
    private long sendTime;
    /**
     * Kept in a field so onDestroy can remove the same instance from UnreadMessageManager.
     */
    private UnreadListener sendListener;

    /**
     * Receives the MSG_SEND_TIMEOUT posted 3000 ms after a send. If the success arrives after
     * that, sendListener still shows its own success toast after the failure toast.
     */
    private Handler timeoutHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case MSG_SEND_TIMEOUT:
                    if(!sendSuccess){
                        ToastUtils.showShortToast(IMPersonCartActivity.this,"发送失败！");
                    }
                    break;
            }
        }
    };

    /**
     * The context must be an Activity because it is cast to one to start for a result; any other
     * kind of context throws ClassCastException here.
     */
    public static void startForResult(Context context  ,SJBContacts  contacts, int requestCode) {
        Intent intent = new Intent(context, IMPersonCartActivity.class);
        intent.putExtra(EXTRA_CONTACTS,contacts);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_im_cart);
    }

    @Override
    protected void initView() {
        // If the extra is missing, contacts stays null and bindContact returns before binding
        // anything.
        contacts = getIntent().getParcelableExtra(EXTRA_CONTACTS);
        avatarView = (CircleImageView) findView(R.id.iv_headpic);
        nameView = (TextView) findView(R.id.tv_name);
        companyView = (TextView) findView(R.id.tv_company);
        identityIconView = (ImageView) findView(R.id.iv_identity);
        identityNameView = (TextView) findView(R.id.tv_identy_name);
        bindContact();
    }

    private void bindContact() {
        if(contacts == null){
            return;
        }
        ImageLoader.getInstance().displayHeadImage(this, contacts.getIMUser().getHeadImageURL(), avatarView);
        // sign belongs to the logged-in user, not to the contact. Each test masks a single bit, so
        // any one of the three bits is enough; for example, sign = 0x810 passes on both 0x800 and
        // 0x10.
        int sign = UserInfo.getUserInfo().sign;
        // users with any of these sign flags see the contact's uid
        if ((sign & 0x800) > 0 || (sign & 0x10) > 0 || (sign & 0x4000) > 0) {
            nameView.setText(contacts.getName() + "(" + contacts.getUid() + ")");
        } else {
            nameView.setText(contacts.getName());
        }

        //设置规划师标签
        String roleAvatarUrl = contacts.getIMUser().getContactsRole().getAvatar();
        // Cleared to the transparent colour first, so the icon shows nothing until the role
        // avatar, if there is one, finishes loading.
        identityIconView.setImageResource(R.color.trans);
        // A null role avatar URL means the contact has no role. The icon is then hidden and a
        // fixed label replaces the role title.
        if (roleAvatarUrl != null) {
            identityIconView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this, roleAvatarUrl, identityIconView);
            identityNameView.setText(contacts.getIMUser().getContactsRole().getTitle());
        } else {
            identityIconView.setVisibility(View.GONE);
            identityNameView.setText("用户");
        }

        // Matches a chat update to the last send, first by chat id and then by the last message's
        // send time. Both must equal the values the send dialog stored, so updates to other chats
        // and to older messages are ignored.
        sendListener = new UnreadListener() {
            @Override
            public void onChatUpdated(long changedChatId, SJBChat chat) {
                if(changedChatId == chatId){
                        if(sendTime == chat.getLastMsg().getSendTime()){
                            sendSuccess = true;
                            ToastUtils.showShortToast(IMPersonCartActivity.this,"发送成功！");
                        }
                    }
                }

            @Override
            public void onChatCleared(long changedChatId) {

            }
        };
        UnreadMessageManager.getInstance().addListener(sendListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing both the listener and the queued timeout stops toasts from being raised for
        // this activity after it is destroyed.
        UnreadMessageManager.getInstance().removeListener(sendListener);
        timeoutHandler.removeMessages(MSG_SEND_TIMEOUT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void im_cancel(View view) {
       finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes other than 1 return before super runs. With code 1, data must hold the
        // picked contact under SELECT_USER, and contacts must already be bound, because both are
        // dereferenced below.
        if(resultCode != 1){
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        final SJBContacts selected = data.getParcelableExtra("SELECT_USER");
        AlertDialog.Builder buildCancelDialog = DialogUtils.buildCancelDialog(this);
        buildCancelDialog.setMessage("向" + selected.getName() + "发送用户UID："+contacts.getIMUser().getUid());
        buildCancelDialog.setPositiveButton("发送", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes a timeout left from an earlier send so it cannot report failure for this
                // one, then resets the state that sendListener and the handler read. sendTime is
                // also passed to sendChatMessage so the listener can recognise this exact message.
                timeoutHandler.removeMessages(MSG_SEND_TIMEOUT);
                sendSuccess = false;
                sendTime = System.currentTimeMillis();
                chatId = selected.getChatId();
                RequestSender.getInstance().sendChatMessage(chatId,
                        " 用户名:" + contacts.getName() +
                                "\n UID:" + contacts.getIMUser().getUid(),sendTime);
                dialog.dismiss();
                // Posted after the send; if sendListener has not matched within 3000 ms, the
                // handler shows the failure toast.
                timeoutHandler.sendEmptyMessageDelayed(MSG_SEND_TIMEOUT, 3000);
            }
        }).show();
    }

}
