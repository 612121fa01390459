/*
 * Collects the trip year, start date and trip length for the mini helper flow, then hands them to
 * the country-choice step. initView fills the option arrays and binds one DateColumn to each
 * label; tapping a label opens MiniHelperDialogs.showPickDialog with that column and a TYPE_ code.
 * The "next" button reads back the label texts, validates them against the placeholder entries of
 * the option arrays, stores the result in AdvisorRequest and starts ChoiceCountryActivity. A
 * static needsRefresh flag lets other code ask that the pickers be reset on the next onResume.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.model.DateColumn;
import com.dorletix.android.dorletix.minihelper.model.EventTracker;
import com.dorletix.android.dorletix.minihelper.view.country.ChoiceCountryActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.ui.main.HomeActivity;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.android.ui.template.base.BaseFragment;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Picker type codes handed to MiniHelperDialogs.showPickDialog together with the matching
     * DateColumn, so the dialog knows which column it fills.
     */
    public static final int TYPE_YEAR = 0;
    public static final int TYPE_MONTH = 1;
    public static final int TYPE_DAYS = 2;
    public static final int TYPE_NONE = 3;
    private String[] yearOptions;
    private String[] monthOptions;
    private String[] dateOptions;
    private String[] dayOptions;
    private RadioButton canArrange, noArrange;

    private TextView yearText, monthText, dayText, errorText;

    private DateColumn yearPicker = new DateColumn();
    private DateColumn monthPicker = new DateColumn();
    private DateColumn dayPicker = new DateColumn();

    /**
     * Static, so it is shared by every instance of this fragment; refreshPickers acts only while
     * it is true and clears it afterwards, so one request causes one reset.
     */
    public static boolean needsRefresh = false;

    private ConnectionListener connectionListener;


    @Override
    public void onResume() {
        super.onResume();
        Logger2.debug("taylor fragment on resume........");
        // Runs on every resume, but refreshPickers returns at once unless needsRefresh was raised.
        refreshPickers();
    }

    private void refreshPickers() {
        if (!needsRefresh) {
            return;
        }
        // The labels and option arrays exist only after initView, so a refresh before that resets
        // the DateColumns alone; dayText and both radio buttons are assigned in the same initView
        // call as yearText.
        if (yearText != null && yearOptions != null) {
            yearText.setText(yearOptions[0]);
            dayText.setText(dayOptions[0]);
            canArrange.setChecked(true);
            noArrange.setChecked(false);
        }

        // The DateColumns are reset even when the labels could not be touched, and the flag is
        // cleared last so that the reset is not repeated.
        yearPicker.reset();
        monthPicker.reset();
        dayPicker.reset();
        needsRefresh = false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        setupToolbar(view);
        canArrange = (RadioButton) findViewCompat(view, R.id.canarrange);
        noArrange = (RadioButton) findViewCompat(view, R.id.noarrange);

        Resources resources = getResources();
        // The year choices are the current calendar year and the next one, so a current year Y
        // offers "Y" and "Y+1", with "Y" shown first.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        yearOptions = new String[]{String.valueOf(year), String.valueOf(year + 1)};
        monthOptions = resources.getStringArray(R.array.mini_helper_month);
        dateOptions = resources.getStringArray(R.array.mini_helper_date);
        dayOptions = resources.getStringArray(R.array.mini_helper_days);

        // Every clickable view routes to this fragment's onClick, which switches on the view id.
        findViewCompat(view, R.id.tripyear).setOnClickListener(this);
        findViewCompat(view, R.id.tripmonth).setOnClickListener(this);
        findViewCompat(view, R.id.tripdays).setOnClickListener(this);
        findViewCompat(view, R.id.knownmore).setOnClickListener(this);
        findViewCompat(view, R.id.next).setOnClickListener(this);


        yearText = (TextView) findViewCompat(view, R.id.ytxt);
        // The year and day labels start on their first option; the month label keeps its layout
        // text until a month is picked.
        yearText.setText(yearOptions[0]);
        yearPicker.bindTextView(yearText);


        monthText = (TextView) findViewCompat(view, R.id.mtxt);
        monthPicker.bindTextView(monthText);


        dayText = (TextView) findViewCompat(view, R.id.dtxt);
        dayText.setText(dayOptions[0]);
        dayPicker.bindTextView(dayText);

        errorText = (TextView) findViewCompat(view, R.id.errortxt);

    }

    private void setupToolbar(View view) {
        Toolbar mToolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The cast requires the toolbar's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mToolbar.getLayoutParams();
        // The cast requires the host activity to be a BaseActivity. The top margin takes the value
        // from getStatusBarHeight.
        params.topMargin = ((BaseActivity) getActivity()).getStatusBarHeight();
        mToolbar.setLayoutParams(params);

        view.findViewById(R.id.toolbar_left).setOnClickListener(this);

        view.findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) view.findViewById(R.id.tv_bar_unreadnum);

        // The badge uses the logged-in or the guest unread count from MsgCenterActivity, depending
        // on AuthChecker.
        if (AuthChecker.getInstance().isLoggedIn(getContext())) {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }

        // The same badge update is repeated on each connection state change; the listener holds
        // unreadView, so it stays registered with the singleton manager until onDestroyView
        // removes it.
        connectionListener = new ConnectionListener() {
            @Override
            public void onStateChanged() {

                if (AuthChecker.getInstance().isLoggedIn(getContext())) {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }

            }
        };
        ConnectionStateManager.getInstance().addListener(connectionListener);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the listener and nulling the field ties its lifetime to this view, so a later
        // onDestroyView does not remove it a second time.
        if (connectionListener != null) {
            ConnectionStateManager.getInstance().removeListener(connectionListener);
            connectionListener = null;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragement_minihelper;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Arrangement code sent to AdvisorRequest: it stays 2 when noArrange is checked and
        // becomes 1 otherwise.
        int arrageid = 2;
        switch (id) {
            case R.id.toolbar_left:
                DialogUtils.callServicePhone(getBaseActivity());
                break;
            case R.id.tripyear: {
                MiniHelperDialogs.showPickDialog(getActivity(), yearPicker, TYPE_YEAR);
            }
            break;
            case R.id.tripmonth: {
                MiniHelperDialogs.showPickDialog(getActivity(),monthPicker, TYPE_MONTH);
            }
            break;
            case R.id.tripdays: {
                MiniHelperDialogs.showPickDialog(getActivity(), dayPicker, TYPE_DAYS);
            }
            break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(getActivity());
                break;
            case R.id.next:
                // The month label is expected to read "month/day", so "5/12" splits into m[0] "5"
                // and m[1] "12".
                String monthresult = monthText.getText().toString();
                if(monthresult==null) {
                    return;
                }
                String[] m = monthresult.split("/");
                String day = dayText.getText().toString();
                String year = yearText.getText().toString();

                // While the label still contains the first entry of the month or date arrays, no
                // real month or day has been chosen and an error is shown instead of going on.
                if (monthresult.contains(monthOptions[0])) {
                    errorText.setText("您需要选择月份");
                    return;
                }

                if (monthresult.contains(dateOptions[0])) {
                    errorText.setText("您需要选择日期");
                    return;
                }

                if (day.contains(dayOptions[0])) {
                    errorText.setText("您需要选择旅行天数");
                    return;
                }

                // A label with no "/" yields a single part, which would leave m[1] out of range
                // below.
                if(m.length<2) {
                    errorText.setText("您需要选择日期");
                    return;
                }
                // A passing check clears any error left from an earlier attempt.
                errorText.setText("");
                boolean checkcan = canArrange.isChecked();
                boolean checkno = noArrange.isChecked();
                if(!checkno) {
                    arrageid = 1;
                }
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("year",year);
                    jsonObject.put("month",m[0]);
                    jsonObject.put("day",m[1]);
                    jsonObject.put("days", day);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                FragmentActivity fragmentActivity = getActivity();
                // The tracked event name depends on the host: a HomeActivity host logs the footer
                // event, and any other host, including a null activity, logs the other one.
                if(fragmentActivity != null && fragmentActivity instanceof HomeActivity) {
                    EventTracker.track(fragmentActivity,"app_footer_advisor_step1",jsonObject.toString());
                } else {
                    EventTracker.track(fragmentActivity,"app_sy_advisor_step1",jsonObject.toString());
                }
                // The chosen values are stored in AdvisorRequest before the next screen starts, so
                // later steps read them from there rather than from intent extras.
                AdvisorRequest.setDates(year,m[0],m[1],day, arrageid);
                ChoiceCountryActivity.start(getActivity());
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(getActivity());
                break;
        }
    }
}
