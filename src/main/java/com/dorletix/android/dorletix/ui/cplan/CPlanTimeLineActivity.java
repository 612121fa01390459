/*
 * Shows a trip plan screen: it reads the trip id, title and optional demo info from the launching
 * intent, shows a guide animation fragment on first creation, then swaps in the timeline fragment
 * once startGuide runs. startGuide is reached either through the fragment's listener callback or
 * through a delayed handler message when a stored preference says the timeline was reached before.
 * A saved-state flag keeps the animation from being added again after recreation. The top help
 * button opens a one-item popup menu whose action opens a phone dialog, and analytics calls differ
 * by whether the trip is a demo.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.store.RecordSharePreferenes;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.widgets.quickAction.ActionItem;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionCommon;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;
import com.dorletix.android.dorletix.utils.DialogUtil;
import com.dorletix.android.ui.template.base.BaseActivity;

public class CPlanTimeLineActivity extends BaseActivity
        implements CPlanGuideStartAnimFragment.OnGuideStartListener,
        View.OnClickListener, QuickActionView.OnClickQuickActionListener {

    public static final String EXTRA_TITLE = "extra_info CPlanMainActivity_title";
    public static final String EXTRA_TID = "extra_info CPlanMainActivity_tid";
    public static final String EXTRA_DEMO_INFO = "extra_demo_info CPlanMainActivity";

    private String title;
    private int tid;

    private static final String SAVE_BUNDLE_IS_ANIMATED = "isAnimated";
    private TripDemoInfo demoInfo;

    public TripDemoInfo getDemoInfo() {
        return demoInfo;
    }

    private View mTopBackCick, mTopHelpClick;

    private QuickActionCommon topPopupMenu;
    /**
     * Ids given to ActionItem and matched again in OnClickQuickAction.
     */
    private int ACTIONID_TRANS = 1, ACTIONID_ONLINEASK = 2;

    /**
     * tripId travels as a String and is parsed to int in getIntentData, so it must be numeric;
     * passing null tripDemoInfo makes the screen treat the trip as a non-demo one.
     */
    public static void launch( Activity ctx,  String tripId, String tripTitle, TripDemoInfo tripDemoInfo) {
        Intent intent = new Intent(ctx, CPlanTimeLineActivity.class);
        intent.putExtra(EXTRA_TID, tripId);
        intent.putExtra(EXTRA_TITLE, tripTitle);
        intent.putExtra(EXTRA_DEMO_INFO, tripDemoInfo);
        ctx.startActivity(intent);
    }

    private String userName;


    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a restored instance can read true, because onSaveInstanceState always writes true;
        // a fresh launch has no bundle and gets false.
        boolean isAnimated = (savedInstanceState == null) ? false : savedInstanceState.getBoolean(SAVE_BUNDLE_IS_ANIMATED, false);

        // Must run before the block below, which reads title and isDemo.
        getIntentData();

        // On recreation the fragment manager restores the existing fragment itself, so adding it
        // again here would stack a duplicate.
        if (!isAnimated) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.cplan_main_container, CPlanGuideStartAnimFragment.newInstance(title), "CPlanGuideStartAnim")
                    .commit();
            // The tip shows at most once: saveDemo(false) clears the stored flag, so later demo
            // trips skip it.
            if (RecordSharePreferenes.isShowDemo(this) && isDemo) {
                TipFragment.TipContent tc = new TipFragment.TipContent(R.drawable.popup_icon_trip_sample,
                        R.string.tip_trip_demo, R.string.home_demo_trips);
                TipFragment.getInstance(tc).show(getSupportFragmentManager(), "tag");
                RecordSharePreferenes.saveDemo(CPlanTimeLineActivity.this, false);

            }
            // Once the timeline has been reached before, the guide is started after 1000 ms
            // through mHandler instead of waiting for the animation fragment to call back.
            if (RecordSharePreferenes.isTimeLineNow(this)) {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_MAIN;
                mHandler.sendMessageDelayed(msg, 1000);
            }
            if(isDemo){
                AnalysisUtilsNew.onTripExampleClick(getThisActivity());
            }
        }
    }

    @Override
    protected void setContentView() {
        hideActionBar();
        setContentView(R.layout.activity_cplan_timeline);

    }

    private void getIntentData() {
        title = getIntent().getStringExtra(EXTRA_TITLE);
        // Integer.valueOf throws NumberFormatException for a null or non-numeric extra; "1234"
        // gives 1234.
        tid = Integer.valueOf(getIntent().getStringExtra(EXTRA_TID));
        demoInfo = (TripDemoInfo) getIntent().getSerializableExtra(EXTRA_DEMO_INFO);
        isDemo = (demoInfo != null);
        userName = LoginInfo.getUserName(this);
    }

    @Override
    protected void onSaveInstanceState( Bundle outState) {
        // Makes any recreated instance skip adding the animation fragment and the first-launch
        // steps.
        outState.putBoolean(SAVE_BUNDLE_IS_ANIMATED, true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void setupViews() {
        mTopBackCick = v(R.id.cplan_guide_top_back);
        mTopHelpClick = v(R.id.cplan_guide_top_help);
        mTopBackCick.setOnClickListener(this);
        mTopHelpClick.setOnClickListener(this);

        topPopupMenu = new QuickActionCommon(this);
        fillTopPopMenu();
    }

    private void fillTopPopMenu() {
        ActionItem actionItem2 = new ActionItem(this, "电话咨询", ACTIONID_ONLINEASK, 0, null);
        topPopupMenu.addActionItem(actionItem2);
        topPopupMenu.setOnQuickActionListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu( Menu menu) {
        return true;
    }

    private boolean mIsStarted = false;

    @Override
    public void startGuide() {
        // Guards against replacing the container twice when both the delayed message and the
        // fragment callback arrive; it also stores the preference that makes later launches
        // auto-advance.
        if (!mIsStarted) {
            RecordSharePreferenes.setTimeLineNow(getThisActivity(), true);
            mIsStarted = true;
            // commitAllowingStateLoss is used because the call can come from a delayed message
            // after state was saved, where a plain commit would throw.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);
            ft.replace(R.id.cplan_main_container, CplanTimeLineParentFragment.newInstance(title, tid), "CPlanGuideTimeLine")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick( View v) {
        if (v.getId() == R.id.cplan_guide_top_back) {
            finish();
        } else if (v.getId() == R.id.cplan_guide_top_help) {
            // Anchors the popup at the tapped help view; the analytics call then depends on
            // whether this is a demo trip.
            topPopupMenu.show(v);
            if (isDemo) {
                AnalysisUtilsNew.onModelTripToolBtn(this);
            } else {
                AnalysisUtilsNew.onMineTripToolBtn(this, userName);
            }
        }
    }

    @Override
    public void OnClickQuickAction( int actionId,  View view) {
        // Only the online-ask item is added to the menu, so only that id is handled.
        if (actionId == ACTIONID_ONLINEASK) {
            //咨询
            DialogUtil.telToSJB(this);

        }
    }

    private boolean checkLoginState() {
        return OauthCheckService.getInstance().checkLoginAccessToken(getThisActivity());
    }

    private boolean isDemo = false;

    /**
     * Records a demo or own-trip analytics event, then opens AskQuestionActivity with argument 1
     * and a slide-up transition.
     */
    private void goAskQuestion() {
        if (isDemo) {//样例
            AnalysisUtilsNew.onModelAskn(this);
        } else {
            AnalysisUtilsNew.onMineAskn(this, userName);
        }
        AskQuestionActivity.start(CPlanTimeLineActivity.this, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }

    /**
     * Created during field setup on the activity's thread; it only reacts to MSG_MAIN, which it
     * turns into startGuide.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            super.handleMessage(msg);

            if (msg.what == MSG_MAIN) {
                startGuide();
            }
        }
    };

    private static final int MSG_MAIN = 1;

    @Override
    protected void onDestroy() {
        // Drops a pending delayed start so startGuide cannot run a fragment transaction on a
        // destroyed activity.
        mHandler.removeMessages(MSG_MAIN);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult( int requestCode,  int resultCode,  Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.e("onActivityResult >>>---> reqcode =%d,resultCOde = %s", requestCode, resultCode== Activity.RESULT_OK);
        // Only request code 0xf100 with RESULT_OK leads on to asking a question; any other result
        // is just logged.
        if(requestCode == 0xf100 && resultCode == Activity.RESULT_OK){
            goAskQuestion();
        }
    }
}
