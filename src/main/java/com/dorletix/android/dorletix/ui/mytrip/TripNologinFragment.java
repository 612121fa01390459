/*
 * Shows the trip screen for visitors who are not logged in: one button opens the helper H5 page,
 * and four prompt rows open guide dialogs. A preview card shows a demo trip, and tapping the card
 * opens that trip's timeline. The demo trip comes from the API after an access-token check, or
 * from DataCache when offline, and both paths go through the shared tripDemoHandler. Its onSuccess
 * stores the result in mTripDemoInfo and fills the preview views, and the card's click handler
 * reads that field to decide whether it can open the timeline yet.
 */
package com.dorletix.android.dorletix.ui.mytrip;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DataCache;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.oauth.OauthCheckService;
import com.dorletix.android.libshijiebang.Handler.TripDemoInfoHandler;
import com.dorletix.android.libshijiebang.pojo.TripDemoInfo;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.cplan.CPlanGuidTipFragment;
import com.dorletix.android.dorletix.ui.cplan.CPlanTimeLineActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.util.RecommendUtil;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

/**
 * 这个fragments,主要用于游客模式
 */
@EFragment(R.layout.fragment_trip_unlogin)
public class TripNologinFragment extends BaseFragment {
    private static final String TAG_TRIPNOLOGINFRAGMENT = "TripNologinFragment";
    public final static String TAG_TRIPINDO = "TAG_TRIPINDO";

    public final static String TAG_DEMO_TRIP = "Tag_demo_trip";

    private TripDemoInfo mTripDemoInfo;

    /**
     * Locking on the class keeps two concurrent callers from both missing the tag lookup and
     * creating two instances. Either way the found or new fragment is placed in containerId under
     * the same tag, so a later call finds and reuses it. commitAllowingStateLoss lets the replace
     * run even after the host's state has been saved, at the cost of the transaction not being
     * restored.
     */
    public static TripNologinFragment newInstance(FragmentManager _fm,int containerId) {
        synchronized (TripNologinFragment.class) {
            TripNologinFragment mTripNologinFragment = (TripNologinFragment) _fm.findFragmentByTag(TAG_TRIPNOLOGINFRAGMENT);
            if (mTripNologinFragment == null) {
            	mTripNologinFragment = new TripNologinFragment_();
                Bundle mBundle = new Bundle();
               mTripNologinFragment.setArguments(mBundle);
                _fm.beginTransaction().replace(containerId, mTripNologinFragment,TAG_TRIPNOLOGINFRAGMENT).commitAllowingStateLoss();

            }else{
            	 _fm.beginTransaction().replace(containerId, mTripNologinFragment,TAG_TRIPNOLOGINFRAGMENT).commitAllowingStateLoss();
            }
            return mTripNologinFragment;
        }
    }
    @ViewById
    FrameLayout flSeeCustom;

    /**
     * Sizes the demo-trip card through RecommendUtil before any content is loaded into it.
     */
    @AfterViews
    void initViews() {
        RecommendUtil.setAplanImageViewSize(flSeeCustom);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Logs the analytics click first, then opens the helper H5 page through the host activity.
     */
    @Click
    void btnCustomTrip(View _view) {
    	AnalysisUtilsNew.onTriplistDesitinationClick(getSJBActvity());
        HelperH5Activity.goXiaoBangShou(getSJBActvity());
    }

    @ViewById
    LinearLayout llContainer;

    /**
     * Page indices passed to CPlanGuidTipFragment.getInstance; each prompt row maps to one of them
     * by its title resource.
     */
    public static final int INDEXNAVI = 4;
    public static final int INDEXTIPS = 3;
    public static final int INDEXVOICE = 2;
    public static final int INDEXREMIN = 1;

    /**
     * Adds the rows in a fixed order: navigation, voice, tips, remain. Each row's click behaviour
     * comes from the title id passed here.
     */
    @AfterViews
    void initData() {
        llContainer.addView(getPromptItem(R.drawable.trip_sample_1, R.string.cplan_guice_title_nav, R.string.cplan_guice_nav));
        llContainer.addView(getPromptItem(R.drawable.trip_sample_2, R.string.cplan_guice_title_voice, R.string.cplan_guice_voice));
        llContainer.addView(getPromptItem(R.drawable.trip_sample_3, R.string.cplan_guice_title_tips, R.string.cplan_guice_tips));
        llContainer.addView(getPromptItem(R.drawable.trip_sample_5, R.string.cplan_guice_title_remain, R.string.cplan_guice_remain));
    }

    @ViewById
    ImageView ivTripImage;
    @ViewById
    TextView tvTripNick;
    @ViewById
    TextView tvTripTitle;

    /**
     * 获取操作提示项
     */
    private View getPromptItem(int img, final int title, int des) {
        // Inflating with a null root drops the layout's own params, so the next line sets width,
        // height and a weight of 1 explicitly.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_trip_prompt, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        ImageView imageView = (ImageView) view.findViewById(R.id.ivIndicator);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        imageView.setImageResource(img);
        tvTitle.setText(title);
        // The listener matches on the title resource id, so a row built with any other title shows
        // no dialog and logs a null label.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	String str = null;
                if (title == R.string.cplan_guice_title_remain){
                	showDialog(INDEXREMIN);
                	 str = "TripExplainGuideBtn";
                } 
                else if (title == R.string.cplan_guice_title_voice){
                	showDialog(INDEXVOICE);
                	str = "TripExplainVoiceBtn";
                }
                else if (title == R.string.cplan_guice_title_tips){
                	str = "TripExplainTipBtn";
                	showDialog(INDEXTIPS);
                }
                else if (title == R.string.cplan_guice_title_nav){
                	str = "TripExplainRemindBtn";
                	showDialog(INDEXNAVI);
                }
                AnalysisUtilsNew.onTripExplain(getActivity(), str);
            }
        });
        return view;
    }

    private void showDialog(int i) {
        // The index doubles as the fragment tag, for example "3" for the tips dialog.
        CPlanGuidTipFragment.getInstance(i).show(getChildFragmentManager(),i+"");
    }

    @Click
    void flSeeCustom(View _view) {
        // mTripDemoInfo is only assigned in the handler's onSuccess, so the timeline opens only
        // once a demo trip has been delivered. Otherwise it starts a request when online, or shows
        // a no-network toast.
        JSONObject demoTripsJson = DataCache.get(getSJBActvity()).getAsJSONObject(TAG_DEMO_TRIP);
        tripDemoHandler.getJsonValues(demoTripsJson);
        if (mTripDemoInfo != null) {
            CPlanTimeLineActivity.launch(getActivity(), "" + mTripDemoInfo.tid, mTripDemoInfo.title, mTripDemoInfo);
        } else if (NetworkUtils.isNetworkConnected(getSJBActvity())) {
            ToastUtils.show("正在加载数据，请稍等……");
            requestTripDemo();
        } else {
            ToastUtils.show("无法连接网络，请稍后重试");
        }
    }

    /**
     * request source from net
     */
    TripDemoInfoHandler tripDemoHandler = new TripDemoInfoHandler() {
        @Override
        public void onSuccess(TripDemoInfo tripInfo) {
            // The stored value is what flSeeCustom later checks, so a null result leaves the card
            // unable to open the timeline.
            mTripDemoInfo = tripInfo;
            if (mTripDemoInfo != null) {
                // Only the first user's nick is shown, formatted into the trip_sample_text_format
                // string.
                if (mTripDemoInfo.user != null && mTripDemoInfo.user.size() > 0) {
                    String user = mTripDemoInfo.user.get(0).nick;
                    tvTripNick.setText(String.format(ResourceUtil.getString(R.string.trip_sample_text_format), user));
                }

                String title = "";
                // Concatenating onto "" turns a null title into the text "null" rather than
                // throwing.
                title += mTripDemoInfo.title;

                tvTripTitle.setText(title);
                if (!StringUtils.isEmpty(mTripDemoInfo.image)) {
                    PicassoUtils.setPicassoDefault(ivTripImage, mTripDemoInfo.image);
                }
            }
        }

        @Override
        public void onCacheData(JSONObject obj) {
            // The null check skips caching once the fragment has no host activity. Caching also
            // happens only on Wi-Fi, so demo data fetched over mobile data is not kept for offline
            // use.
            if (getSJBActvity() != null) {
                if (NetworkUtils.isWifiConnected(getSJBActvity())) {
                    DataCache.get(getSJBActvity()).put(TAG_DEMO_TRIP, obj);
                }
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
        }

    };

    /**
     * Runs once when the views are bound, and again from flSeeCustom when no demo trip is held
     * yet. A failed token check is ignored silently. Offline, it uses the cached JSON only if some
     * is present.
     */
    @AfterViews
    void requestTripDemo() {
        if (NetworkUtils.isNetworkConnected(getSJBActvity())) {
            OauthCheckService.getInstance().checkAccessToken(getSJBActvity(), new OauthCheckService.OauthCheckCallback() {
                @Override
                public void onCheckSuccess() {

                    DorletixApiService.getInstance().geTripDemo(getSJBActvity(), tripDemoHandler);
                }

                @Override
                public void onCheckError(Throwable error, String content) {

                }
            });
        } else {
            JSONObject demoTripsJson = DataCache.get(getSJBActvity()).getAsJSONObject(TAG_DEMO_TRIP);
            if (demoTripsJson != null) {
                tripDemoHandler.getJsonValues(demoTripsJson);
            }
        }
    }

}
