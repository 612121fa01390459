/*
 * Start screen of the trip guide. It shows a title built from the trip and user names, an optional
 * author line, five expanding buttons (four with labels) and two pulsing rings. The go button
 * posts EmptyPayload on EventBus, and a tapped labelled button opens the matching guide tip
 * dialog. Animations start on the first onResume only, and onDestroy cancels both ring animators.
 * All five buttons report their paths to one ExpandLineView.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.ExpandImage;
import com.dorletix.android.libshijiebang.widgets.ExpandLineView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.EmptyPayload;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

public class TimelineGuideFragment extends BaseFragment implements View.OnClickListener {

    public static final String ANIM_TAG = "CPlanGuideStartAnim";
    /**
     * Size of buttons; initView fills positions 0 to 4 and the loops walk all of them.
     */
    private static final int IMAGE_COUNT = 5;

    private ExpandImage[] buttons = new ExpandImage[IMAGE_COUNT];
    private View ring1, ring2;

    private ExpandLineView lineView;
    private ViewGroup container;

    /**
     * Kept so onDestroy can detach the listeners and cancel both ring animations.
     */
    com.nineoldandroids.view.ViewPropertyAnimator ringOneAnimator, ringTwoAnimator;

    private String tripTitle;
    private String userName;
    private String doyenNick;
    private TextView authorView;

    /**
     * Guards startAnimations so that coming back to this fragment does not start the animations
     * again.
     */
    private boolean hasStarted = false;

    /**
     * Any of the strings may be null; onCreate copies them from the arguments, and initView
     * handles an empty user name or author.
     */
    public static TimelineGuideFragment newInstance(String tripTitle, String userName, String doyenNick) {
        TimelineGuideFragment fragment = new TimelineGuideFragment();
        Bundle args = new Bundle();
        args.putString("tripTitle", tripTitle);
        args.putString("userName", userName);
        args.putString("doyenNick", doyenNick);
        fragment.setArguments(args);
        return fragment;
    }

    public interface Callback {
        void onFinished();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tripTitle = getArguments().getString("tripTitle");
            userName = getArguments().getString("userName");
            doyenNick = getArguments().getString("doyenNick");
        }
    }

    @Override
    protected void initView(View root) {
        lineView = (ExpandLineView) findView(root, R.id.myView);
        container = (ViewGroup) ViewUtils.findView(root, R.id.container);

        // Posts a new EmptyPayload to EventBus. TimelineFragment.onEvent
        // handles EmptyPayload.
        findView(root, R.id.cplan_guide_init_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                de.greenrobot.event.EventBus.getDefault().post(new EmptyPayload());
            }
        });


        // Array order follows the layout ids button1 to button5; startAnimations uses the first
        // four positions in this order.
        buttons[0] = (ExpandImage) findView(root, R.id.button1);
        buttons[1] = (ExpandImage) findView(root, R.id.button2);
        buttons[2] = (ExpandImage) findView(root, R.id.button3);
        buttons[3] = (ExpandImage) findView(root, R.id.button4);
        buttons[4] = (ExpandImage) findView(root, R.id.button5);

        buttons[0].setOnClickListener(this);
        buttons[1].setOnClickListener(this);
        buttons[2].setOnClickListener(this);
        buttons[3].setOnClickListener(this);

        // Every button, the fifth included, shares the same line view as its path listener.
        for (ExpandImage button : buttons) {
            button.setPathListner(lineView);
        }
        ring1 = findView(root, R.id.radio_white_ring_1);
        ring2 = findView(root, R.id.radio_white_ring_2);

        authorView = (TextView) findView(root, R.id.tvAuthor);

        TextView title = (TextView) findView(root, R.id.cplain_initial_title);
        // An empty or null user name shows the bare trip title; otherwise user A and trip T give 给
        // A的 T.
        String firstTitle = TextUtils.isEmpty(userName) ? tripTitle : "给  " + userName + "的 " + tripTitle;
        title.setText(firstTitle);
        // The author line is made visible only for a non-empty nick; otherwise it keeps its layout
        // visibility.
        if (!TextUtils.isEmpty(doyenNick)) {
            String author = "出品人:" + doyenNick;
            authorView.setText(author);
            authorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // First resume only; later resumes leave the animations already started alone.
        if (!hasStarted) {
            startAnimations();
            hasStarted = true;
        }
    }

    /**
     * Needs an attached activity, since getActivity supplies the context for the conversion.
     */
    private int dpToPx(int dp) {
        return DensityUtils.dpToPx(getActivity(), dp);
    }

    /**
     * 开启所有动画
     */
    private void startAnimations() {
        //btn动画
        for (ExpandImage button : buttons) {
            // Each button gets the container as its parent layout before any animation starts.
            button.setParentLayout(container);
        }
        // Each labelled button gets its title text, a dp length converted to pixels and fixed
        // numbers as given. Only the text, the dp value, the second value and the last value
        // differ; the last rises 500, 600, 700, 800 from button to button.
        buttons[0].animateExpand(ResourceUtil.getString(R.string.cplan_guice_title_remain), dpToPx(120), -200, 250, 250, 500);
        buttons[1].animateExpand(ResourceUtil.getString(R.string.cplan_guice_title_voice), dpToPx(133), -145, 250, 250, 600);
        buttons[2].animateExpand(ResourceUtil.getString(R.string.cplan_guice_title_tips), dpToPx(127), -96, 250, 250, 700);
        buttons[3].animateExpand(ResourceUtil.getString(R.string.cplan_guice_title_nav), dpToPx(117), -20, 250, 250, 800);

        //光球动画
        ring1.setVisibility(View.VISIBLE);
        ring2.setVisibility(View.VISIBLE);
        // Both rings start at 30% opacity and normal scale, the same state the end listeners
        // restore before each new run.
        com.nineoldandroids.view.ViewHelper.setAlpha(ring1, 0.3F);
        com.nineoldandroids.view.ViewHelper.setAlpha(ring2, 0.3F);

        // A pulse scales a ring to 1.8 times and fades it to 0 over 3000 ms with deceleration;
        // ring one first waits 800 ms.
        ringOneAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(ring1)
                .setDuration(3000L)
                .scaleX(1.8F)
                .scaleY(1.8F)
                .alpha(0F)
                .setStartDelay(800)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        // Puts ring one back to its starting alpha and scale, then starts the same
                        // pulse with no delay.
                        com.nineoldandroids.view.ViewHelper.setAlpha(ring1, 0.3F);
                        com.nineoldandroids.view.ViewHelper.setScaleX(ring1, 1.0F);
                        com.nineoldandroids.view.ViewHelper.setScaleY(ring1, 1.0F);
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(ring1)
                                .setDuration(3000L)
                                .scaleX(1.8F)
                                .scaleY(1.8F)
                                .alpha(0F)
                                .setStartDelay(0L);


                    }

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });

        // Ring two waits 2300 ms, which is 1500 ms after ring one, so the pulses are offset by
        // half of a 3000 ms run.
        ringTwoAnimator = com.nineoldandroids.view.ViewPropertyAnimator.animate(ring2)
                .setDuration(3000L)
                .scaleX(1.8F)
                .scaleY(1.8F)
                .alpha(0F)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(2300)
                .setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                        com.nineoldandroids.view.ViewHelper.setAlpha(ring2, 0.3F);
                        com.nineoldandroids.view.ViewHelper.setScaleX(ring2, 1.0F);
                        com.nineoldandroids.view.ViewHelper.setScaleY(ring2, 1.0F);
                        com.nineoldandroids.view.ViewPropertyAnimator.animate(ring2)
                                .setDuration(3000L)
                                .scaleX(1.8F)
                                .scaleY(1.8F)
                                .alpha(0F)
                                .setStartDelay(0L);
                    }

                    @Override
                    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Maps button ids to 0 to 3, the same position the matching title string has in
        // TimelineGuidTipFragment's arrays; any other id keeps 3.
        int index = 3;
        if (v.getId() == R.id.button1) {
            ResourceUtil.getString(R.string.cplan_guice_title_remain);
            index = 0;
        } else if (v.getId() == R.id.button2) {
            ResourceUtil.getString(R.string.cplan_guice_title_voice);
            index = 1;
        } else if (v.getId() == R.id.button3) {
            ResourceUtil.getString(R.string.cplan_guice_title_tips);
            index = 2;
        } else if (v.getId() == R.id.button4) {
            ResourceUtil.getString(R.string.cplan_guice_title_nav);
            index = 3;
        }
        // The child fragment manager is passed, so the tip dialog belongs to this fragment.
        TripUtils.showGuideTip(getChildFragmentManager(), index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is cleared before cancel, so a callback fired while cancelling cannot start
        // a new pulse after the fragment is destroyed.
        if (ringOneAnimator != null) {
            ringOneAnimator.setListener(null);
            ringOneAnimator.cancel();

        }
        if (ringTwoAnimator != null) {
            ringTwoAnimator.setListener(null);
            ringTwoAnimator.cancel();

        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cplan_guide_start_anim;
    }
}
