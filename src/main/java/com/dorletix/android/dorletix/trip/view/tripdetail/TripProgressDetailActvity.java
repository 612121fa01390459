/*
 * Shows the progress detail of one trip flow. The launching FlowDetailIntentModel, or the copy
 * restored from saved state, supplies the flow id, feature items, visas and quotes, which
 * fillListHeader binds into a header view that initViews adds to the progress list. When the flow
 * id is not blank, IntentModelLoader.loadModel starts a load. Its TripFlowDetailResult arrives in
 * onEvent through EventBus, which either fills the list via showTrips or switches the
 * LoadStateFragment to an error state. When the detail model allows it, the menu offers delete,
 * which on success closes the screen and posts a TripFlowItemHolder.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.base.ResponseHeaders;
import com.dorletix.android.corerest.base.TextResponseHandler;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowDetailResult;
import com.dorletix.android.dorletix.trip.controller.b.TripFlowItemHolder;
import com.dorletix.android.dorletix.trip.controller.intentmodel.FlowDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.IntentModelLoader;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressFunctionAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.QuoteAdapter;
import com.dorletix.android.dorletix.trip.view.adapter.VisaAdapter;
import com.dorletix.android.dorletix.utils.DialogUtils;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.widget.GridViewInScrollView;
import com.dorletix.android.dorletixBase.widget.ListViewInScrollView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Description:旅程进展详情
 */
public class TripProgressDetailActvity extends ScreenShortBaseActivity implements AdapterView.OnItemClickListener, LoadStateFragment.RetryListener {

    /**
     * Outer list whose header holds the function grid, visa list and quote list; its own adapter
     * is set only after a successful load.
     */
    private ListView progressListView;
    private GridViewInScrollView functionGrid;
    private TextView latestText;
    private LoadStateFragment loadStateFragment;
    /**
     * Entries from the last successful TripFlowDetailResult; index 0 is shown as the latest step.
     */
    private ArrayList<TripFlowDetailModel> trips;
    /**
     * Grid positions map one-to-one onto this list, which onItemClick relies on.
     */
    private ArrayList<AbsBaseTripProgressFuncAccess> functionItems;

    /**
     * Copied from intentModel.frowWhich; 0 selects the inquireMode source in onCreate.
     */
    private int flowType;
    /**
     * Stays null when no model arrives, so the StringUtils.isBlank check skips the initial load.
     */
    private String flowId = null;
    private LinearLayout visaContainer;
    private ListViewInScrollView visaListView;
    private ArrayList<TripFlowListItemInfo.VisasEntity> visas;
    private View inquireContainer;
    private ListViewInScrollView inquireListView;
    /**
     * Also written to and read back from the saved-instance Bundle under "model", so it survives
     * recreation.
     */
    private FlowDetailIntentModel intentModel;//最初打开的时候就是这个

    /**
     * Puts the model under the "flowdetail" extra, the key onCreate reads when there is no saved
     * state.
     */
    public static void start(Context context, FlowDetailIntentModel intentModel) {
        Intent intent = new Intent();
        intent.setClass(context, TripProgressDetailActvity.class);
        intent.putExtra("flowdetail", intentModel);
        context.startActivity(intent);
    }

    public static void launch(Context context, FlowDetailIntentModel intentModel) {
        start(context, intentModel);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored Bundle takes precedence over the intent, so a recreated screen reuses the
        // model saved in onSaveInstanceState rather than the launch extra.
        if (null != savedInstanceState) {
            intentModel = savedInstanceState.getParcelable("model");
        } else {
            intentModel = getIntent().getParcelableExtra("flowdetail");
        }

        if (null != intentModel) {
            flowId = intentModel.flowId;
            flowType = intentModel.frowWhich;
            // frowWhich 0 takes the feature items from inquireMode and has no visas. Any other
            // value reads both from detailInfo. If the matching sub-model is null, functionItems
            // and visas stay null and fillListHeader skips those sections.
            if (flowType == 0) {
                if (null != intentModel.inquireMode) {
                    functionItems = intentModel.inquireMode.getInquireFrature();
                    visas = null;
                }
            } else {
                if (null != intentModel.detailInfo) {
                    functionItems = intentModel.detailInfo.getTripFeaturesList();
                    visas = intentModel.detailInfo.visas;
                }
            }
        }

        // Shown in R.id.loadContainer before any load starts, so onEvent and showTrips have a
        // state view to dismiss or switch to an error.
        loadStateFragment = (LoadStateFragment) LoadStateFragment.show(this, getSupportFragmentManager(), R.id.loadContainer);

        // fillListHeader works on the header views bound in initViews, so they must already be set when
        // this runs.
        fillListHeader();
        // Without a flow id there is nothing to fetch, and the screen keeps only the header
        // content taken from the intent model.
        if (!StringUtils.isBlank(flowId)) {
            IntentModelLoader.loadModel(this, intentModel);
        }
    }


    /**
     * Each list-backed section gets an adapter only when its list is non-null and non-empty; the
     * quote section follows detailInfo.hasQuireList and is left untouched when intentModel is
     * null.
     */
    private void fillListHeader() {
        if (functionItems != null && functionItems.size() > 0) {
            functionGrid.setHaveScrollbar(false);
            ProgressFunctionAdapter functionAdapter = new ProgressFunctionAdapter(this, functionItems);
            functionGrid.setAdapter(functionAdapter);
            // Clicks reach onItemClick, which indexes functionItems with the grid position.
            functionGrid.setOnItemClickListener(this);
            // A transparent selector removes the default press highlight on grid cells.
            functionGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        }

        if (visas != null && visas.size() > 0) {
            visaContainer.setVisibility(View.VISIBLE);
            visaListView.setHasScrollBar(false);
            VisaAdapter visaAdapter = new VisaAdapter(this, visas, flowId);
            visaListView.setAdapter(visaAdapter);
        }
        functionGrid.setVisibility(View.GONE);
        visaContainer.setVisibility(View.GONE);


        if (null != intentModel) {
            if (intentModel.detailInfo != null && intentModel.detailInfo.hasQuireList()) {
                inquireContainer.setVisibility(View.VISIBLE);
                inquireListView.setHasScrollBar(false);
                inquireListView.setAdapter(new QuoteAdapter(this, intentModel.detailInfo.quoteList));
            } else {
                inquireContainer.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_trip_progress_detail_actvity);
        setPageName(R.string.page_trip_progress_detail);
    }

    /**
     * The header is inflated with a null parent and attached through addHeaderView, so its
     * sub-views are looked up on headerView rather than with findView.
     */
    @Override
    protected void initViews() {
        progressListView = (ListView) findView(R.id.lvProgress);
        View headerView = getLayoutInflater().inflate(R.layout.activity_trip_progress_detail_actvity_header, null);
        functionGrid = (GridViewInScrollView) headerView.findViewById(R.id.gvSelectFunction);
        visaContainer = (LinearLayout) headerView.findViewById(R.id.llVisa);
        visaListView = (ListViewInScrollView) visaContainer.findViewById(R.id.lvVisa);

        inquireContainer = headerView.findViewById(R.id.inquireContainer);
        inquireListView = (ListViewInScrollView) inquireContainer.findViewById(R.id.lvInquireHistory);
        // Added here, before showTrips sets an adapter, which older ListView versions require for
        // header views.
        progressListView.addHeaderView(headerView);
        latestText = (TextView) findView(R.id.tvLastest);

    }

    @Override
    public void onRetry() {
        // Reloads with the same intentModel; the result again arrives through onEvent.
        IntentModelLoader.loadModel(this, intentModel);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The function grid is the only view registered with this listener, so position indexes
        // functionItems directly.
        functionItems.get(position).excuteClickAction(this);
    }

    /**
     * 查询完成后触发事件的方法
     */
    public void onEvent(TripFlowDetailResult fetchResult) {
        // Status 0 and 7 both count as success and carry details; 1 and 2 show a network error, 3
        // shows no network, and any other status leaves the load state unchanged.
        if (fetchResult != null) {
            switch (fetchResult.getResultStatus()) {
                case 0:
                case 7:
                    trips = fetchResult.getDetails();
                    showTrips(trips);
                    break;
                case 1:
                case 2:
                    loadStateFragment.showNetworkError();
                    break;
                case 3:
                    loadStateFragment.showNoNetwork();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A null or empty list is treated like a failed load; otherwise the load view is dismissed,
     * the adapter is replaced and the first entry's actionDescription fills the latest-step text.
     */
    private void showTrips(ArrayList<TripFlowDetailModel> trips) {
        if (trips != null && CollectionUtil.isNotEmpty(trips)) {
            loadStateFragment.dismissView(progressListView, getContext());
            ProgressAdapter tripsAdapter = new ProgressAdapter(this, trips);
            progressListView.setAdapter(tripsAdapter);
            latestText.setText(trips.get(0).actionDescription);
            // The plain text is set first; TripUtils.setHighlightText then receives the same
            // description together with the service number string.
            TripUtils.setHighlightText(this, latestText, trips.get(0).actionDescription, getString(R.string.service_number_china));

        } else {

            loadStateFragment.showNetworkError();
        }
    }

    /*** MENU ***/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The delete item appears only when detailInfo exists and reports canDelete.
        if (intentModel != null && intentModel.detailInfo != null && intentModel.detailInfo.canDelete()) {
            getMenuInflater().inflate(R.menu.delete_trip, menu);
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.deleteTrip) {
            // The request runs only after the user confirms in the delete dialog.
            DialogUtils.showDeleteTripDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TripApi.getInstance().fetchRoute(TripProgressDetailActvity.this, intentModel.flowId, new TextResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, ResponseHeaders headers, String content, Throwable error) {
                            ToastUtils.showShortToastResource(TripProgressDetailActvity.this, R.string.trip_list_delete_fail);
                        }

                        @Override
                        public void onSuccess(int statusCode, ResponseHeaders headers, String content) {
                            // After finishing, the holder carrying the deleted detailInfo is
                            // posted so EventBus subscribers elsewhere can react.
                            TripProgressDetailActvity.this.finish();
                            ToastUtils.showShortToastResource(TripProgressDetailActvity.this, R.string.trip_list_delete_success);
                            TripFlowItemHolder holder = new TripFlowItemHolder();
                            holder.item = intentModel.detailInfo;
                            EventBus.getDefault().post(holder);
                        }
                    });
                }
            });
        }

        // Every item, deleteTrip included, still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the "model" key read in onCreate.
        outState.putParcelable("model", intentModel);
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }

    /** This screen has onEvent handlers, so it registers with the EventBus. */
    @Override
    public boolean useEventBus() {
        return true;
    }
}
