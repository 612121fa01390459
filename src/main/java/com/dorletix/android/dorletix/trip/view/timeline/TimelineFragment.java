/*
 * Hosts the timeline in a vertical pager with one page, a TimeLineDetailFragment built from the
 * model in the arguments. The pager scrolls when the model says the trip has started, and again
 * when an EmptyPayload event arrives, such as the one TimelineGuideFragment's go button posts. A
 * user name is also derived from the login state.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.dorletix.android.libshijiebang.helper.UserHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.EmptyPayload;
import com.dorletix.android.dorletix.trip.controller.intentmodel.TimeLineIntentModel;
import com.dorletix.android.dorletixBase.widget.VerticalViewPager;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 描述：TimeLine
 */
@Deprecated
public class TimelineFragment extends BaseFragment {

    private TimeLineIntentModel timelineModel;
    private VerticalViewPager viewPager;
    private String userName;

    /**
     * The model is stored under timeline and onCreate reads it back, so a fragment made without
     * this factory has no model.
     */
    public static Fragment newInstance(TimeLineIntentModel model) {
        TimelineFragment fragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putParcelable("timeline", model);
        fragment.setArguments(args);
        return fragment;
    }

    public TimelineFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timelineModel = getArguments().getParcelable("timeline");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When logged in, the name is the nick of the first visible user in the model's demoInfo;
        // otherwise it comes from UserHelper.getUserName2.
        if (UserHelper.isLoggedIn(getAttachedContext())) {
            try {
                userName = timelineModel.demoInfo.visible_users.get(0).nick;
            } catch (Exception e) {
                // 没有可见用户时保持为空
            }
        } else {
            userName = UserHelper.getUserName2(getAttachedContext());
        }
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return TimeLineDetailFragment.newInstance(timelineModel);
                }
                return null;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        // Started trips scroll at once, with the same call that onEvent makes.
        if (timelineModel.hasStart) {

            viewPager.scrollToItem(1, true);

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_timeline_parent;
    }

    @Override
    protected void initView(View view) {
        viewPager = (VerticalViewPager) view.findViewById(R.id.vvpTimelineParent);
    }

    /**
     * Receives EmptyPayload through EventBus, as posted by TimelineGuideFragment's go button.
     */
    public void onEvent(EmptyPayload event) {
        viewPager.scrollToItem(1, true);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }
}
