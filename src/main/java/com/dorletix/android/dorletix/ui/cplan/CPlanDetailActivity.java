/*
 * Shows one plan item's detail screen: a header with cover or image carousel, title, author and
 * view count, an expandable list of description rows, an optional audio player, and, for traffic
 * items, a small route map. A fresh launch reads the pid, traffic flag, PoaData and demo flag from
 * the Intent and fetches the detail through DorletixApiService. A restore reads them, plus the
 * saved DetailContent, from the Bundle and skips the request. Either way dealData runs
 * fillContent, which builds the list rows and route, and then initPlayer. The route points in
 * routeList are filled by formatPolyLine and later used by both the map fragment and the
 * full-screen map. Map, guide and audio actions are gated by poaData.privileges when poaData is
 * present.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.SocialSDK.ShareUtils;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.pojo.DorletixException;
import com.dorletix.android.libshijiebang.Handler.CPlanPOAlHandler;
import com.dorletix.android.libshijiebang.audioPlayer.v2.PlayerWrapper;
import com.dorletix.android.libshijiebang.events.PlayAudioEvent;
import com.dorletix.android.libshijiebang.pojo.CPlanDetail;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.utils.SJBViewUtil;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.MapActivity;
import com.dorletix.android.dorletix.ui.googlemap.SjbMapFragment;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.utils.DialogUtil;
import com.dorletix.android.dorletix.utils.ErrorUtil;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.ui.template.base.BaseActivity;
import com.dorletix.googlemap.model.LatLng;
import com.dorletix.googlemap.utils.GoogleMapUtils;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class CPlanDetailActivity extends BaseActivity implements View.OnClickListener,
        LoadStateFragment.OnReloadClickListener, CPlanDetailTopPicFragment.CPlanDetailTopPicChildFragment.OnCplanTopClick,
        SjbMapFragment.OnClickMapListener {

    private ExpandableListView lvDes;
    private TextView tvTitle;

    /**
     * Initial action bar title used by setupViews before any content arrives; fillContent later
     * replaces the bar title with content.title. Being static, it is shared by all instances.
     */
    private static String title = " ";

    private TextView tvAuthor;
    private TextView tvViewNO; // view number
    private ImageView ivTop;
    private ImageView ivSeeMap;
    private TextView tvMersTitle;
    private View headView;
    /**
     * Intent key for the traffic flag; mIsTraffic switches the screen between the route layout
     * (map, travel mode, steps) and the place layout (cover, place name, address).
     */
    public static final String EXTRA_IS_TRAFFIC = "isTraffic";
    private boolean mIsTraffic;
    public static final String PID_TAG = "pid_tag";
    public static final String POADATA_TAG = "poaData_tag";
    /**
     * Intent key for the demo flag; isDemo picks the model-item analytics calls over the user's
     * own, and formatMerchsInfo adds nothing when it is set.
     */
    public static String ISDEMO_TAG = "ISDEMO_TAG";

    private String pid;
    public static final int TRAFPOA = 1;
    public static final int NOTTRAFPOA = 2;
    /**
     * Set in onDestroy so a detail response that arrives after the screen is gone does not touch
     * its views.
     */
    private boolean isStop = false;
    private LoadStateFragment loadState = null;
    /**
     * Content from the server or the saved state; it is the value saved in onSaveInstanceState and
     * read by onclick for carousel images.
     */
    private CPlanDetail.DetailContent detailContent;

    private ArrayList<CPlanDetail.DetailContent.POIInfo> mPois;
    /**
     * Plan-side data passed in by the caller; when present its privileges decide whether map,
     * guide and audio actions run, and its title feeds analytics.
     */
    private TripDetail.PoaData poaData;
    private static final String TAG_SAVE_PID = "TAG_SAVE_PID";
    private static final String TAG_SAVE_POADETAIL = "TAG_SAVE_POADETAIL";
    private static final String TAG_SAVE_POA = "TAG_SAVE_POAD";
    private static final String TAG_SAVE_MISTRAFFIC = "TAG_SAVE_MISTRAFFIC";
    private static final String TAG_SAVE_ISDEMO = "TAG_SAVE_ISDEMO";
    private boolean isDemo = false;
    private View mMapLayout;
    private TextView tvBible;
    /**
     * Encoded overview polyline of the first route, or null when the directions lack a route;
     * formatPolyLine prefers it over POI coordinates.
     */
    private String mPolyLine;
    private String mTitle;
    /**
     * Set only when content.bible equals "1"; goBible opens this URL.
     */
    private String mBibleUrl;
    /**
     * Created only when the content has voice; null otherwise, which is why every player call
     * checks it.
     */
    PlayerWrapper wrapper;
    private View playerView;
    private String mCover;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userName = LoginInfo.getUserName(this);
        setListeners();
        // A restore rebuilds the screen from saved fields and calls dealData without a network
        // request, so detailContent must have been saved for this path.
        if (savedInstanceState != null) {
            pid = (String) savedInstanceState.get(TAG_SAVE_PID);
            isDemo = savedInstanceState.getBoolean(TAG_SAVE_ISDEMO);
            mIsTraffic = savedInstanceState.getBoolean(TAG_SAVE_MISTRAFFIC);
            poaData = (TripDetail.PoaData) savedInstanceState.get(TAG_SAVE_POA);
            detailContent = (CPlanDetail.DetailContent) savedInstanceState.get(TAG_SAVE_POADETAIL);
            dealData();
        } else {
            // Missing extras fall back to false for both flags; pid and poaData stay null when
            // absent.
            pid = getIntent().getStringExtra(PID_TAG);
            mIsTraffic = getIntent().getBooleanExtra(EXTRA_IS_TRAFFIC, false);
            poaData = (TripDetail.PoaData) getIntent().getSerializableExtra(POADATA_TAG);
            isDemo = getIntent().getBooleanExtra(ISDEMO_TAG, false);
            requsetData();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pid, detailContent and poaData are written only when present, so onCreate reads back
        // null for whichever was skipped.
        if (!StringUtils.isEmpty(pid)) {
            outState.putString(TAG_SAVE_PID, pid);
        }
        if (detailContent != null) {
            outState.putParcelable(TAG_SAVE_POADETAIL, detailContent);
        }
        if (poaData != null) {
            outState.putSerializable(TAG_SAVE_POA, poaData);
        }
        outState.putBoolean(TAG_SAVE_MISTRAFFIC, mIsTraffic);
        outState.putBoolean(TAG_SAVE_ISDEMO, isDemo);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_cplan_detail);

    }

    @Override
    protected void setupViews() {
        setupActionbarWithUp(title);
        lvDes = v(R.id.lvDes);
        // The header is inflated without a parent and added before any adapter is set on lvDes.
        headView = getLayoutInflater().inflate(R.layout
                .cplan_detail_listview_header, null);
        lvDes.addHeaderView(headView);
        mMapLayout = v(R.id.map_container);
        ivTop = v(R.id.ivTop);
        // Traffic items never show the cover image; fillContent applies the same rule again once
        // data arrives.
        ivTop.setVisibility(mIsTraffic ? View.INVISIBLE : View.VISIBLE);
        ivSeeMap = v(R.id.ivSeeMap);
        tvTitle = v(R.id.tvTitle);
        tvAuthor = v(R.id.tvAuthor);
        tvViewNO = v(R.id.tvViewNo);
        tvBible = v(R.id.tvbible);
        playerView = v(R.id.audiaPlayer);
        lvDes.setGroupIndicator(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Binds this activity as click handler for the map button, guide text and cover image; onClick
     * dispatches on the view id.
     */
    private void setListeners() {
        ivSeeMap.setOnClickListener(this);
        tvBible.setOnClickListener(this);
        ivTop.setOnClickListener(this);
    }

    /**
     * The up button finishes the activity, which also stops the audio player through finish; other
     * items go to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean res = false;
        if (item.getItemId() == android.R.id.home) {
            finish();
            res = true;
        } else {
            res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    public void onEvent(PlayAudioEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void dealData() {
        fillContent(detailContent);
        initPlayer(detailContent);
    }

    /**
     * Loads the detail for pid; also called from onReloadClick, so each retry starts with a new
     * load-state fragment in onStart.
     */
    private void requsetData() {
        DorletixApiService.getInstance().getPOADetail(this, pid, new CPlanPOAlHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The load-state fragment is created when the request starts and is used by every
                // callback below, so those callbacks rely on onStart having run first.
                loadState = (LoadStateFragment) LoadStateFragment.getInstanceAndCommit
                        (CPlanDetailActivity.this, getSupportFragmentManager(),
                                R.id.loadStateContainer);
            }

            @Override
            public void onDetailSuccess(CPlanDetail.DetailContent _detailContent) {
                super.onDetailSuccess(_detailContent);
                if (!isStop) {
                    // The success branch hides the load state, stores the result and builds the
                    // screen; it does nothing once isStop is set.
                    loadState.loadSuccess(ivTop, CPlanDetailActivity.this);
                    detailContent = _detailContent;
                    dealData();
                }
            }

            @Override
            public void onSJBFailure(Throwable error, String content) {
                ErrorUtil.report(getClass(), error, content);
                // Network errors get the no-network retry text; anything else gets a generic
                // data-error message. Both leave the retry control to call onReloadClick.
                if (!NetworkUtils.isNetworkConnected(CPlanDetailActivity.this)) {
                    loadState.loadFailed(ivTop,
                            CPlanDetailActivity.this.getString(R.string.msg_network_not_work_reclick), 0);
                } else {
                    loadState.loadFailed(ivTop,
                            "数据异常，请点击重试", 0);
                }
            }

            @Override
            public void onServerError(DorletixException _exp) {
                ErrorUtil.report(getClass(), _exp, _exp.getMessage());
                // Server errors show the server's own message in the load-state view.
                loadState.loadFailed(ivTop, _exp.getMessage(), 0);
            }
        });
    }

    /**
     * Shows the audio player only when the content reports voice, and hides it again if the voice
     * URL is empty.
     */
    private void initPlayer(CPlanDetail.DetailContent detailContent) {
        if (detailContent.voice.hasVoice()) {
            playerView.setVisibility(View.VISIBLE);
            wrapper = new PlayerWrapper(this, playerView, 8889);
            Logger2.e("initPlayer url = %s", detailContent.voice.url);
            // Returning false from this callback blocks playback: with poaData present and voice
            // not allowed, the privilege text is shown instead. With no poaData, playback is
            // always allowed.
            wrapper.setAudioCallBack(new PlayerWrapper.PlayAudioCallBack() {
                @Override
                public boolean onClick() {
                    boolean canReady = true;
                    if (poaData != null && !poaData.privileges
                            .canVoice()){
                        sendPrivileg(poaData.privileges.info);
                        canReady = false;
                    }
                    return canReady;
                }
            });
            String url = detailContent.voice.url;
            if (!StringUtils.isEmpty(url)) {
                url = detailContent.voice.url;
                wrapper.setAudioUrl(url, false);
            } else {
                playerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the header, builds the list rows and the route from one content object; in traffic
     * mode the map fragment is added first so setupMap at the end has a fragment to draw on.
     */
    private void fillContent(CPlanDetail.DetailContent content) {
        if (mIsTraffic) {
            ivSeeMap.setImageResource(R.drawable.guide_start);
            initMap();
        } else {
            ivSeeMap.setImageResource(R.drawable.cplan_map_detail);
        }

        // detailInfo keeps this content for goPicDetail.
        this.detailInfo = content;

        tvTitle.setText(content.title);
        String title = content.title;
        setupActionbarWithUp(title);
        String nick = content.author.nick;
        // Author nicknames longer than six characters are cut to six plus an ellipsis; an
        // eight-character nick shows its first six characters followed by the ellipsis.
        if (nick.length() > 6) {
            nick = nick.substring(0, 6) + "……";
        }
        tvAuthor.setText(getString(R.string.cplan_detail_author, nick));
        tvViewNO.setText("人气：" + content.view_num);

        if (!mIsTraffic) {
            ivTop.setVisibility(View.VISIBLE);
            // With a cover URL the cover loads into ivTop; without one a placeholder loads and
            // ivTop stops taking clicks, so goPicDetail cannot start from it.
            if (!mIsTraffic && !TextUtils.isEmpty(content.cover))
                Picasso.with(this).load(content.cover).fit().centerCrop().into(ivTop);
            else {
                Picasso.with(this).load(R.drawable.sjb_pic_holder_big).fit().centerCrop().into(ivTop);
                ivTop.setClickable(false);
            }

            // A non-empty image list replaces the single cover with a carousel fragment in
            // top_container and hides ivTop; commitAllowingStateLoss lets this run even after
            // state has been saved.
            if (content.images != null && content.images.size() > 0) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.top_container, CPlanDetailTopPicFragment
                                .getInstance(content.images))
                        .commitAllowingStateLoss();
                ivTop.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mIsTraffic) {
                ivTop.setVisibility(View.INVISIBLE);
                tvBible.setVisibility(View.GONE);
            }
        }

        // This check runs after the traffic branch and can show tvBible again; the hide at the
        // bible flag check below is what decides in the end.
        if (TextUtils.isEmpty(content.bible_url))
            tvBible.setVisibility(View.GONE);
        else
            tvBible.setVisibility(View.VISIBLE);


        // Any gap in directions, routes or the first route leaves mPolyLine at its earlier value.
        try {
            mPolyLine = content.directions.routes.get(0).overviewPolyline;
        } catch (Exception ignored) {}
        mPois = content.POIs;
        mTitle = content.title;
        if (TextUtils.equals(content.bible, "1")) {
            mBibleUrl = content.bible_url;
        } else {
            tvBible.setVisibility(View.GONE);
        }
        mCover = content.cover;

        // Rows are built into a flat list in display order, then the list height is stretched to
        // fit all children, since lvDes sits inside a larger scrolling layout.
        ArrayList<CPlanDetailAdapterNew.Detail> list = new ArrayList<>();
        formatDetail(content, list);
        CPlanDetailAdapterNew adapter = new CPlanDetailAdapterNew(list, 0, this);
        lvDes.setAdapter(adapter);
        SJBViewUtil.setListViewHeightBasedOnChildren(lvDes);
        // formatPolyLine must run before setupMap, because setupMap only sends the current
        // routeList to the map.
        formatPolyLine(content);
        if (mIsTraffic) {
            setupMap(content.POIs);
        }
    }

    /**
     * Uses the decoded server polyline when there is one, otherwise a straight path through the
     * POIs in list order. With no POIs it only shows a toast, and routeList keeps its earlier
     * points.
     */
    private void formatPolyLine(CPlanDetail.DetailContent content) {
        if (content.POIs != null && content.POIs.size() != 0) {
            if (!TextUtils.isEmpty(mPolyLine)) {
                routeList = GoogleMapUtils.decodePoly(mPolyLine);
            } else {
                routeList = getPolyLine(mPois);
            }
        } else
            ToastUtils.show(this, "暂无路径");
    }


    /**
     * Rows are added only when the content has at least one POI, in this order: a gap row,
     * summary, travel mode and duration, then the first POI's place, address and tips, then route
     * steps in traffic mode.
     */
    private void formatDetail(CPlanDetail.DetailContent content, ArrayList<CPlanDetailAdapterNew.Detail> list) {
        if (content.POIs != null && content.POIs.size() != 0) {
            ArrayList<CPlanDetail.DetailContent.Merchandise> merchandises = content.merchandisesItem.merchandises;
            getGap(list);
            formatPOAContentInfo(content, list);
            CPlanDetail.DetailContent.POIInfo info = content.POIs.get(0);
            formatUnTraficContent(content, list, info);
            formatTraficInfo(content, list);
        }
    }

    /**
     * In traffic mode adds a route heading and then one row per step of the first leg of the first
     * route; missing directions add nothing.
     */
    private void formatTraficInfo(CPlanDetail.DetailContent content, ArrayList<CPlanDetailAdapterNew.Detail> list) {
        if (mIsTraffic) {
            ArrayList<CPlanDetail.DetailContent.Step> steps = null;
            CPlanDetail.DetailContent.Route.Leg leg = null;
            try {
                leg = content.directions.routes.get(0).legs.get(0);
                steps = content.directions.routes.get(0).legs.get(0).steps;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (leg != null && steps != null && steps.size() > 0) {
                CPlanDetailAdapterNew.Detail detailinfo1 = new CPlanDetailAdapterNew.Detail("参考路线", R.drawable.cplan_detail_traf_routes, CPlanDetailAdapterNew.Type.Tip);
                list.add(detailinfo1);
                if (steps != null && steps.size() > 0) {
                    list.addAll(formatTraficStep(steps, false));
                }
            }
        }
    }

    /**
     * Recursive: top-level steps get a bold heading line and HELP_CONTENT2 rows; nested steps from
     * step.steps become subDetail with HELP_CONTENT4 rows and plain text. Steps with empty
     * instructions are dropped together with their nested steps.
     */
    private ArrayList<CPlanDetailAdapterNew.Detail> formatTraficStep(ArrayList<CPlanDetail.DetailContent.Step> steps, boolean isChild) {
        ArrayList<CPlanDetailAdapterNew.Detail> details = new ArrayList<>();
        for (int i = 0; i < steps.size(); i++) {
            String tempStr;
            StringBuffer strRoute = new StringBuffer();
            CPlanDetail.DetailContent.Step step = steps.get(i);
            if (!TextUtils.isEmpty(step.html_instructions)) {
                // Bold tags are removed and the remaining HTML goes through HtmlUtils.stripTags
                // before the row adds its own bold, line break and colour markup.
                String html = step.html_instructions
                        .replace("<b>", "")
                        .replace("</b>", "");
                html = HtmlUtils.stripTags(html);
                if (isChild) {
                    strRoute.append(html + "<br>");
                } else {
                    // For a transit step the heading is vehicle name, departure stop and arrival
                    // stop instead of the instruction text.
                    if (step.transit_details != null)
                        strRoute.append("<b>" + step.transit_details.line.vehicle.name + step.transit_details.departure_stop + "至" + step.transit_details.arrival_stop + "</b><br>");
                    else
                        strRoute.append("<b>" + html + "</b><br>");
                }

                // Transit steps add a line with vehicle, line short name, headsign direction and
                // number of stops.
                if (step.transit_details != null) {
                    strRoute.append(step.transit_details.line.vehicle.name).append(step.transit_details.line.short_name).append(",").append("开往")
                            .append(step.transit_details.headsign).append("方向")
                            .append(",").append("共").append(step.transit_details.num_stops).append("站。<br>");
                }
                // Every row ends with the step's duration text in orange followed by its distance
                // text in brackets.
                tempStr = String.format("<font color='#fc7608'>大约%s</font>(%s)", step.duration.text, step.distance.text);
                strRoute.append(tempStr);
                CPlanDetailAdapterNew.Type type = CPlanDetailAdapterNew.Type.HELP_CONTENT2;
                if (isChild) type = CPlanDetailAdapterNew.Type.HELP_CONTENT4;
                CPlanDetailAdapterNew.Detail detailinfo3 = new CPlanDetailAdapterNew.Detail(strRoute.toString(), R.drawable.cplan_detail_tips, type);
                if (step.steps != null && step.steps.size() > 0) {
                    ArrayList<CPlanDetailAdapterNew.Detail> subDetails = formatTraficStep(step.steps, true);
                    detailinfo3.subDetail = subDetails;
                }
                details.add(detailinfo3);
            }
        }
        return details;
    }


    /**
     * Place and address rows are added only for non-traffic items; the tips section is added in
     * both modes when the tip category map is non-empty.
     */
    private void formatUnTraficContent(CPlanDetail.DetailContent content, ArrayList<CPlanDetailAdapterNew.Detail> list, CPlanDetail.DetailContent.POIInfo info) {
        if (info != null && !mIsTraffic) {
            if (!TextUtils.isEmpty(info.poi_ename) || !TextUtils.isEmpty(info.poi_cname)) {
                String ename = info.poi_ename;
                String cname = info.poi_cname;
                String str = "";
                // The English name comes first and the Chinese name is appended directly after it
                // with no separator; either may be missing.
                if (!TextUtils.isEmpty(ename)) str += ename;
                if (!TextUtils.isEmpty(cname)) str += cname;
                CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail("地点：" + str, R.drawable.cplan_detail_place, CPlanDetailAdapterNew.Type.Des);
                list.add(detailinfo);
            }
        }
        if (!TextUtils.isEmpty(info.poi_address) && !mIsTraffic) {
            CPlanDetailAdapterNew.Detail detailinfo1 = new CPlanDetailAdapterNew.Detail("地址：" + info.poi_address, R.drawable.cplan_detail_add, CPlanDetailAdapterNew.Type.Des);
            list.add(detailinfo1);
        }
        if (content.tips != null && !content.tips.category.isEmpty()) {
            CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail("小贴士", R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.Tip);
            list.add(detailinfo);
            formatTips(content, list);
        }
    }

    /**
     * Adds the summary header row, the travel-mode row in traffic mode and the suggested-duration
     * row.
     */
    private void formatPOAContentInfo(CPlanDetail.DetailContent content, ArrayList<CPlanDetailAdapterNew.Detail> list) {
        if (!TextUtils.isEmpty(content.summary)) {
            ArrayList<String> strs = new ArrayList<>();
            strs.add("概述");
            strs.add(content.summary);
            CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail(strs, R.drawable.cplan_detail_des, CPlanDetailAdapterNew.Type.Des_header);
            list.add(detailinfo);
        }
        if (mIsTraffic) {
            CPlanDetail.TravelModel model;
            try {
                // Travel mode comes from the first step of the first leg of the first route; any
                // missing link sets Error.
                model = content.directions.routes.get(0).legs.get(0).steps.get(0).getTravelMode();
            } catch (Exception e) {
                e.printStackTrace();
                model = CPlanDetail.TravelModel.Error;
            }
            boolean isAddTraffic = false;
            if (model != CPlanDetail.TravelModel.Error) {
                String tracfic = "交通方式：" + CPlanDetail.TravelModel.getValue(model);
                CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail(tracfic, R.drawable.cplan_detail_traf, CPlanDetailAdapterNew.Type.Des);
                list.add(detailinfo);
                isAddTraffic = true;
            }
            if (!isAddTraffic) {
                // Without a mode from directions, content.sub_type is parsed as an int;
                // Integer.valueOf throws NumberFormatException for non-numeric text, and 0 adds no
                // row.
                int trafficType = Integer.valueOf(content.sub_type);
                if (trafficType != 0) {
                    String traffic = "交通方式：" + getTravelTraffic(trafficType);
                    CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail(traffic, R.drawable.cplan_detail_traf, CPlanDetailAdapterNew.Type.Des);
                    list.add(detailinfo);
                }
            }
        }

        if (!TextUtils.isEmpty(content.duration)) {
            String durationStr = content.duration;
            // duration is in minutes and must parse as an int; 0 or less adds no row.
            int duration = Integer.valueOf(durationStr);
            if (duration > 0) {
                durationStr = "建议时长：";
                if (duration >= 60) {
                    // From 60 minutes up, whole hours come first and leftover minutes only when
                    // not zero: 90 gives 1 hour 30 minutes, 120 gives 2 hours, and 45 gives 45
                    // minutes.
                    durationStr += duration / 60 + "小时" + (duration % 60 == 0 ? "" : (duration % 60 + "分钟"));

                } else {
                    durationStr += (duration % 60) + "分钟";
                }
                CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail(durationStr, R.drawable.cplan_detail_duration, CPlanDetailAdapterNew.Type.Des);
                list.add(detailinfo);
            }
        }

    }

    /**
     * Adds a gap, a header and one row per purchased item, with the last item typed MERS_LAST;
     * demo items and empty lists add nothing.
     */
    private void formatMerchsInfo(ArrayList<CPlanDetailAdapterNew.Detail> list, ArrayList<CPlanDetail.DetailContent.Merchandise> merchandises) {
        if (merchandises != null && merchandises.size() > 0 && !isDemo) {
            CPlanDetailAdapterNew.Detail _detailinfo = new CPlanDetailAdapterNew.Detail("已购买商品", 0, CPlanDetailAdapterNew.Type.MERS_HEADER);
            getGap(list);
            list.add(_detailinfo);
            for (int i = 0; i < merchandises.size(); i++) {
                CPlanDetail.DetailContent.Merchandise merchandise = merchandises.get(i);
                CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail(merchandise, 0, CPlanDetailAdapterNew.Type.MERS);
                if (i == merchandises.size() - 1)
                    detailinfo.setType(CPlanDetailAdapterNew.Type.MERS_LAST);
                list.add(detailinfo);
            }
        }
    }

    /**
     * Maps sub_type codes 6 through 25 to fixed labels; any other code keeps the initial fallback
     * label.
     */
    private String getTravelTraffic(int trafficType) {
        String traffic = "其他";
        switch (trafficType) {
            case 6:
                traffic = "火车";
                break;
            case 7:
                traffic = "飞机";
                break;
            case 8:
                traffic = "游轮";
                break;
            case 9:
                traffic = "渡轮";
                break;
            case 10:
                traffic = "自驾汽车";
                break;
            case 11:
                traffic = "自驾摩托";
                break;
            case 12:
                traffic = "自行车";
                break;
            case 13:
                traffic = "巴士";
                break;
            case 14:
                traffic = "地铁";
                break;
            case 15:
                traffic = "步行";
                break;
            case 16:
                traffic = "包车";
                break;
            case 17:
                traffic = "直升机";
                break;
            case 18:
                traffic = "出租车";
                break;
            case 19:
                traffic = "人力车";
                break;
            case 20:
                traffic = "畜力车";
                break;
            case 21:
                traffic = "骑马";
                break;
            case 22:
                traffic = "骑骆驼";
                break;
            case 23:
                traffic = "缆车";
                break;
            case 24:
                traffic = "城铁";
                break;
            case 25:
                traffic = "城市轨道交通";
                break;
        }
        return traffic;
    }

    /**
     * Adds an empty HELP_GAP row used as a spacer between sections.
     */
    private void getGap(ArrayList<CPlanDetailAdapterNew.Detail> list) {
        CPlanDetailAdapterNew.Detail _detailinfo1 = new CPlanDetailAdapterNew.Detail("", 0, CPlanDetailAdapterNew.Type.HELP_GAP);
        list.add(_detailinfo1);
    }

    /**
     * Adds a notice row, then for each category key a title row followed by one row per item's
     * content. Categories follow the map's key iteration order.
     */
    private void formatTips(CPlanDetail.DetailContent content, ArrayList<CPlanDetailAdapterNew.Detail> list) {
        Map<String, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem>> data = content.tips.category;
        Set<String> keys = data.keySet();
        Iterator<String> iterator = keys.iterator();
        String tempStr = "(旅行信息变化较快，以下内容<font color='#FF0000'>仅供参考</font>！)";
        CPlanDetailAdapterNew.Detail detailinfo_ = new CPlanDetailAdapterNew.Detail(tempStr, R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.Tip_Helper);
        list.add(detailinfo_);
        while (iterator.hasNext()) {
            String key = iterator.next();
            CPlanDetailAdapterNew.Detail detailinfo = new CPlanDetailAdapterNew.Detail(key, R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.HELP_TITLE);
            list.add(detailinfo);
            ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> categories = data.get(key);
            for (CPlanDetail.DetailContent.TipCate.CategoryItem item : categories) {
                CPlanDetailAdapterNew.Detail detailinfo2 = new CPlanDetailAdapterNew.Detail(item.content, R.drawable.cplan_detail_tips, CPlanDetailAdapterNew.Type.HELP_CONTENT);
                list.add(detailinfo2);
            }
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters this activity from the default EventBus each time it stops.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the screen as gone for late network callbacks and stops any audio.
        isStop = true;
        if (wrapper != null)
            wrapper.stopPlayer();
    }

    @Override
    public void finish() {
        super.finish();
        // The player is stopped here as well as in onDestroy, so audio ends as soon as the screen
        // closes.
        if (wrapper != null)
            wrapper.stopPlayer();
    }

    @Override
    public void onClick(View v) {
        // map_container and ivSeeMap both open the map; tvbible logs analytics when poaData is
        // present and then opens the guide or shows the privilege text.
        switch (v.getId()) {
            case R.id.map_container:
            case R.id.ivSeeMap:
                goToMap();
                break;
            case R.id.tvbible:
                if (poaData != null) {
                    if (isDemo) {
                        AnalysisUtilsNew.onModelPoaDetailBible(this, poaData.title);
                    } else  {
                        AnalysisUtilsNew.onMinePoaDetailBible(this,poaData.title,userName);
                    }
                }
                // With no poaData the guide opens without a privilege check; only a present
                // poaData that denies it blocks the action.
                if (poaData != null && poaData.privileges.canBible()) {
                    goBible();
                } else if (poaData != null && !poaData.privileges.canBible()) {
                    sendPrivileg(poaData.privileges.info);
                } else {
                    goBible();
                }
                break;
            case R.id.ivTop:
                goPicDetail();
                break;
        }
    }

    /**
     * Logs the demo or own-item map event, then opens the big map unless a present poaData denies
     * navigation, in which case the privilege text is shown.
     */
    private void goToMap() {
        if (poaData != null) {
            if (isDemo) {
                AnalysisUtilsNew.onModelPoaDetailMap(this, poaData.title);
            } else  {
                AnalysisUtilsNew.onMinePoaDetailMap(this,poaData.title,userName);
            }
        }
        if (poaData != null && poaData.privileges.canNavigate()) {
            goBigMap();
        } else if (poaData != null && !poaData.privileges.canNavigate()) {
            sendPrivileg(poaData.privileges.info);
        } else {
            goBigMap();
        }
    }

    /**
     * Pauses audio before opening the guide page; it passes the title as both title arguments
     * together with the cover.
     */
    private void goBible() {
        ShareUtils.getShareBundle("锦囊", null, mBibleUrl, mCover);
        pausePlayer();
        HelperH5Activity.launch(getThisActivity(), mBibleUrl, mTitle, mTitle, mCover);
    }


    /**
     * Shows the privilege message in a dialog; empty text shows nothing, so the tap has no visible
     * effect.
     */
    private void sendPrivileg(String info) {
        if (!TextUtils.isEmpty(info))
            DialogUtil.showContentDialog(getSupportFragmentManager(),info,null);
    }

    private void goBigMap() {
        // Blocks the map only when there is no polyline and POIs are null; an empty POI list still
        // launches with whatever routeList holds.
        if (TextUtils.isEmpty(mPolyLine) && mPois == null) {
            ToastUtils.show(this, "路径数据为空");
        } else {
            pausePlayer();
            MapActivity.launch(this, mIsTraffic, routeList, mTitle, isDemo);
        }
    }

    /**
     * Same content that fillContent received; read by goPicDetail to browse the images from the
     * first one.
     */
    private CPlanDetail.DetailContent detailInfo;

    /**
     * Opens the image browser at index 0 after pausing audio, then logs the demo or own-item
     * picture event.
     */
    private void goPicDetail() {
        ArrayList<String> urlList = detailInfo.images;
        pausePlayer();
        PhotoBrowserActivity.launch(this, urlList, 0);
        if (isDemo) {
            AnalysisUtilsNew.onModelPoaDetailPic(this, poaData.title);
        } else  {
            AnalysisUtilsNew.onMinePoaDetailPic(this,poaData.title,userName);
        }
    }

    @Override
    public boolean isReloadClick() {
        return true;
    }

    @Override
    public void onReloadClick() {
        requsetData();
    }

    /**
     * Google map
     */
    private SjbMapFragment mapFragment;
    /**
     * Route points shared by the small map and MapActivity; starts empty and is replaced by
     * formatPolyLine.
     */
    ArrayList<LatLng> routeList = new ArrayList<>();

    /**
     * Adds a map fragment with controls hidden and touch disabled, so the small map only previews
     * the route; taps reach onClickMap.
     */
    private void initMap() {
        mapFragment = SjbMapFragment.getInstance(mIsTraffic, false);
        getSupportFragmentManager().beginTransaction().add(R.id.map_container, mapFragment).commitAllowingStateLoss();
        mapFragment.setControlVisuable(false);
        mapFragment.setMapViewTouchEnable(false);
    }

    /**
     * Draws the current routeList; the POI argument is not read.
     */
    private void setupMap(ArrayList<CPlanDetail.DetailContent.POIInfo> POIs) {
        Logger2.e("setupMap >>>%s", routeList.toString());
        mapFragment.setPolyLines(routeList);
    }

    /**
     * Builds a straight path through the POIs in list order; a null or empty list gives an empty
     * path.
     */
    private ArrayList<LatLng> getPolyLine(ArrayList<CPlanDetail.DetailContent.POIInfo> mPois2) {
        ArrayList<LatLng> routes = new ArrayList<>();
        if (mPois2 != null && mPois2.size() > 0) {
            for (CPlanDetail.DetailContent.POIInfo poi : mPois2) {
                routes.add(poi.getLatLng());
            }
        }
        return routes;
    }

    /**
     * Builds the Intent read by onCreate; isFAKEPOA is stored under ISDEMO_TAG and becomes isDemo.
     */
    public static void launch(Context ctx, String pid, boolean isTraffic,
                              TripDetail.PoaData data, boolean isFAKEPOA) {
        Intent intent = new Intent();
        intent.putExtra(PID_TAG, pid);
        intent.putExtra(EXTRA_IS_TRAFFIC, isTraffic);
        intent.putExtra(POADATA_TAG, data);
        intent.putExtra(ISDEMO_TAG, isFAKEPOA);
        intent.setClass(ctx, CPlanDetailActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onclick(String url) {
        // indexOf returns -1 for a URL not in the list, and pos <= 0 maps that to 0, so an unknown
        // image opens the browser at the first image.
        if (detailContent != null && detailContent.images != null &&  detailContent.images.size() > 0) {
            int pos = detailContent.images.indexOf(url);
            if (pos <= 0) pos = 0;
            pausePlayer();
            PhotoBrowserActivity.launch(this, detailContent.images, pos);
            if (isDemo) {
                AnalysisUtilsNew.onModelPoaDetailPic(this, poaData.title);
            } else  {
                AnalysisUtilsNew.onMinePoaDetailPic(this,poaData.title,userName);
            }
        }
    }

    @Override
    public void onClickMap() {
        goToMap();
    }

    /**
     * Pauses audio before leaving for another screen; it does nothing when no player was created.
     */
    private void pausePlayer(){
        if (wrapper != null) wrapper.pausePlay();
    }
}
