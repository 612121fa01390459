/*
 * Shows a restaurant's header and its ranked hot dishes, and sends the user's votes to the server.
 * initView adds the header, attaches a DishHotAdapter and installs the vote handler. The values
 * that newInstance puts in the bundle arrive later in onEvent, which stores them in fields, fills
 * the adapter and binds the header. After a successful vote, the vote is recorded in
 * HotPraiseStore and the list is bound again, so the adapter shows the choice and ignores further
 * taps on that dish.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.hot;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.pojo.HotPraiseBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.BundleEvent;
import com.dorletix.android.dorletix.trip.model.dishes.HotMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.praise.HotPraiseStore;
import com.dorletix.android.dorletix.trip.view.tripdetail.dishes.DishTopTypeActivity;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

/**
 * 热门美食界面
 */

public class DishHotFragment extends BaseFragment {

    /**
     * Bundle key for the HotMode; the other values use DishTopTypeActivity's extra keys.
     */
    private static final String TOPTYPE_MODE_KEY = "toptypeMode_";

    private PullToRefreshListView listView;

    private DishHotAdapter adapter;
    private LinearLayout consumeLayout;
    private ImageView backgroundImage;
    private TextView poiNameView;
    private TextView poiAddressView;
    private TextView categoryView;
    private TextView commendView;
    private TextView consumeView;
    private RatingBar ratingBar;

    //数据
    private HotMode hotMode;
    /**
     * Filled from the poiId extra and used both as the type id of the vote request and as the
     * prefix of the stored vote key.
     */
    private int typeId;
    private String poiName;
    private String poiAddress;
    private String imageUrl;
    /**
     * Counts the level icons currently added to the header, so the next bindHeader removes exactly
     * those.
     */
    private int consumeIconCount;

    public static Fragment newInstance(int poiId, String poiName, String poiAddress, String imgUrl, HotMode hotMode) {
        Fragment dishHotFragment = new DishHotFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(TOPTYPE_MODE_KEY, hotMode);
        bundle.putInt(DishTopTypeActivity.EXTRA_POA_ID, poiId);
        bundle.putString(DishTopTypeActivity.EXTRA_TITLE, poiName);
        bundle.putString(DishTopTypeActivity.EXTRA_ADDRESS, poiAddress);
        bundle.putString(DishTopTypeActivity.EXTRA_LOCAL_IMAGE, imgUrl);
        // the data reaches the fragment through the event bus, not through its arguments
        EventBus.getDefault().post(new BundleEvent(bundle));
        return dishHotFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_dish_hot;
    }

    @Override protected void initView(View view) {
        super.initView(view);
        listView = (PullToRefreshListView) findView(view, R.id.rvDishHot);
        // Pull gestures are disabled, so the widget works as a plain list with a header.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
        addListHeader();
        adapter = new DishHotAdapter(getAttachedContext());
        listView.setAdapter(adapter);
        adapter.setOnDietActionListener(new DishHotAdapter.OnDietActionListener() {
            // Runs when a vote button is tapped; position is the adapter's own index, so getDiet
            // finds the tapped dish even with the list header present.
            @Override public void onAction(final int action, final long id, int position) {
                //接口数据提交
                final KProgressHUD progressHud = KProgressHUD.create(getContext())
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                        .setCancellable(true)
                        .setAnimationSpeed(2)
                        .setDimAmount(0.5f);
                // The HUD is cancellable, so the user can dismiss it while the request is still
                // running.
                progressHud.show();
                final HotMode.Diet diet = adapter.getDiet(position);
                ApiClient.getInstance().voteDiet(getContext(), typeId, id, action, new BaseApiHandler() {
                    @Override protected void onNoDataSuccess() {
                        super.onNoDataSuccess();
                        progressHud.dismiss();
                        // The key is built the same way as in DishHotAdapter, with typeId's digits
                        // followed by the dish id's, so the next bind finds this vote.
                        HotPraiseStore.getInstance().addPraise(new HotPraiseBean(Long.valueOf(String.valueOf(typeId) + String.valueOf(id)), action));
                        // Action 1 is DishHotAdapter.PRAISE_ACTION; any other code updates the bad
                        // count.
                        if (action == 1) {
                            diet.setGoodNum(String.valueOf(diet.getGoodNum() + 1));
                        } else {
                            diet.setBadNum(String.valueOf(diet.getBadNum() + 1));
                        }
                        // Setting the list again refreshes the rows, so each row reads the newly
                        // stored vote; an empty list would skip the refresh.
                        adapter.setDiets(hotMode.getDiets(), typeId);
                    }

                    @Override public void onFailure(Throwable t, String errorMsg) {
                        super.onFailure(t, errorMsg);
                        // Nothing is stored on failure, so the dish's buttons stay clickable for
                        // another try.
                        progressHud.dismiss();
                        Logger2.log("dev ERROR = " + t.toString());
                    }
                });
            }
        });
    }

    /**
     * The header is added to the inner ListView before the adapter is set, and its views are kept
     * in fields for bindHeader.
     */
    private void addListHeader() {
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.header_dish_hot, null);
        consumeLayout = (LinearLayout) headerView.findViewById(R.id.llDishHot);
        backgroundImage = (ImageView) headerView.findViewById(R.id.ivBackground);
        poiNameView = (TextView) headerView.findViewById(R.id.tvPoiName);
        poiAddressView = (TextView) headerView.findViewById(R.id.tvPoiAddress);
        categoryView = (TextView) headerView.findViewById(R.id.tvCategory);
        commendView = (TextView) headerView.findViewById(R.id.tvCommend);
        consumeView = (TextView) headerView.findViewById(R.id.tvConsume);
        ratingBar = (RatingBar) headerView.findViewById(R.id.ratingBar);
        ((ListView)listView.getRefreshableView()).addHeaderView(headerView);
    }

    private void bindHeader() {
        ImageLoader.getInstance().displayImage(getContext(), imageUrl, backgroundImage);
        poiNameView.setText(poiName);
        poiAddressView.setText(poiAddress);
        categoryView.setText(hotMode.getDietTypeNames());
        consumeView.setText(hotMode.getConsumeText());
        // The score string is parsed as a float, so a non-numeric score throws; for example, "4"
        // shows 评分：4.0 and sets the rating bar to 4.
        float scoreNum = Float.valueOf(hotMode.getScore());
        commendView.setText("评分：" + String.format("%.1f", scoreNum) + "   " + hotMode.getScoreText());
        ratingBar.setRating(scoreNum);
        // Child 0 of the consume row is kept, and only the icons counted in the previous bind are
        // removed; on the first bind the count is 0.
        consumeLayout.removeViews(1, consumeIconCount);
        consumeIconCount = 0;
        if (!TextUtils.isEmpty(hotMode.getConsumeLevel())) {
            // A fractional level is truncated, so "2.5" adds two icons, and an empty level adds
            // none.
            int consumeLevel = (int) Float.valueOf(hotMode.getConsumeLevel()).floatValue();
            for (int i = 0; i < consumeLevel; i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageResource(R.drawable.icon_diet_consume_level);
                // Each icon is inserted at index 1, directly after the kept first child.
                consumeLayout.addView(imageView, 1);
                consumeIconCount++;
                // After addView the icon has LinearLayout params supplied by its parent, so the
                // cast holds; the margin of 5 is in pixels.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                lp.leftMargin = 5;
                imageView.setLayoutParams(lp);
            }
        }
    }

    @Override public boolean useEventBus() {
        return true;
    }

    /**
     * Needs the adapter and header views created in initView, and reads every value that
     * newInstance put in the bundle.
     */
    public void onEvent(BundleEvent event) {
        Bundle bundle = event.getBundle();
        hotMode = bundle.getParcelable(TOPTYPE_MODE_KEY);
        typeId = bundle.getInt(DishTopTypeActivity.EXTRA_POA_ID);
        poiName = bundle.getString(DishTopTypeActivity.EXTRA_TITLE);
        poiAddress = bundle.getString(DishTopTypeActivity.EXTRA_ADDRESS);
        imageUrl = bundle.getString(DishTopTypeActivity.EXTRA_LOCAL_IMAGE);
        adapter.setDiets(hotMode.getDiets(), typeId);
        bindHeader();
    }
}
