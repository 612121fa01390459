package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.model.DateColumn;
import com.dorletix.android.dorletix.minihelper.model.EventTracker;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.MiniHelperPickerDialog;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Step for choosing traveller counts. The total must be chosen before moving on to the confirm
 * screen.
 */
public class ChoicePersonActivity extends ScreenShortBaseActivity implements View.OnClickListener {

    private String[] totalNumOptions;
    private String[] childrenNumOptions;
    private String[] oldNumOptions;
    private DateColumn totalPersonsPicker = new DateColumn();
    private DateColumn oldPicker = new DateColumn();
    private DateColumn childrenPicker = new DateColumn();

    private TextView errorText;
    private TextView totalPersonsText;
    private TextView childrenText;
    private TextView oldText;

    private ConnectionListener connectionListener;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChoicePersonActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadText = (TextView) findViewById(R.id.tv_bar_unreadnum);
        // Logged-in and guest unread counts come from different sources; the listener below
        // repeats the same choice on each state change.
        if (AuthChecker.getInstance().isLoggedIn(ChoicePersonActivity.this)) {
            BadgeUtils.setBadgeCount(unreadText, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadText, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }
        // Refresh the unread badge whenever the IM state changes
        ConnectionStateManager.getInstance().addListener(connectionListener = new ConnectionListener() {
            @Override
            public void onStateChanged() {
                if (AuthChecker.getInstance().isLoggedIn(ChoicePersonActivity.this)) {
                    BadgeUtils.setBadgeCount(unreadText, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadText, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        ConnectionStateManager.getInstance().removeListener(connectionListener);
        super.onDestroy();
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_minihelper_stepthree);
    }

    @Override
    protected void initViews() {
        super.initViews();
        totalNumOptions = getResources().getStringArray(R.array.mini_helper_total_num);
        childrenNumOptions = getResources().getStringArray(R.array.mini_helper_children_num);
        oldNumOptions = getResources().getStringArray(R.array.mini_helper_old_num);
        errorText = (TextView) findView(R.id.errortxt);

        totalPersonsText = (TextView) findView(R.id.tvTotalPersons);
        // Each label starts at the first option of its array. For the total, that first option
        // means nothing has been chosen yet.
        totalPersonsText.setText(totalNumOptions[0]);
        totalPersonsPicker.bindView(totalPersonsText);
        childrenText = (TextView) findView(R.id.tvChildren);
        childrenText.setText(childrenNumOptions[0]);
        childrenPicker.bindView(childrenText);
        oldText = (TextView) findView(R.id.tvOld);
        oldText.setText(oldNumOptions[0]);
        oldPicker.bindView(oldText);

        findView(R.id.rlTotalPersons).setOnClickListener(this);
        findView(R.id.rlChildren).setOnClickListener(this);
        findView(R.id.rlOld).setOnClickListener(this);
        findView(R.id.next).setOnClickListener(this);
        findView(R.id.knownmore).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.rlTotalPersons:
                MiniHelperPickerDialog.showPickerDialog(this,totalPersonsPicker, MiniHelperPickerDialog.TYPE_TOTAL_NUM);
                break;
            case R.id.rlChildren:
                MiniHelperPickerDialog.showPickerDialog(this,childrenPicker, MiniHelperPickerDialog.TYPE_CHILDREN_NUM);
                break;
            case R.id.rlOld:
                MiniHelperPickerDialog.showPickerDialog(this,oldPicker, MiniHelperPickerDialog.TYPE_OLD_NUM);
                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
            case R.id.next:
                // Blocked while the total label still contains the first option.
                boolean canNext = totalPersonsText.getText().toString().contains(totalNumOptions[0]);
                if (canNext) {
                    errorText.setText("您需要选择出行人数");
                } else {
                    errorText.setText("");
                    JSONObject extra = new JSONObject();
                    try {
                        extra.put("total", MiniHelperPickerDialog.totalCount);
                        // Adults = total − old − children, e.g. 5 − 1 − 2 = 3, stored as the
                        // string "3".
                        extra.put("adult", MiniHelperPickerDialog.totalCount - MiniHelperPickerDialog.oldIndex - MiniHelperPickerDialog.childrenIndex + "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Argument order here is total, old, children, unlike the JSON fields.
                    AdvisorRequest.setPeople(MiniHelperPickerDialog.totalCount, MiniHelperPickerDialog.oldIndex, MiniHelperPickerDialog.childrenIndex);
                    EventTracker.track(this, "app_sy_advisor_step4", extra.toString());
                    // The confirm screen reads AdvisorService when it builds its summary, so
                    // setPersons runs before it starts.
                    ChoiceConfirmActivity.start(this);
                }
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(this);
                break;
        }
    }
}
