/*
 * Runs the opening guide animation of the timeline screen, with expanding buttons, two fading
 * rings and a go button. newInstance packs the trip title, user name and author nick into the
 * arguments, and onCreate reads them back. initViews binds the views and labels, and onResume
 * starts the animations once. Tapping one of the first four buttons opens the matching tip dialog
 * and records a tracking event. The go button hands control to the host activity through
 * OnGuideStartListener, which onAttach requires the host to implement.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.tracking.AppTrackingUtil;
import com.dorletix.android.libshijiebang.widgets.ExpandImage;
import com.dorletix.android.libshijiebang.widgets.ExpandLineView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.util.TripUiHelper;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * Use the {@link CPlanGuideStartAnimFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CPlanGuideStartAnimFragment extends BaseFragment implements View.OnClickListener{
    public static final String TAG = "CPlanGuideStartAnim";

    /**
     * Size of the buttons array. initViews fills all five slots, and both the path-listener loop
     * and startRingAnimations walk every entry.
     */
    private static final int BUTTON_COUNT = 5;

    /**
     * Kept as fields so that onDestroy can cancel the ring animations.
     */
    com.nineoldandroids.view.ViewPropertyAnimator ring1Animator;
    com.nineoldandroids.view.ViewPropertyAnimator ring2Animator;

    private String tripTitle;
    String userName;
    private String doyenNick;

    private TextView authorView;
    private ExpandLineView lineView;
    View ring1View;
    View ring2View;
    private ViewGroup container;

    private ExpandImage[] buttons = new ExpandImage[BUTTON_COUNT];

    OnGuideStartListener listener;

    /**
     * Keeps onResume from restarting the animations after the fragment is paused and resumed.
     */
    private boolean animStarted = false;

    /**
     * The same host object as listener, cast to the concrete activity so that onClick can ask it
     * for demo info.
     */
    CPlanTimeLineActivity activity;

    public static CPlanGuideStartAnimFragment newInstance(String tripTitle, String userName,String doyenNick) {
        CPlanGuideStartAnimFragment fragment = new CPlanGuideStartAnimFragment();
        Bundle args = new Bundle();
        args.putString("tripTitle", tripTitle);
        args.putString("userName", userName);
        args.putString("doyenNick",doyenNick);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnGuideStartListener and must also be a
            // CPlanTimeLineActivity. If either cast fails, a ClassCastException is thrown naming
            // the listener interface.
            listener = (OnGuideStartListener) activity;
            this.activity = (CPlanTimeLineActivity)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGuideStartListener");

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three strings stay null, and the labels built in initViews will
        // then contain the text "null".
        if (getArguments() != null) {
            tripTitle = getArguments().getString("tripTitle");
            userName = getArguments().getString("userName");
            doyenNick = getArguments().getString("doyenNick");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cplan_guide_start_anim;
    }

    @Override
    protected void initViews(View view) {
        lineView = (ExpandLineView) findView(view, R.id.myView);
        container = (ViewGroup) ViewUtils.findView(view, R.id.container);
        findView(view,R.id.cplan_guide_init_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is the host activity, which replaces this fragment with the
                // timeline content.
                listener.onGuideStart();
            }
        });

        //get button views
        buttons[0] = (ExpandImage) findView(view,R.id.button1);
        buttons[1] = (ExpandImage) findView(view, R.id.button2);
        buttons[2] = (ExpandImage) findView(view, R.id.button3);
        buttons[3] = (ExpandImage) findView(view, R.id.button4);
        buttons[4] = (ExpandImage) findView(view, R.id.button5);

        // Only the first four buttons get this listener, and onClick handles exactly those four
        // ids.
        buttons[0].setOnClickListener(this);
        buttons[1].setOnClickListener(this);
        buttons[2].setOnClickListener(this);
        buttons[3].setOnClickListener(this);

        //set the path listener
        for (ExpandImage button: buttons) {
            // Every button, the fifth included, reports its expansion path to lineView.
            button.setPathListner(lineView);
        }

        //ring imageviews
        ring1View = findView(view, R.id.radio_white_ring_1);
        ring2View = findView(view, R.id.radio_white_ring_2);

        authorView = (TextView) findView(view,R.id.tvAuthor);

        //set initial title view
        TextView initialTitle = (TextView) findView(view,R.id.cplain_initial_title);
        // The title label joins a fixed prefix, the user name and the trip title. The author label
        // puts a fixed prefix before doyenNick.
        initialTitle.setText("给  "+userName+" "+tripTitle);
        authorView.setText("出品人:"+doyenNick);
        authorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!animStarted) {
            startRingAnimations();
            animStarted = true;
        }
    }

    private int dpToPx(int dp){
        return DensityUtils.dip2px(getActivity(),dp);
    }

    /**
     * Each button is given the container as its parent layout before expanding. Each of the four
     * startExpand calls passes a label, a pixel length from dpToPx, a float and three ints. Only
     * the last int differs between calls, rising by 100 per button from 500 to 800.
     */
    private void startRingAnimations() {
        for (ExpandImage button : buttons) {
            button.setParentLayout(container);
        }
        buttons[0].startExpand(ResourceUtil.getString(R.string.cplan_guice_title_remain),dpToPx(120),-200f,250,250,500);
        buttons[1].startExpand(ResourceUtil.getString(R.string.cplan_guice_title_voice),dpToPx(133),-145f,250,250,600);
        buttons[2].startExpand(ResourceUtil.getString(R.string.cplan_guice_title_tips),dpToPx(127),-96f,250,250,700);
        buttons[3].startExpand(ResourceUtil.getString(R.string.cplan_guice_title_nav),dpToPx(117),-20f,250,250,800);

        ring1View.setVisibility(View.VISIBLE);
        ring2View.setVisibility(View.VISIBLE);
        // Both rings become visible at 30% opacity. They then scale to 1.8 times their size while
        // fading to 0 over 3000 ms. Ring one has an 800 ms start delay and ring two a 2300 ms
        // delay, so ring two begins 1500 ms later.
        com.nineoldandroids.view.ViewHelper.setAlpha(ring1View,0.3f);
        com.nineoldandroids.view.ViewHelper.setAlpha(ring2View,0.3f);
        ring1Animator =  com.nineoldandroids.view.ViewPropertyAnimator.animate(ring1View).setDuration(3000).scaleX(1.8f)
                .scaleY(1.8f).alpha(0).setStartDelay(800).setInterpolator(new DecelerateInterpolator())
                .setListener(new RingOneAnimListener(this));

        ring2Animator = com.nineoldandroids.view.ViewPropertyAnimator.animate(ring2View).setDuration(3000).scaleX(1.8f).scaleY(1.8f).alpha(0)
                .setInterpolator(new DecelerateInterpolator()).setStartDelay(2300).setListener(new RingTwoAnimListener(this));
    }

    @Override
    public void onClick(View view) {
        // For any id other than button1 to button4, index and title keep 0 and null.
        int index = 0;
        String title = null;
        switch (view.getId()){
            case R.id.button1:
                title = ResourceUtil.getString(R.string.cplan_guice_title_remain);
                index = 0;

                break;
            case R.id.button2:
                title = ResourceUtil.getString(R.string.cplan_guice_title_voice);
                index = 1;

                break;
            case R.id.button3:
                title = ResourceUtil.getString(R.string.cplan_guice_title_tips);
                index = 2;

                break;
            case R.id.button4:
                title = ResourceUtil.getString(R.string.cplan_guice_title_nav);
                index = 3;
                break;
        }
        // The tip dialog goes through the child fragment manager, so it belongs to this fragment.
        // The index picks the icon and texts in CPlanGuidTipFragment.
        TripUiHelper.showGuideTip(getChildFragmentManager(),index);
        // A demo trip, meaning the activity returns non-null demo info, is tracked without a user
        // name. Otherwise the user name from the arguments is sent.
        if (activity !=null && activity.getDemoInfo()!= null) {
            AppTrackingUtil.trackDemoGuideClick(activity,title); //Demo的打点
        } else {
            AppTrackingUtil.trackGuideClick(activity,title,userName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the animators created in startRingAnimations.
        ring1Animator.cancel();
        ring2Animator.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity once this fragment is detached.
        listener = null;
    }

    public interface OnGuideStartListener {
        public void onGuideStart();
    }

}
