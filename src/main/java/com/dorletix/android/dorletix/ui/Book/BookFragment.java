/*
 * Shows a booking screen with a horizontal row of hot destinations and four continent panels, each
 * of which expands into a list of recommendations. initData loads both lists through
 * DorletixApiService on the first data request and on each pull-to-refresh, and keeps the
 * continent result in listMap, keyed by the label that setWholeDesName writes into each panel's
 * bt_back text. showCity opens a panel with a slide-in animation and a scroll, and closeDes folds
 * it back. The flags isAnimFinish, isCloseFinish and BookService.isScrollFinish block a new open
 * until the previous open and close have run. EventBus events close the panel from other screens
 * and answer the back key.
 */
package com.dorletix.android.dorletix.ui.Book;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dorletix.android.common.utils.CompatUtils;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.Book.BookService;
import com.dorletix.android.libshijiebang.Handler.APlanCountriesHandler;
import com.dorletix.android.libshijiebang.Handler.APlanDestinationRecommendHandler;
import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanRecommend;
import com.dorletix.android.libshijiebang.rest.DorletixApiService;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.libshijiebang.widgets.HorizontalListView;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.LoginEvent;
import com.dorletix.android.dorletix.event.ViewEvent;
import com.dorletix.android.dorletix.ui.BaseFragmentWithLoadState;
import com.dorletix.android.dorletix.ui.Book.adapter.BookHotDesAdapter;
import com.dorletix.android.dorletix.ui.Book.adapter.BookWholeDesAdapter;
import com.dorletix.android.dorletix.ui.Book.view.ListScrollView;
import com.dorletix.android.dorletix.ui.Book.view.PullToRefreshMyScrollView;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletix.ui.recommend.activity.RecommendListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_order)
public class BookFragment extends BaseFragmentWithLoadState {

    @ViewById(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroyView, not onDestroy; initViews registers again for a
        // view created anew.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onRequestData() {
        // Each data request from the load-state base class starts the same loading path that
        // pull-to-refresh uses.
        super.onRequestData();
        initData();
    }

    @AfterViews
    void initViews(){
        // onCreate does not run again when only the view is recreated.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mToolbar.setTitle(R.string.tab_book);
        mToolbar.inflateMenu(R.menu.menu_book);
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem _menuItem) {
                // Every menu item click is reported as handled, but only the search item acts. It
                // closes any open panel through a BookClose event before launching search.
                if(R.id.action_search == _menuItem.getItemId())
                {
                    EventBus.getDefault().post(new ViewEvent.BookClose());
                    AnalysisUtilsNew.onDestinationListFilter(getSJBActvity());
                    BookSearchActivity.launchFromBook(getSJBActvity());
                }
                return true;
            }
        });

        // showCity and closeDes scroll this inner view, not the pull-to-refresh wrapper.
        sl_book_fragment = mPullRefreshScrollView.getRefreshableView();
        mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListScrollView> refreshView) {
                initData();
            }
        });
    }

    void initData(){
        hlv_hotdes.setDividerWidth(20);
        // A new BookService is made on each load, so closeDes and showCity use the instance from
        // the latest load.
        bservice = new BookService(getSJBActvity());
        // The labels are written before the continent request, because listMap is keyed by the
        // same text.
        setWholeDesName(); //设置洲名称
        //热门目的地
        DorletixApiService.getInstance().getAPlanRecommonDest(getActivity(), new APlanDestinationRecommendHandler(){

            @Override
            public void onSuccess(final ArrayList<APlanRecommend> destinations) {
                // The refresh indicator is ended here and in onFailure below, so it stops whether
                // the hot-destination request succeeds or fails.
                onLoadSuccess();
                BookHotDesAdapter bookHotDesAdapter = new BookHotDesAdapter(getSJBActvity(),destinations);
                hlv_hotdes.setAdapter(bookHotDesAdapter);

                //热门目的地点击进入方案列表页
                hlv_hotdes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // A tap on position 0 does nothing; every other position closes the panel
                        // and opens that destination's recommendation list.
                        if(position!=0) {
                            closeDes();
                            AnalysisUtilsNew.onDestinationHotClick(getSJBActvity());
                            RecommendListActivity.launch(getSJBActvity(),destinations.get(position));
                        }
                    }
                });
                mPullRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                onLoadNoNet();
                ToastUtils.show(getSJBActvity(), "无法连接网络，请稍后重试");
                mPullRefreshScrollView.onRefreshComplete();
            }
        });

        //获取各大洲下的国家城市
        DorletixApiService.getInstance().getAPlanDest(getSJBActvity(), new APlanCountriesHandler(){
            @Override
            public void onFailure(Throwable error, String content) {
                // This callback does not end the pull-to-refresh indicator; only the
                // hot-destination callbacks do.
                onLoadNoNet();
            }

            @Override
            public void onSuccess2(ArrayList<APlanContinent> continents) {
                onLoadSuccess();
                // listMap stays null until this succeeds, and showCity treats null the same as
                // having no network.
                listMap = bservice.getWhileDes(continents);
            }

        });
    }

    /**
     * Opens the tapped continent panel. It is synchronized on the fragment, and it returns early
     * when there is no network, when continent data has not loaded yet, or while an earlier open
     * or close is still running.
     */
    private synchronized void showCity(final View view) {
        if (!NetworkUtils.isNetworkConnected(getSJBActvity()) || listMap == null) {
            ToastUtils.show(getSJBActvity(), "无法连接网络，请稍后重试");
            onLoadNoNet();
            return;
        }

        // isAnimFinish is reset when expandHidenItem's animation ends, and isCloseFinish is reset
        // by showDelayHiden. Since showDelayHiden is reached only through closeDes, a panel that
        // has opened must be closed before any panel can open again.
        if (!BookService.isScrollFinish || !isAnimFinish || !isCloseFinish) {
            return;
        }

        isAnimFinish = false;
        BookService.isScrollFinish = false;
        isCloseFinish = false;
        // The tapped panel is kept so that closeDes can scroll it back later.
        itemView = view;
        ll_hidedes = view.findViewById(R.id.ll_hidedes);
        final ListView lv_item_wholedes = (ListView) view.findViewById(R.id.lv_item_wholedes);
        TextView bt_back = (TextView) view.findViewById(R.id.bt_back);
        LinearLayout ll_item_whole_vis = (LinearLayout) view.findViewById(R.id.ll_item_whole_vis);
        // The panel's bt_back label selects its list. For example, the Europe panel carries 欧洲, so
        // it looks up the list stored under 欧洲.
        ArrayList<APlanRecommend> recommendList = listMap.get(bt_back.getText().toString());
        BookWholeDesAdapter attentionAdapter = new BookWholeDesAdapter(getSJBActvity(), recommendList);
        lv_item_wholedes.setAdapter(attentionAdapter);
        //各大洲下方案的点击事件
        lv_item_wholedes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendListActivity.launch(getSJBActvity(),(APlanRecommend) lv_item_wholedes.getItemAtPosition(position));

                // Closes the panel 500 ms after the recommendation list is launched.
                doInUiThreadAfterSeconds();
            }
        });
        // The open height is the screen height minus the bottom tab bar, the notification bar and
        // 20 dp. For example, 1920 − 150 − 75 − 60 (20 dp at density 3) gives 1635 px.
        scrollHeight = DensityUtils.getScreenHeight(getSJBActvity()) - getSJBActvity().findViewById(R.id.llBottomTabs).getHeight() - bservice
                .getNotiBarHeight() - DensityUtils.dp2px(getSJBActvity(), 20);
        // showDelayHiden later passes the negative of this same value.
        bservice.setHeight(ll_hidedes, scrollHeight);
        int[] itemViewloc = new int[2];
        ll_item_whole_vis.getLocationOnScreen(itemViewloc);
        // The animation moves the hidden part from scrollHeight below its place up to 0, so it
        // slides in from below.
        expandHidenItem();
        ll_item_whole_vis.getLocationOnScreen(itemViewloc);
        // setScrollY 只在新版本系统上调用
        if (CompatUtils.hasIceCreamSandwich()) {
            sl_book_fragment.setScrollY(0);
        }
        // Inner list scrolling is allowed only while a panel is open; closeDes turns it off again.
        sl_book_fragment.setListCanScroll(true);
        bservice.setSmoothScrollOpen(sl_book_fragment, ll_item_whole_vis, true);
        ll_item_whole_vis.getLocationOnScreen(itemViewloc);
        // 显示洲展开后的部分
        ll_hidedes.setVisibility(View.VISIBLE);
        ll_item_whole_vis.getLocationOnScreen(itemViewloc);
        // 关闭洲的展开部分
        view.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeDes();
            }
        });
    }

    @ViewById
    View view_empty;

    @ViewById
    HorizontalListView hlv_hotdes;

    /**
     * 点击各大洲
     */
    @Click({R.id.ll_item_whole_europe,R.id.ll_item_whole_americ,R.id.ll_item_whole_asia,R.id.ll_item_whole_oceania})
    void allDesClicked(View view) {
        AnalysisUtilsNew.onDestinationContinentClick(getSJBActvity());
        showCity(view);
    }

    @Click
    void bt_privateorder(View view) {
        closeDes();
        HelperH5Activity.goXiaoBangShou(getSJBActvity());
    }


    /**
     * BookFragment_ overrides this to run 200 ms later on the main thread.
     */
    @UiThread(delay = 200)
    public void onEvent(ViewEvent.BookClose event) {
        closeDes();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Leaving the page closes any open panel before the base class records the new visibility.
        if (!isVisibleToUser) {
            closeDes();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void expandHidenItem() {
        // The animation runs for 200 ms. fillAfter keeps the final position, and its end is the
        // only place isAnimFinish becomes true again.
        TranslateAnimation animation = new TranslateAnimation(0, 0, scrollHeight, 0);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAnimFinish = true;
            }
        });
        ll_hidedes.startAnimation(animation);
    }

    /**
     * The subclass runs this 500 ms after the call, on the main thread.
     */
    @UiThread(delay = 500)
    void doInUiThreadAfterSeconds() {
        closeDes();
    }

    void closeDes() {
        // This acts only when a panel is open, so repeated calls (from the back key, BookClose,
        // visibility changes, clicks) do nothing after the first. view_empty is shown while the
        // scroll returns, and showDelayHiden hides it 100 ms later.
        if (ll_hidedes != null && ll_hidedes.getVisibility() == View.VISIBLE) {
            sl_book_fragment.setListCanScroll(false);
            ll_hidedes.setVisibility(View.GONE);
            view_empty.setVisibility(View.VISIBLE);
            bservice.setSmoothScrollOpen(sl_book_fragment, itemView, false);
            showDelayHiden();
        }
    }

    @UiThread(delay = 100)
    void showDelayHiden() {
        // This runs 100 ms after closeDes. It undoes the height set in showCity and lets the next
        // panel open.
        view_empty.setVisibility(View.GONE);
        bservice.setHeight(ll_hidedes, -scrollHeight);
        isCloseFinish = true;
    }

    /**
     * Shared instance handed out by getInstance; onDestroyView clears it, so the next call builds
     * a new one.
     */
    private static BookFragment bookFragment;

    public static BookFragment getInstance() {
        if (bookFragment == null) {
            // Creates the BookFragment_ subclass, which binds the views and delays the @UiThread
            // methods.
            bookFragment = new BookFragment_();
        }
        return bookFragment;
    }

    @ViewById
    LinearLayout ll_item_whole_europe, ll_item_whole_americ, ll_item_whole_asia, ll_item_whole_oceania;

    @ViewById
    PullToRefreshMyScrollView mPullRefreshScrollView;
    ListScrollView sl_book_fragment; //要展开行程的scrollview

    BookService bservice;
    //各洲下的国家城市
    HashMap<String, ArrayList<APlanRecommend>> listMap;

    /**
     * Both flags start true so the first open can go ahead.
     */
    private boolean isAnimFinish = true;
    private boolean isCloseFinish = true;

    private int scrollHeight;// 打开后需要滚动的高度
    private View itemView;
    private View ll_hidedes;

    /**
     * Each label is written twice: tv_wholedes_name is the shown name, and bt_back is the key that
     * showCity reads for listMap.
     */
    private void setWholeDesName() {
        ((TextView) ll_item_whole_europe.findViewById(R.id.tv_wholedes_name)).setText("欧洲");
        ((TextView) ll_item_whole_europe.findViewById(R.id.bt_back)).setText("欧洲");
        ((TextView) ll_item_whole_americ.findViewById(R.id.tv_wholedes_name)).setText("北美");
        ((TextView) ll_item_whole_americ.findViewById(R.id.bt_back)).setText("北美");
        ((TextView) ll_item_whole_asia.findViewById(R.id.tv_wholedes_name)).setText("亚洲");
        ((TextView) ll_item_whole_asia.findViewById(R.id.bt_back)).setText("亚洲");
        ((TextView) ll_item_whole_oceania.findViewById(R.id.tv_wholedes_name)).setText("大洋洲");
        ((TextView) ll_item_whole_oceania.findViewById(R.id.bt_back)).setText("大洋洲");
    }


    /**
     * 响应keyBack事件，如果当前有洲处于展开状态则关闭，否则发出 BookKeyNoBackEvent
     */

    public void onEvent(LoginEvent.BookKeyBackEvent event) {
        // With a panel open, the back key only closes it; otherwise BookKeyNoBackEvent is posted
        // so the key can be handled elsewhere.
        if (ll_hidedes != null && ll_hidedes.getVisibility() == View.VISIBLE) {
            closeDes();
        } else {
            EventBus.getDefault().post(new LoginEvent.BookKeyNoBackEvent());
        }
    }


    @Override
    public void onDestroyView() {
        // Unregisters here, so events stop once the view is gone; initViews registers with the next
        // view.
        bookFragment = null;
        // After this, events stop reaching the fragment until initViews registers it again for a
        // new view.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
