/*
 * Lists the vouchers of one trip, grouped by day, with an extra footer for other products.
 * newInstance puts the trip id in the arguments, and onCreate reads it from saved state or from
 * the arguments. initViews registers on the default EventBus and builds a VoucherIntentModel.
 * onViewCreated then either loads that model asynchronously or redraws from the saved VoucherMode.
 * Results arrive as a VoucherResult on the main thread and are drawn by showVouchers, while a
 * load-state overlay covers errors, empty data and retry; the EventBus registration lasts until
 * onDestroy.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.VoucherResult;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VoucherIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.VoucherMode;
import com.dorletix.android.dorletix.trip.view.adapter.VoucherDaysAdapter;
import com.dorletix.android.dorletix.ui.mine.login.ThirdPartyLogin;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class CplanTimelineVoucherFragment extends BaseFragment implements LoadStateFragment.RetryListener {
    @Override
    protected int getLayoutId() {
        return R.layout.cplan_timeline_voucher_tab_fragment;
    }

    /**
     * One key serves both the arguments and the saved state for the trip id.
     */
    private static final String ORDER_TRIP_ID_KEY = "order_trip_id";
    private String tripId;

    private ListView voucherListView;

    /**
     * Built in initViews from tripId and reused by the first load and by every retry.
     */
    VoucherIntentModel tripIntentModel;

    public static CplanTimelineVoucherFragment newInstance(String tripId, boolean isFromCplan) {
        CplanTimelineVoucherFragment fragment = new CplanTimelineVoucherFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_TRIP_ID_KEY, tripId);
        bundle.putBoolean(FROM_CPLAN_KEY, isFromCplan);
        fragment.setArguments(bundle);
        return fragment;
    }

    private static final String VOUCHER_MODE_KEY = "TAG_mVoucherMode";
    private static final String FROM_CPLAN_KEY = "tag__isFromCplan_";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority, so a recreated fragment keeps the id written by
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            tripId = savedInstanceState.getString(ORDER_TRIP_ID_KEY);
        } else {
            tripId = getArguments().getString(ORDER_TRIP_ID_KEY);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(ORDER_TRIP_ID_KEY, tripId);
        // Saving the loaded model lets onViewCreated redraw after recreation without another
        // request; it is null if no result had arrived yet.
        outState.putParcelable(VOUCHER_MODE_KEY, voucherMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initViews(View lView) {
        super.initViews(lView);

        initLoadState();

        voucherListView = ViewUtils.findView(lView, R.id.lv_voucher);
        // The isRegistered check avoids a second registration when the view is rebuilt, since the
        // registration lasts until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ThirdPartyLogin.initApiClient(getHostContext());

        tripIntentModel = new VoucherIntentModel(tripId);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without saved state, a fresh async load starts using tripIntentModel from initViews.
        // With saved state, the saved model is shown directly, and a null one falls through to the
        // no-data view in showVouchers.
        if (savedInstanceState == null) {
            IntentModelLoader.loadModelAsync(getHostContext(), tripIntentModel);
        } else {
            voucherMode = (VoucherMode) savedInstanceState.getParcelable(VOUCHER_MODE_KEY);
            showVouchers(voucherMode);
        }

    }

    /**
     * Last loaded model: set by successful results and by restored state, and written out in
     * onSaveInstanceState.
     */
    public VoucherMode voucherMode;

    /**
     * The footer currently attached to the list, kept so a later showVouchers call can remove it
     * before adding a new one.
     */
    private View otherOrdersFooterView;

    public void onEventMainThread(VoucherResult pVoucherResult) {
        // Statuses 0, 7 and 8 draw the voucher, 1 shows a load failure, and 3 and 6 show a network
        // error. Any other status leaves the screen unchanged.
        switch (pVoucherResult.resultStatus) {
            case 0:
            case 7:
            case 8:
                voucherMode = pVoucherResult.voucher;
                showVouchers(voucherMode);
                break;
            case 1:
                showError("加载失败");
                break;
            case 3:
            case 6:
                showError("网络异常");
                break;
            default:
                break;
        }
    }


    private void showVouchers(VoucherMode pVoucherMode) {
        // A null model, a null day list or an empty day list all show the no-data view and add no
        // footer.
        if (null == pVoucherMode || null == pVoucherMode.getDays() || pVoucherMode.getDays().size() == 0) {
            loadStateHelper.showLoadError(TripUtils.getNoDataDescription(getHostContext(), 4), TripUtils.getNoDataIconRes());
            return;
        }
        showContent();
        VoucherDaysAdapter voucherDaysAdapter = new VoucherDaysAdapter(getHostContext());
        // The raw ArrayList cast needs getDays() to return an ArrayList at runtime; otherwise a
        // ClassCastException is thrown.
        voucherDaysAdapter.setItems((ArrayList) pVoucherMode.getDays());
        voucherListView.setAdapter(voucherDaysAdapter);

        List<VoucherMode.OtherordersBean> lOtherorders = pVoucherMode.getOtherorders();
        // Removing the previous footer first keeps repeated calls, such as after a retry, from
        // stacking several other-products sections.
        if (otherOrdersFooterView != null) {
            voucherListView.removeFooterView(otherOrdersFooterView);
            otherOrdersFooterView = null;
        }
        if (lOtherorders != null && lOtherorders.size() > 0) {//加载其余产品的集合

            LayoutInflater lInflater = LayoutInflater.from(getHostContext());
            // The day row layout is reused as the footer, relabelled as other products with its
            // date hidden.
            LinearLayout lVoucherFooterView = (LinearLayout) lInflater.inflate(R.layout.cplan_timeline_voucher_tab_list_item, null);
            TextView tv_day = ViewUtils.findView(lVoucherFooterView, R.id.tv_day);
            TextView tv_date = ViewUtils.findView(lVoucherFooterView, R.id.tv_date);
            LinearLayout ll_content = ViewUtils.findView(lVoucherFooterView, R.id.ll_content);
            LinearLayout ll_product = ViewUtils.findView(lVoucherFooterView, R.id.ll_product);
            tv_day.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txt_big_title_19));
            tv_day.setTextColor(getResources().getColor(R.color.orange));
            tv_day.setText("其他产品");
            tv_date.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_content.getLayoutParams();
            // Gives the content block a 15 dp margin on all four sides, converted to pixels for
            // the current screen density.
            params.setMargins(DensityUtils.dip2px(getHostContext(), 15.0F), DensityUtils.dip2px(getHostContext(), 15.0F), DensityUtils.dip2px(getHostContext(), 15.0F), DensityUtils.dip2px(getHostContext(), 15.0F));

            // Each other-order product is appended to the same ll_product container, so all of
            // them share one footer section.
            for (VoucherMode.OtherordersBean lOtherordersBean : lOtherorders) {
                final String productName = lOtherordersBean.getName();
                List<String> lImageList = lOtherordersBean.getVouchers();
                SpannableString spanText = new SpannableString(productName);
                // The black span covers the whole name; an empty name gets no span.
                if (!TextUtils.isEmpty(productName)) {
                    spanText.setSpan(new ForegroundColorSpan(Color.BLACK), 0,
                            productName.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                VoucherDaysAdapter.populateLayout(getHostContext(), ll_product, new VoucherDaysAdapter.VoucherItem(spanText, VoucherDaysAdapter.getCategoryName(lOtherordersBean.getCategoryId()), lOtherordersBean.getName(), lImageList));
            }
            voucherListView.addFooterView(lVoucherFooterView);
            otherOrdersFooterView = lVoucherFooterView;
        }
    }


    LoadStateView loadStateHelper = null;

    protected void initLoadState() {
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadStateContainer);
    }

    protected void showContent() {
        loadStateHelper.dismissView(voucherListView, getActivity());
    }

    protected void showError(String msg) {
        loadStateHelper.showFailure(voucherListView, msg, 0);
    }

    @Override
    public void onRetry() {
        // A retry reissues the same model load, and the outcome arrives again through
        // onEventMainThread.
        IntentModelLoader.loadModelAsync(getHostContext(), tripIntentModel);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the registration in initViews, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
