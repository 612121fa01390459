package com.dorletix.android.dorletix.ui.cplan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.widgets.ExpandImage;
import com.dorletix.android.libshijiebang.widgets.ExpandLineView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 开始画面播放动画。
 * use the {@link CPlanGuideStartAnimFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CPlanGuideStartAnimFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "CPlanGuideStartAnim";
    private static final String EXTRA_TITLE = "extraTitle";
    private static final int NUM_EXPAND_IMAGE = 5;
    private ExpandLineView mExpandLineView;
    private View mRadioRing1;
    private View mRadioRing2;
    ViewPropertyAnimator v1;
    ViewPropertyAnimator v2;
    private View mRootView;
    private ViewGroup viewGroup;
    /**
     * All five images get the path listener and parent layout. Only the first four get click
     * listeners and an expand animation.
     */
    private ExpandImage[] mExpandImages = new ExpandImage[NUM_EXPAND_IMAGE];
    private OnGuideStartListener mListener;
    private String mTitle;
    private TextView title;
    private TripDemoInfo demoInfo;
    private String userName;

    /**
     * Use this factory method to create a new instance of this fragment using the provided parameters.
     *
     * @return A new instance of fragment CPlanGuideStartAnimFragment.
     */
    public static CPlanGuideStartAnimFragment newInstance(String title) {
        CPlanGuideStartAnimFragment fragment = new CPlanGuideStartAnimFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    public CPlanGuideStartAnimFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTitle = getArguments().getString(EXTRA_TITLE);
        }
        // onAttach runs before onCreate, so activity is already set here.
        userName = LoginInfo.getUserName(activity);

    }

    @Override
    public void onClick(View v) {
        // 计算点击了哪。
        int id = v.getId();
        // Only button1 to button4 open a dialog. Any other id sends des as null to the analytics
        // call.
        String des = null;
        if (id == R.id.button1) {
            showDialog(1);
            des = ResourceUtil.getString(R.string.cplan_guice_title_remain);
        } else if (id == R.id.button2) {
            showDialog(2);
            des = ResourceUtil.getString(R.string.cplan_guice_title_voice);
        } else if (id == R.id.button3) {
            showDialog(3);
            des = ResourceUtil.getString(R.string.cplan_guice_title_tips);
        } else if (id == R.id.button4) {
            showDialog(4);
            des = ResourceUtil.getString(R.string.cplan_guice_title_nav);
        }
        // 统计点击
        if (demoInfo != null) {
            AnalysisUtilsNew.onModelProduction(activity, des);
        } else {
            AnalysisUtilsNew.onMineProduction(activity, des, userName);
        }
    }

    private void showDialog(int position) {
        CPlanGuidTipFragment tip = CPlanGuidTipFragment.getInstance(position);
        // The fragment tag is the position, e.g. "3", so each tip dialog has its own tag.
        tip.show(getChildFragmentManager(), "" + position);

    }

    @Override
    protected void setupViews(View view) {
        mExpandLineView = (ExpandLineView) v(view, R.id.myView);
        viewGroup = ViewUtils.findView(view, R.id.container);

        v(view, R.id.cplan_guide_init_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is set in onAttach and cleared in onDetach.
                mListener.startGuide();
                if (demoInfo != null) {
                    AnalysisUtilsNew.onModelStart(activity);
                } else {
                    AnalysisUtilsNew.onMineStart(activity, userName);
                }
            }
        });

        mExpandImages[0] = (ExpandImage) v(view, R.id.button1);
        mExpandImages[1] = (ExpandImage) v(view, R.id.button2);
        mExpandImages[2] = (ExpandImage) v(view, R.id.button3);
        mExpandImages[3] = (ExpandImage) v(view, R.id.button4);
        mExpandImages[4] = (ExpandImage) v(view, R.id.button5);
        mExpandImages[0].setOnClickListener(this);
        mExpandImages[1].setOnClickListener(this);
        mExpandImages[2].setOnClickListener(this);
        mExpandImages[3].setOnClickListener(this);

        // Each image reports its path to mExpandLineView.
        for (ExpandImage item : mExpandImages) {
            item.setPathListner(mExpandLineView);
        }
        mRadioRing1 = v(view, R.id.radio_white_ring_1);
        mRadioRing2 = v(view, R.id.radio_white_ring_2);
        tvAuthor = (TextView) v(view, R.id.tvAuthor);
        TextView textView = (TextView) v(view, R.id.cplain_initial_title);
        textView.setText(mTitle);
        if (activity != null) {
            demoInfo = activity.getDemoInfo();
        }
        if (demoInfo != null) {
            // Only the first user's nick is used, as a prefix to the title.
            if (demoInfo.user != null && demoInfo.user.size() > 0) {
                String userName = demoInfo.user.get(0).nick;
                textView.setText("给  " + userName + " " + mTitle);
            }
            if (demoInfo.author != null) {
                String author = demoInfo.author.nick;
                tvAuthor.setText("出品人:" + author);
                tvAuthor.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected int getRootViewId() {
        return R.layout.fragment_cplan_guide_start_anim;
    }

    private TextView tvAuthor;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must be both an OnGuideStartListener and a CPlanTimeLineActivity. Either
            // cast failing throws ClassCastException with the same message.
            mListener = (OnGuideStartListener) activity;
            this.activity = (CPlanTimeLineActivity) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGuideStartListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private CPlanTimeLineActivity activity;

    public interface OnGuideStartListener {
        public void startGuide();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();
        // mStarted keeps the entrance animation to the first resume, so returning from the
        // background does not replay it. It is an instance field, so a recreated fragment plays
        // the animation again.
        if (!mStarted) {
            startAnim();
            mStarted = true;
        }
    }

    private int dp2px(int i) {
        return DensityUtils.dp2px(getActivity(), i);
    }

    private void startAnim() {
        // Delays accumulate: the four items start at 500, 600, 700 and 800 ms, each with 250 ms
        // duration and 250 ms interval.
        int delay = 0;
        int duration = 250;
        int intervalDuration = 250;
        for (ExpandImage item : mExpandImages) {
            item.setParentLayout(viewGroup);
        }

        // item1
        ExpandImage child = mExpandImages[0];
        child.startExpand(ResourceUtil.getString(R.string.cplan_guice_title_remain), dp2px(120),
                -200, duration, intervalDuration, delay += 500);
        // item2
        child = mExpandImages[1];
        child.startExpand(ResourceUtil.getString(R.string.cplan_guice_title_voice), dp2px(133), -145, duration, intervalDuration,
                delay += 100);
        // item3
        child = mExpandImages[2];
        child.startExpand(ResourceUtil.getString(R.string.cplan_guice_title_tips), dp2px(127), -96, duration, intervalDuration,
                delay += 100);
        // item4
        child = mExpandImages[3];
        child.startExpand(ResourceUtil.getString(R.string.cplan_guice_title_nav), dp2px(117), -20, duration, intervalDuration,
                delay += 100);

        // ring anim.
        mRadioRing1.setVisibility(View.VISIBLE);
        mRadioRing2.setVisibility(View.VISIBLE);

        // Each ring starts at 30% alpha, then grows to 1.8x while fading to 0 over 3000 ms. Ring 1
        // starts at 800 ms and ring 2 at 2300 ms, 1500 ms later.
        ViewHelper.setAlpha(mRadioRing1, 0.3f);
        ViewHelper.setAlpha(mRadioRing2, 0.3f);
        v1 = ViewPropertyAnimator.animate(mRadioRing1)
                .setDuration(3000)
                .scaleX(1.8f)
                .scaleY(1.8f)
                .alpha(0)
                .setStartDelay(800)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
                                 @Override
                                 public void onAnimationStart(Animator animation) {
                                 }

                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     if (mDestroyed) {
                                         return;
                                     }
                                     // Reset to the start state before re-running; otherwise the
                                     // next run would begin at 1.8x scale and alpha 0.
                                     ViewHelper.setAlpha(mRadioRing1, 0.3f);
                                     ViewHelper.setScaleX(mRadioRing1, 1.0f);
                                     ViewHelper.setScaleY(mRadioRing1, 1.0f);

                                     ViewPropertyAnimator.animate(mRadioRing1)
                                             .setDuration(3000)
                                             .scaleX(1.8f)
                                             .scaleY(1.8f)
                                             .alpha(0)
                                             .setStartDelay(0);

                                 }

                                 @Override
                                 public void onAnimationCancel(Animator animation) {

                                 }

                                 @Override
                                 public void onAnimationRepeat(Animator animation) {

                                 }
                             }
                );

        v2 = ViewPropertyAnimator.animate(mRadioRing2)
                .setDuration(3000)
                .scaleX(1.8f)
                .scaleY(1.8f)
                .alpha(0)
                .setInterpolator(new DecelerateInterpolator())
                .setStartDelay(2300)
                .setListener(new Animator.AnimatorListener() {
                                 @Override
                                 public void onAnimationStart(Animator animation) {
                                 }

                                 @Override
                                 public void onAnimationEnd(Animator animation) {
                                     if (mDestroyed) {
                                         return;
                                     }
                                     ViewHelper.setAlpha(mRadioRing2, 0.3f);
                                     ViewHelper.setScaleX(mRadioRing2, 1.0f);
                                     ViewHelper.setScaleY(mRadioRing2, 1.0f);

                                     ViewPropertyAnimator.animate(mRadioRing2)
                                             .setDuration(3000)
                                             .scaleX(1.8f)
                                             .scaleY(1.8f)
                                             .alpha(0)
                                             .setStartDelay(0);

                                 }

                                 @Override
                                 public void onAnimationCancel(Animator animation) {

                                 }

                                 @Override
                                 public void onAnimationRepeat(Animator animation) {

                                 }
                             }
                );
    }

    private boolean mStarted = false;
    private boolean mDestroyed = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // v1 and v2 are assigned only in startAnim, on the first onResume.
        if (v1 != null) {
            v1.cancel();
        }
        if (v2 != null) {
            v2.cancel();
        }
    }
}
