/*
 * Lists the user's saved contacts, with a header button that opens MineContactActivity to add one.
 * onCreate calls openMenu first, which shows a LoadStateFragment in fl_container and keeps it as
 * loadStateHelper. It then calls confirm, which checks connectivity and fetches the contacts. The
 * same confirm runs again on retry and whenever a ContactSavedEvent arrives. openMenu must
 * therefore always run before confirm.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.callback.MineContactCallback;
import com.dorletix.android.libshijiebang.events.ContactSavedEvent;
import com.dorletix.android.libshijiebang.pojo.MineContact;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.MineContactAdapter;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ActivityLauncher;

import java.util.ArrayList;

public class MineContactListActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener {

    private ScrollListView contactList;
    private RelativeLayout addContactButton;
    private MineContactAdapter contactAdapter;

    public static void start(Context context) {
        ActivityLauncher.startActivity(context, MineContactListActivity.class);
    }


    /**
     * Null until openMenu runs. confirm and its callbacks call into it, so it has to be set first.
     */
    LoadStateView loadStateHelper = null;


    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_contact_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contactList = (ScrollListView) findView(R.id.lv_contact_list);
        RelativeLayout contactListHeader = (RelativeLayout) findView(R.id.contact_list_header);
        // The add button is looked up inside the header view, not the activity root.
        addContactButton = (RelativeLayout) contactListHeader.findViewById(R.id.rl_add_contact);
        addContactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MineContactActivity.start(getContext(), null);
            }
        });
        // Leaves a 30 px gap between contact rows.
        contactList.setDividerHeight(30);
        contactAdapter = new MineContactAdapter(getContext());
        contactList.setAdapter(contactAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithBack("常用旅客信息管理");
        openMenu();
        confirm();
        contactList.setFocusable(false);
        ThirdPartyLogin.initApiClient(getContext());
    }

    @Override
    public void onRetry() {
        // Retry repeats the full fetch, including the connectivity check.
        confirm();
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    @Override
    public boolean needLoadState() {
        return true;
    }

    public void onEvent(ContactSavedEvent event) {
        // Saving a contact elsewhere triggers a full reload of this list.
        confirm();
    }

    private void confirm() {

        // When offline, no request is sent; the no-network state stays until a retry or a
        // contact-saved event.
        if (!NetworkUtils.isConnected(getContext())) {
            loadStateHelper.showNoNetwork();
            return;
        }
        // The start time feeds the minimum-display delay computed in the callback.
        final long startTime = System.currentTimeMillis();
        ApiClient.getInstance().getContacts(getContext(), new MineContactCallback() {
            @Override
            public void onContactsLoaded(final ArrayList<MineContact> mineContactList) {
                // 加载状态至少显示 1.5 秒
                final long during = System.currentTimeMillis() - startTime;
                // For example, a reply after 400 ms waits another 1100 ms, while a reply after
                // 2000 ms gives a delay of 0 and is shown at once.
                final long delay = during < 1500 ? 1500 - during : 0;
                // The update is posted through contactList with the computed delay. If contactList
                // is null, nothing is posted and the load state is not dismissed.
                if (contactList != null) {
                    contactList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadStateHelper.dismiss(getContext());
                            // Clearing before appending replaces the whole list, so reloads never
                            // duplicate rows.
                            contactAdapter.clearItems();
                            contactAdapter.appendItems(mineContactList);
                        }
                    }, delay);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                super.onFailure(throwable, s);
                // Any failure switches the load state to the network-error view.
                loadStateHelper.showNetworkError();
            }
        });

    }

    protected void openMenu() {
        // The returned fragment is cast to LoadStateView, so the object LoadStateFragment.show
        // returns must implement it.
        loadStateHelper = (LoadStateView)LoadStateFragment.show(MineContactListActivity.this, getSupportFragmentManager(), R.id.fl_container);
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
