/*
 * Shows the trip page for users who are not logged in. It has a sample trip card filled from a
 * demo trip, four guide items that each open the timeline at their own position, and a help button
 * that opens the H5 helper page. Demo data comes from requestTripDemo's onSuccess or from a
 * TripDemoEvent. Both paths store demoInfo and update the nick, title and image views. Tapping the
 * card opens the timeline with demoInfo when it is present, and otherwise retries the load. The
 * AfterViews methods run once the subclass has bound the views.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.client.RequestManager;
import com.dorletix.android.libshijiebang.tracking.AppTrackingUtil;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripDemoEvent;
import com.dorletix.android.dorletix.trip.data.parser.demo.TripDemoBinder;
import com.dorletix.android.dorletix.trip.model.TripDemoInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.CPlanTimeLineActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.utils.ViewUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 无登录页
 */
@EFragment(R.layout.fragment_trip_unlogin)
public class TripNologinFragment extends BaseFragment {
    /**
     * Fragment tag that show uses to find an instance that already exists.
     */
    private static final String TAG = "TripNologinFragment";
    /**
     * DataCache key for the cached demo trip JSON.
     */
    public static final String DEMO_TAG = "Tag_demo_trip";
    @ViewById
    ImageView imageView;
    @ViewById
    TextView titleView;
    @ViewById
    TextView nickView;
    @ViewById
    FrameLayout customContainer;
    @ViewById
    LinearLayout container;
    /**
     * Null until onSuccess or onEvent delivers data, and onTripClick branches on it.
     */
    private TripDemoInfo demoInfo;
    TripDemoBinder dataParser = new TripDemoBinder();

    /**
     * Reuses the fragment found under TAG or creates the subclass with an empty Bundle, and in
     * both cases replaces frameId with it. commitAllowingStateLoss lets this run after state is
     * saved, but the transaction may then be lost on restore. The class lock serialises concurrent
     * calls.
     */
    public static TripNologinFragment show(FragmentManager fm, int frameId) {
        synchronized (TripNologinFragment.class) {
            TripNologinFragment mFragment = (TripNologinFragment) fm.findFragmentByTag(TAG);
            if (mFragment == null) {
                mFragment = new TripNologinFragment_();
                mFragment.setArguments(new Bundle());
                fm.beginTransaction().replace(frameId, mFragment, TAG)
                  .commitAllowingStateLoss();
            } else {
                fm.beginTransaction().replace(frameId, mFragment, TAG)
                  .commitAllowingStateLoss();
            }
            return mFragment;
        }
    }

    @AfterViews
    void setupBackground() {
        ViewUtils.applyBackground(customContainer);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Click
    void onHelpClick(View view) {
        AppTrackingUtil.trackTripHelp(getSafeContext());
        HelperH5Activity.start(getSafeContext());
    }

    /**
     * Appends four items in order with positions 0 to 3, and each item passes its position to
     * CPlanTimeLineActivity.
     */
    @AfterViews
    void addGuideItems() {
        container.addView(createGuideItem(R.drawable.trip_sample_1, R
                .string.cplan_guice_title_nav, R.string.cplan_guice_nav, 0));
        container.addView(createGuideItem(R.drawable.trip_sample_2, R
                .string.cplan_guice_title_voice, R.string.cplan_guice_voice, 1));
        container.addView(createGuideItem(R.drawable.trip_sample_3, R
                .string.cplan_guice_title_tips, R.string.cplan_guice_tips, 2));
        container.addView(createGuideItem(R.drawable.trip_sample_5, R
                .string.cplan_guice_title_remain, R.string.cplan_guice_remain, 3));

    }

    private View createGuideItem(int icon, int titleRes, int subtitleRes,
                                 final int position) {
        // Inflated without a parent, so the layout params are set by hand. Each item gets weight
        // 1, so the LinearLayout shares its space equally among them.
        View itemView = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_trip_prompt, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT, 1);
        itemView.setLayoutParams(params);
        ImageView iconView = (ImageView) itemView.findViewById(R.id.ivIndicator);
        TextView titleView = (TextView) itemView.findViewById(R.id.tvTitle);

        iconView.setImageResource(icon);
        titleView.setText(titleRes);

        // position is final so that the anonymous listener can capture it.
        itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CPlanTimeLineActivity.start(getActivity(), position);
            }
        });
        return itemView;
    }

    @Click
    void onTripClick(View v) {
        // The cached JSON goes to the parser, but demoInfo is set only in onSuccess and onEvent,
        // so the branch below depends on earlier deliveries.
        JSONObject datas = DataCache.get(getSafeContext()).getAsJSONObject(DEMO_TAG);
        dataParser.parse(datas);
        if (demoInfo != null) {
            // tid becomes a String by concatenation. author must be non-null here or the call
            // throws.
            CPlanTimeLineActivity.start(getActivity(), demoInfo.tid + "", demoInfo
                    .title, null, demoInfo.author.nick, demoInfo);
        } else {
            // When offline, only a message is shown and nothing is retried.
            boolean isConnected = NetworkUtils.isConnected(getSafeContext());
            if (isConnected) {
                ToastUtils.show("正在加载数据，请稍等……");
                loadDemoData();
            } else {
                ToastUtils.show("无法连接网络，请稍后重试");
            }
        }
    }

    @AfterViews
    void loadDemoData() {
        boolean isConnected = NetworkUtils.isConnected(getSafeContext());
        if (isConnected) {
            RequestManager.getInstance().requestTripDemo(getSafeContext(), new RequestManager.RequestListener<TripDemoInfo>() {
                @Override
                public void onSuccess(TripDemoInfo data) {
                    // Stored before the null check, so a null response clears any earlier
                    // demoInfo.
                    demoInfo = data;
                    if (data == null) {
                        return;
                    }
                    // The first user's nick is formatted into trip_sample_text_format. Empty title
                    // or image values leave those views unchanged.
                    if (data.user != null && data.user.size() > 0) {
                        String nick = data.user.get(0).nick;
                        nickView.setText(String.format(ResourceUtil
                                .getString(R.string
                                        .trip_sample_text_format), nick));
                    }
                    if (!TextUtils.isEmpty(data.title)) {
                        titleView.setText(data.title);
                    }
                    if (!StringUtils.isEmpty(data.image)) {
                        PicassoUtils.setPicassoDefault(imageView,
                                data.image);
                    }
                }

                // Errors are ignored, so demoInfo and the views keep their previous state.
                @Override
                public void onError(int code, String errorMsg) {
                }
            });
        } else {
            // When offline, any cached JSON is handed to the parser, and no view is updated
            // directly here.
            JSONObject datas = DataCache.get(getSafeContext())
                    .getAsJSONObject(DEMO_TAG);
            if (datas != null) {
                dataParser.parse(datas);
            }
        }
    }

    @Override
    public boolean isEventEnabled() {
        return true;
    }

    /**
     * Follows the same update steps as onSuccess. A null info clears demoInfo and leaves the views
     * unchanged.
     */
    public void onEvent(TripDemoEvent event) {
        demoInfo = event.info;

        if (demoInfo != null) {
            if (demoInfo.user != null && demoInfo.user.size() > 0) {
                String nick = demoInfo.user.get(0).nick;
                nickView.setText(String.format(ResourceUtil.getString(R.string.trip_sample_text_format), nick));
            }
            if (!TextUtils.isEmpty(demoInfo.title)) {
                titleView.setText(demoInfo.title);
            }
            if (!StringUtils.isEmpty(demoInfo.image)) {
                PicassoUtils.setPicassoDefault(imageView, demoInfo.image);
            }
        }
    }
}
