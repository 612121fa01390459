/*
 * Presents a sample trip page with a collapsing header image and title, a list of example trips,
 * and a footer where the user votes for cities to visit. onCreate shows a load-state fragment and
 * then fetches the trip data. On success, bindTripData fills the header, builds the list adapter
 * and adds a list header and the vote footer. No network and failures appear in the load-state
 * view, whose retry calls loadTripData again. Submitting a vote sends the selected city ids and
 * typed names, and the hot city list in the response replaces the vote form inside the same
 * footer.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.dailog.LoadingDialog;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.libshijiebang.widgets.ScrollGridView;
import com.dorletix.android.libshijiebang.widgets.ScrollListView;
import com.dorletix.android.share.ShareHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.remote.CityListHandler;
import com.dorletix.android.dorletix.trip.controller.remote.CommonTripDataHandler;
import com.dorletix.android.dorletix.trip.model.AppBarStateChangeListener;
import com.dorletix.android.dorletix.trip.model.CityModel;
import com.dorletix.android.dorletix.trip.model.CommonTripDataModel;
import com.dorletix.android.dorletix.trip.view.adapter.CityVoteAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.TripListAdapter;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.adapter.SingleOrMultiGridAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;

/**
 * 行程体验活动
 *
 */
public class TripExampleActivity extends ScreenShortBaseActivity implements LoadStateFragment.RetryListener {

    private XRecyclerView recyclerView;
    private ImageView titleCoverView;
    private ImageView ruleNoteView;

    /**
     * Set only from a non-null response in loadTripData, then read by bindTripData, the vote panel
     * and the header views; the app bar listener checks it for null because offset changes can
     * arrive before the data.
     */
    private CommonTripDataModel tripData;

    public static void start(Context context) {
        Intent intent = new Intent(context, TripExampleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Hot city list from the latest vote response; onCitiesParsed stores it here and addHotCities
     * reads it from this field.
     */
    private ArrayList<CityModel> cities;
    /**
     * Root of the vote footer; addHotCities clears it and puts the hot city list inside, so the
     * footer keeps its place in the list.
     */
    private ViewGroup votePanel;
    private CollapsingToolbarLayout collapsingToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showLoadState must run before loadTripData. loadStateFragment stays null until then, and loadTripData
        // reports no network, errors and success through it.
        showLoadState();
        loadTripData();
    }

    @Override
    protected void setLayout() {
        // Calls the base version first, then sets activity_example, which holds every view that
        // initViews looks up.
        super.setLayout();
        setContentView(R.layout.activity_example);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void initViews() {
        super.initViews();
        recyclerView = (XRecyclerView) findViewById(R.id.rv_example_list);
        titleCoverView = (ImageView) findView(R.id.iv_title_cover);
        ruleNoteView = (ImageView) findView(R.id.iv_rule_note);
        AppBarLayout appBarLayout = (AppBarLayout) findView(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both off because the page is filled from a single
        // request.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(false);
        initToolbar();
        ruleNoteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports an analytics event, then opens tripData.btnUrl in the H5 helper screen.
                AnalysisReporter.report(303);
                HelperH5Activity.openUrl(getActivityContext(), tripData.btnUrl);
            }
        });
        // The bar drives the title only when the response has no headerTitle. A single space keeps
        // it blank while expanded or in between. Once collapsed it shows toolbarTitle, or the app
        // name when toolbarTitle is empty. With a headerTitle, bindTripData sets the title and
        // this listener leaves it alone.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    if (tripData != null
                            && TextUtils.isEmpty(tripData.headerTitle)) {
                        //展开状态
                        collapsingToolbar.setTitle(" ");
                    }
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (tripData != null
                            && TextUtils.isEmpty(tripData.headerTitle)) {
                        collapsingToolbar.setTitle(!TextUtils.isEmpty(tripData.toolbarTitle) ? tripData.toolbarTitle:
                                CommonUtils.getAppName(getActivityContext()));
                    }

                } else if (tripData != null
                        && TextUtils.isEmpty(tripData.headerTitle)) {
                    //中间状态
                    collapsingToolbar.setTitle(" ");
                }
            }
        });
    }


    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("行程体验");
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar on the line
        // above, so these two lines must keep their order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationIcon(R.drawable.back_icon);
    }

    /**
     * Called only with a non-null response; each call installs a fresh TripListAdapter and adds
     * one more list header and vote footer.
     */
    private void bindTripData() {
        // 头部内容
        ImageLoader.getInstance().displayImage(this, tripData.headerUrl, titleCoverView);
        // The rule button becomes visible only when a button image is given; otherwise its
        // visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(tripData.btnImg)) {
            ruleNoteView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(this, tripData.btnImg, ruleNoteView);
        }
        if (!TextUtils.isEmpty(tripData.headerTitle)) {
            collapsingToolbar.setTitle(tripData.headerTitle);
        } else {
            collapsingToolbar.setTitle(" ");
        }
        //中间列表
        if (tripData.trips == null) {
            // A missing trip list becomes an empty one, so TripListAdapter receives an empty list
            // rather than null.
            tripData.trips = new ArrayList<>();
        }
        TripListAdapter adapter = new TripListAdapter(getActivityContext(), tripData);
        recyclerView.setAdapter(adapter);
        addListHeader();
        addVotePanel();

    }


    private void addListHeader() {
        View header = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_example_header, recyclerView, false);
        recyclerView.addHeaderView(header);

    }

    /**
     * 初始化筛选页
     */
    private void addVotePanel() {
        // Inflated without a parent because it is attached later as a list footer through
        // addFooterView.
        View view = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_example_bottom, null);
        votePanel = (ViewGroup) view;
        ScrollGridView gvCity;
        EditText etCity;
        Button btCommit;

        gvCity = (ScrollGridView) view.findViewById(R.id.gv_city);
        etCity = (EditText) view.findViewById(R.id.et_want_city);
        btCommit = (Button) view.findViewById(R.id.bt_commit_city);
        final SelectMoreItemModel cityChoices = new SelectMoreItemModel();
        cityChoices.types = new ArrayList<>();
        // citys is not defaulted the way trips is, so the response must carry a city list; an
        // empty list gives an empty grid.
        for (CityModel model : tripData.citys) { 
            // Each city becomes a name/id pair. The submit handler reads the selection back from
            // cityChoices.selectValue and sends it as targetIds.
            cityChoices.types.add(new NameValueBean(model.cityName, model.cityId));
        }
        SingleOrMultiGridAdapter gridAdapter = new SingleOrMultiGridAdapter(getActivityContext(), cityChoices);
        // Multi-select lets several cities be picked before a single submission.
        gridAdapter.setSelectionMode(SingleOrMultiGridAdapter.MODE_MULTI);
        gvCity.setAdapter(gridAdapter);
        /*提交数据*/
        btCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String targetIds = cityChoices.selectValue;
                String targetNames = etCity.getText().toString().trim();
                // Either input alone is enough. Example: with no grid choice and a city field of
                // three spaces, the text trims to empty, the toast shows and nothing is sent. With
                // a typed name and no grid choice, the name is sent together with whatever
                // selectValue holds.
                if (TextUtils.isEmpty(targetNames) && TextUtils.isEmpty(targetIds)) {
                    ToastUtils.showShortToast("一定有您想去的城市，请选择或填写");
                } else {
                    // The loading dialog is dismissed in both callbacks below, on success and on
                    // failure.
                    LoadingDialog.INSTANCE.show(getActivityContext());
                    ApiClient.getInstance().voteCities(getActivityContext(), targetIds, targetNames, new CityListHandler() {
                        @Override
                        public void onCitiesParsed(ArrayList<CityModel> cities) {
                            super.onCitiesParsed(cities);
                            LoadingDialog.INSTANCE.dismiss();
                            // Stored before addHotCities runs, because that method reads the list
                            // from this field.
                            TripExampleActivity.this.cities = cities;
                            addHotCities();
                        }

                        @Override
                        public void onFailure(Throwable error, String content) {
                            super.onFailure(error, content);
                            LoadingDialog.INSTANCE.dismiss();
                            ToastUtils.showShortToast("请稍后再试");
                        }
                    });
                }
            }
        });
        recyclerView.addFooterView(view);
    }


    /**
     * 用热门城市列表替换底部
     */
    private void addHotCities() {
        // Inflated against votePanel for its layout params but not attached. removeAllViews then
        // drops the grid, the text field and the submit button, so the vote cannot be sent again
        // from this footer.
        View footer = LayoutInflater.from(getActivityContext()).inflate(R.layout.layout_vote_hot_city, votePanel, false);
        ScrollListView lvHotCity;
        lvHotCity = (ScrollListView) footer.findViewById(R.id.lv_hot_city);
        final CityVoteAdapter adapter = new CityVoteAdapter(getActivityContext());
        adapter.setItems(cities);
        lvHotCity.setAdapter(adapter);
        votePanel.removeAllViews();
        votePanel.addView(footer);
        adapter.notifyDataSetChanged();

    }


    private LoadStateView loadStateFragment = null;

    /**
     * Shows LoadStateFragment in fl_container and keeps it, so loadTripData can show the no-network and
     * error states or dismiss it.
     */
    protected void showLoadState() {
        loadStateFragment = (LoadStateView) LoadStateFragment.show(this
                , getSupportFragmentManager(), R.id.fl_container);
    }

    @Override
    public void onRetry() {
        /*重试*/
        loadTripData();
    }

    public void loadTripData() {
        // Without a connection, no request is made and the no-network state is shown instead.
        if (!NetworkUtils.isNetworkConnected(getActivityContext())) {
            loadStateFragment.showNoNetwork();
            return;
        }
        ApiClient.getInstance().getTripExampleData(getActivityContext(), new CommonTripDataHandler() {
            @Override
            public void onTripData(CommonTripDataModel tripDataModel) {
                super.onTripData(tripDataModel);
                // The load state is dismissed before the null check, so a null model leaves the
                // screen with nothing bound.
                loadStateFragment.dismiss(getActivityContext());
                if (tripDataModel != null) {
                    tripData = tripDataModel;
                    bindTripData();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On failure the load-state view stays and shows the error, and its retry leads
                // back through onRetry.
                loadStateFragment.showNetworkError();
            }
        });
    }

    @Override
    public boolean isScreenShotEnabled() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share_domestic_trip, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The share item is consumed here and returns true without being passed on to the
        // superclass.
        if (id == R.id.share) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void shareTrip() {
        String shareTitle = TextUtils.isEmpty(tripData.shareTitle) ? ResourceUtil.getString2(R.string.app_name) : tripData.shareTitle;
        final String shareText = TextUtils.isEmpty(tripData.shareDetail) ? shareTitle : tripData.shareDetail;
        ShareHelper.of(getActivityContext()).openShareBoard(new ShareBoardlistener() {
            @Override
            public void onclick(com.umeng.socialize.shareboard.SnsPlatform item, SHARE_MEDIA media) {
                ShareHelper.of(getActivityContext())
                        .setContentWithImageUrl(shareTitle, shareText,
                                tripData.shareImage
                                , tripData.shareUrl)
                        .shareTo(media);
            }
        });

    }
}
