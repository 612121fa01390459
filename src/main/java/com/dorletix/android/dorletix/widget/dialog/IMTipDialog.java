/*
 * Shows an IM tip dialog whose text and buttons depend on a TIP_TYPE, and whose two role rows show
 * the group's doyen and consultant when the chat has them. The base constructor fills the view
 * fields through initViews. Then applyTipType sets visibility and text, and loadContacts fills in
 * names and avatars. Button clicks end in onClick, which notifies the optional TipListener and
 * dismisses.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.im.IMManager;
import com.dorletix.im.manager.ContactsLookup;
import com.dorletix.im.pojo.AbsContacts;
import com.dorletix.im.pojo.IMUser;
import com.dorletix.im.pojo.SJBGroup;

public class IMTipDialog extends BaseTipDialog implements View.OnClickListener{

    private TextView descText;
    private TextView knownButton;
    private ImageView daRenImage;
    private TextView daRenText;
    private ImageView guWenImage;
    private TextView guWenText;
    private RelativeLayout bottomLayout;


    private TipListener listener;

    public interface TipListener{
        void cancel();
        void onAddFellow();
    }

    public enum TIP_TYPE{
        TYPE_FELLOW,
        TYPE_NO_ORDER,
        TYPE_ORDER
    }
    /**
     * Leaves listener null, so tvAfter and tvAddFellow only dismiss the dialog.
     */
    public IMTipDialog(Context context,TIP_TYPE type,int chatType,long chatId) {
        super(context);
        applyTipType(type);
        loadContacts(chatType,chatId);
    }

    public IMTipDialog(Context context,TIP_TYPE type,int chatType,long chatId,TipListener listener) {
        super(context);
        this.listener = listener;
        applyTipType(type);
        loadContacts(chatType,chatId);
    }

    /**
     * type must be non-null, because a switch on a null enum throws NullPointerException. Gravity
     * is reset to left first, so only TYPE_NO_ORDER ends up centered.
     */
    private void applyTipType(TIP_TYPE type) {
        descText.setGravity(Gravity.LEFT);
        switch (type){
            case TYPE_FELLOW:
                knownButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                descText.setText("下单人可以将同行旅客添加进入群聊，与旅行达人沟通行程细节。");
                break;
            case TYPE_NO_ORDER:
                knownButton.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                descText.setText("关于旅行的问题都可以在这里咨询");
                descText.setGravity(Gravity.CENTER);
                break;
            case TYPE_ORDER:
                knownButton.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                descText.setText("你可以将同行旅客添加进入群聊，在群聊中可以与旅行达人沟通行程细节");
                break;

        }
    }

    /**
     * Fills the two role rows from the contact cached for chatId. The && chain short-circuits, so
     * hasDoyenAndConsultant and the SJBGroup cast are reached only for a GROUP chat with a
     * non-null contact.
     */
    private void loadContacts(int chatType,long chatId){
        AbsContacts contacts = ContactsLookup.getInstance().getContact(chatId);
        if(chatType == AbsContacts.SJBChatType.GROUP.getType()
                && contacts != null
                && IMManager.getInstance().hasDoyenAndConsultant((SJBGroup) contacts) ){
            // Each member is checked in turn. A DOYEN fills the daRen row and a CONSULTANT fills
            // the guWen row, while other roles are skipped. If several members share a role, the
            // last one wins.
            for (IMUser imUser : ((SJBGroup) contacts).getContactses()){
                int role = imUser.getContactsRole().getType();
                if(role == IMUser.SJBContactsRole.DOYEN.getType()){
                    daRenText.setText("旅行达人 "+imUser.getName());
                    CoverImageLoader.getInstance().loadAvatar(context,imUser.getHeadImageURL(),daRenImage);
                }else if(role == IMUser.SJBContactsRole.CONSULTANT.getType()){
                    guWenText.setText("旅行顾问 "+imUser.getName());
                    CoverImageLoader.getInstance().loadAvatar(context,imUser.getHeadImageURL(),guWenImage);
                }
            }
        }else{
            // default names when the chat has no matching group contacts
            daRenText.setText("旅行达人 Mia");
            guWenText.setText("旅行顾问 Leo");
        }


    }

    @Override
    public void initViews(AlertDialog dialog) {
        // Runs inside BaseTipDialog's constructor, before this class's constructor body, so these
        // fields are set by the time applyTipType and loadContacts use them. They carry no
        // initializers, which would otherwise reset them afterwards.
        descText = ((TextView) dialog.findViewById(R.id.tvDesc));
        daRenImage = (ImageView) dialog.findViewById(R.id.ivDaren);
        daRenText = (TextView) dialog.findViewById(R.id.tvDaren);
        guWenImage = (ImageView) dialog.findViewById(R.id.ivGuwen);
        guWenText = (TextView) dialog.findViewById(R.id.tvGuwen);

        knownButton = (TextView) dialog.findViewById(R.id.tvKnown);
        knownButton.setOnClickListener(this);
        bottomLayout = (RelativeLayout) dialog.findViewById(R.id.rlBottom);
        // tvAfter and tvAddFellow are not kept in fields; onClick tells their clicks apart by view
        // id.
        dialog.findViewById(R.id.tvAfter).setOnClickListener(this);
        dialog.findViewById(R.id.tvAddFellow).setOnClickListener(this);
    }

    public void dismissDialog(){
        dialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // tvKnown only dismisses. tvAfter and tvAddFellow call cancel or onAddFellow on the
        // listener when one is set, then dismiss. Any other id is ignored.
        switch (v.getId()){
            case R.id.tvKnown:
                dismissDialog();
                break;
            case R.id.tvAfter:
                if(listener != null) listener.cancel();
                dismissDialog();
                break;
            case R.id.tvAddFellow:
                if(listener != null) listener.onAddFellow();
                dismissDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public int getStyleId() {
        return R.style.dialog_tip_fellow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fellow_im_tip;
    }
}
