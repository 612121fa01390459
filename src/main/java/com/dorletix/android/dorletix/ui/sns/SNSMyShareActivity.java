/*
 * Shows the user's shares for one `tid` by placing one of two fragments in the container. Which
 * fragment is shown depends on whether a share count was passed at launch. After that, EventBus
 * events switch between the two. The activity registers with the bus in `onCreate` and unregisters
 * in `onDestroy`, so the event handlers work only in that window.
 */
package com.dorletix.android.dorletix.ui.sns;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dorletix.android.libshijiebang.events.NotifySNSSharedEvent;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.SNSNoDOASharedEvent;
import com.dorletix.android.dorletix.ui.sns.fragments.SNSNoSharedFragment;
import com.dorletix.android.dorletix.ui.sns.fragments.SNSSharedDOAFragment;
import com.dorletix.android.ui.template.base.BaseActivity;

import de.greenrobot.event.EventBus;

public class SNSMyShareActivity extends BaseActivity {

    public static final int REQUESTCODE_SNS_SHARE = 0x1234;
    private static String TAG_TID = "tag_tid";
    private static String TAG_SHARE_COUNT = "tag_share_count";
    /**
     * Starts the activity with the id and share count as extras. Passing -1 as the count selects
     * the "no shares" fragment, the same as leaving the count out.
     */
    public static void lanuch(Context mContext, String tid, int shareCount) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, SNSMyShareActivity.class);
        mIntent.putExtra(TAG_TID, tid);
        mIntent.putExtra(TAG_SHARE_COUNT, shareCount);
        mContext.startActivity(mIntent);
    }

    private String tid;
    private int shareCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The extras are read here, not in `onCreate`. An event handled before this point would
        // build its fragment with a null `tid` and a count of 0.
        tid = getIntent().getStringExtra(TAG_TID);
        shareCount = getIntent().getIntExtra(TAG_SHARE_COUNT, -1);
        // When state is restored, the fragment manager puts back the earlier fragment itself.
        // Adding one again would stack a second fragment in the container.
        if (savedInstanceState != null) {
            return;
        }
        if (shareCount != -1) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, SNSSharedDOAFragment.getInstace
                    (tid, shareCount)).commit();
        } else {
            getSupportFragmentManager().beginTransaction().add(R.id.container, SNSNoSharedFragment.getInstace(tid))
                    .commit();
        }
    }
    /**
     * Replaces whatever fragment is shown with the shared-list fragment. `commitAllowingStateLoss`
     * lets the swap go through even if the event arrives after the activity state is saved, where
     * `commit` would throw.
     */
    public void onEvent(NotifySNSSharedEvent mEvent) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SNSSharedDOAFragment.getInstace
                (tid, shareCount)).commitAllowingStateLoss();
    }

    /**
     * Switches back to the "no shares" fragment, using the same state-loss-tolerant commit.
     */
    public void onEvent(SNSNoDOASharedEvent mEvent) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, SNSNoSharedFragment.getInstace(tid))
                .commitAllowingStateLoss();
    }
    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_sns_myshare);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
