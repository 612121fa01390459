/*
 * Hosts the guide screen of a trip: first the start animation, then the timeline fragment once the
 * user taps go. start() puts the trip fields and optional demo info into the intent, and onCreate
 * reads them back. On a fresh launch onCreate adds CPlanGuideStartAnimFragment and may show a
 * one-time demo tip. It also schedules the first guide tip after 2 seconds if the guide was
 * started before, and records a demo open event. onGuideStart swaps in CplanTimeLineParentFragment
 * only once, and the help and question actions send tracking events that differ for demo trips.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.prefs.GuidePrefs;
import com.dorletix.android.libshijiebang.prefs.UserInfoPrefs;
import com.dorletix.android.libshijiebang.tracking.AppTrackingUtil;
import com.dorletix.android.libshijiebang.widgets.quickAction.ActionItem;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickAction;
import com.dorletix.android.libshijiebang.widgets.quickAction.QuickActionView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.contact.PhoneHelper;
import com.dorletix.android.dorletix.trip.model.TripDemoInfo;
import com.dorletix.android.dorletix.trip.view.triphome.TipFragment;
import com.dorletix.android.dorletix.ui.answer.AskQuestionActivity;
import com.dorletix.android.ui.template.base.BaseActivity;

/**
 * 指南页 TimeLine Activity,
 * 包含动画隐藏消失的部分
 */
public class CPlanTimeLineActivity extends BaseActivity implements View.OnClickListener,QuickActionView.OnActionItemClickListener,
        CPlanGuideStartAnimFragment.OnGuideStartListener{

    /**
     * Saved as true in every onSaveInstanceState. A recreated activity therefore skips re-adding
     * the start fragment and the one-time tips.
     */
    private static final String ANIMATED_KEY = "isAnimated";
    /**
     * Message code that handleMessage turns into the first guide tip dialog.
     */
    private static final int MSG_SHOW_TIP = 1;
    private String tripId;
    private String tripTitle;
    private String orderUrl;
    private String doyenNick;

    // 帮助按钮,通用返回按钮
    private View backButton,helpButton;

    /**
     * demoInfo may be null for a normal trip; a non-null value marks the screen as a demo.
     */
    public static void start(Activity context,
                             String tripId,String tripTitle,
                             String orderUrl,String doyenNick,TripDemoInfo demoInfo){
        Intent intent = new Intent(context,CPlanTimeLineActivity.class);
        intent.putExtra("tripId",tripId);
        intent.putExtra("tripTitle",tripTitle);
        intent.putExtra("orderUrl",orderUrl);
        intent.putExtra("doyenNick",doyenNick);
        intent.putExtra("demoInfo",demoInfo);
        context.startActivity(intent);
    }

    private QuickAction quickAction;

    /**
     * Id given to the single quick-action item. onItemClick compares the clicked position against
     * it.
     */
    private int itemId = 2;

    private TripDemoInfo demoInfo;
    private boolean isDemo = false;
    private String userNick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null on first launch, so isAnimated is false and the setup below
        // runs.
        boolean isAnimated = savedInstanceState == null
                ? false
                : savedInstanceState.getBoolean(ANIMATED_KEY,false);

        // Must run before the fragment is created, because it sets tripTitle, userNick and
        // doyenNick, which are passed to it.
        readIntentExtras();

        if(!isAnimated) {
            //Add the fragment to start the animation
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.cplan_main_container, CPlanGuideStartAnimFragment.newInstance(
                            tripTitle, userNick , doyenNick),CPlanGuideStartAnimFragment.TAG)
                    .commit();

            // The demo tip shows only for demo trips, and only while the preference allows it.
            // Clearing the preference afterwards limits it to one showing.
            if (GuidePrefs.shouldShowDemoTip(this) && isDemo) {
                TipFragment
                        .newInstance(new TipFragment.TipContent(R.drawable.popup_icon_trip_sample,
                                R.string.tip_trip_demo, R.string.home_demo_trips))
                        .show(getSupportFragmentManager(), "tag");
                GuidePrefs.setShowDemoTip(this, false);
            }
            // If the guide was started on an earlier visit, the first tip (index 0) pops up 2000
            // ms later through the handler.
            if (GuidePrefs.isGuideStarted(this)) {
               Message msg =  handler.obtainMessage();
                msg.what = MSG_SHOW_TIP;
                handler.sendMessageDelayed(msg,2000);
            }

            if (isDemo) {
                AppTrackingUtil.trackDemoTimelineOpen(getCurrentActivity());
            }
        }
    }

    private void readIntentExtras(){
        Intent mIntent = getIntent();
        if (mIntent != null) {
            if (mIntent.hasExtra("tripId")) {
                tripId = mIntent.getStringExtra("tripId");
            }
            if (mIntent.hasExtra("tripTitle")) {
                tripTitle = mIntent.getStringExtra("tripTitle");
            }
            if (mIntent.hasExtra("orderUrl")) {
                orderUrl =mIntent.getStringExtra("orderUrl");
            }
            if (mIntent.hasExtra("doyenNick")) {
                doyenNick = mIntent.getStringExtra("doyenNick");
            }
            // isDemo becomes true only when this extra is present and not null. Otherwise it stays
            // false.
            if (mIntent.hasExtra("demoInfo")) {
                demoInfo = (TripDemoInfo) mIntent.getSerializableExtra("demoInfo");
                if (demoInfo != null) {
                    isDemo = true;
                } else {
                    isDemo = false;
                }
            }
        }
        // For a demo, the nick of the first user in the demo info replaces the signed-in user's
        // nick from preferences. This nick is passed to the fragment and to tracking.
        if (isDemo) {
            userNick = demoInfo.user.get(0).nick;
        }else {
            userNick = UserInfoPrefs.getUserNick(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any saved state means the start animation has already been set up; onCreate checks this
        // flag.
        outState.putBoolean(ANIMATED_KEY,true);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initContentView() {
        prepareWindow();
        setContentView(R.layout.activity_cplan_timeline);
    }

    @Override
    protected void initViews() {
        backButton = findView(R.id.cplan_guide_top_back);
        helpButton = findView(R.id.cplan_guide_top_help);
        //隐藏帮助按钮
        helpButton.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);

        quickAction = new QuickAction(this);
        initQuickAction();
    }

    private void initQuickAction() {
        // The item's id is itemId, which onItemClick checks before placing the call.
        ActionItem item = new ActionItem(this, "电话咨询",
                itemId, 0, null);
        quickAction.addActionItem(item);
        quickAction.setOnActionItemClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public void onGuideStart() {
        // guideDone prevents a second replace if go is tapped again. commitAllowingStateLoss lets
        // the swap go through even after state has been saved.
        if (!getCurrentActivity().isFinishing() && !guideDone) {
            GuidePrefs.setGuideStarted(getCurrentActivity(), true);
            guideDone = true;
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_bottom,
                            R.anim.slide_out_top)
                    .replace(R.id.cplan_main_container,
                            CplanTimeLineParentFragment.newInstance(tripTitle, tripId, orderUrl), "CPlanGuideTimeLine")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Set by the first successful onGuideStart and never reset.
     */
    private boolean guideDone = false;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cplan_guide_top_back:
                finish();
                break;
            case R.id.cplan_guide_top_help:
                // The quick action is anchored to the tapped help button.
                quickAction.show(view);
                if (isDemo) {
                    AppTrackingUtil.trackDemoHelpClick(this);
                } else {
                    AppTrackingUtil.trackHelpClick(this,userNick);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, View itemview) {
            // Only the position equal to itemId (2) triggers the service call.
            if(position == itemId){
                PhoneHelper.callService(this); //拨打电话
                return;
            }
    }


    /**
     * commitAllowingStateLoss lets the tip be added even if state was saved before the delayed
     * message arrived.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_TIP:
                    // Index 0 selects the first tip: the remind icon, title and text.
                    CPlanGuidTipFragment fragment =
                            CPlanGuidTipFragment.newInstance(0);
                    getSupportFragmentManager().beginTransaction()
                            .add(fragment,"guide")
                            .commitAllowingStateLoss();
                    break;
            }
        }
    };

    /**
     * 获得样本游记的信息,用来打点。
     * @return 返回<code>TripDemoInfo</code>,返回null表示不是样本游记。
     */
    public TripDemoInfo getDemoInfo(){
        // Non-null only when the intent carried demo info.
        return demoInfo;
    }


    /**
     * 调用提问页面，进行相关打点
     */
    private void openQuestion() {
        // Records the tracking event first, then opens the question screen sliding in from the
        // bottom.
        if(isDemo){
            AppTrackingUtil.trackDemoAskQuestion(this); //Demo的打点
        }else{
            AppTrackingUtil.trackAskQuestion(this,userNick);
        }
        AskQuestionActivity.start(this, 1);
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.hold);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("onActivityResult >>>---> reqcode =%d,resultCOde = %b", requestCode, resultCode == RESULT_OK);
        // Only this request code together with RESULT_OK opens the question screen.
        if (requestCode == 61696 && resultCode == RESULT_OK){
            openQuestion();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler !=null) {
            // Removing all pending messages stops a delayed tip from being added after the
            // activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
