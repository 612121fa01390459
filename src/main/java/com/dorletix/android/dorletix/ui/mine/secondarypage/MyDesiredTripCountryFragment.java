/*
 * Loads wish-trip options from the server and lists their countries vertically, with a load-state
 * view covering the list until the response arrives. The parsed WishTripMode is kept, so that
 * tapping Next can post the checked country and the model's day list as a type 1 WishTripEvent.
 * The host activity uses that event to open the time step. A network failure shows an error view,
 * and its retry reloads the data.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.WishTripEvent;
import com.dorletix.android.dorletix.ui.mine.adapter.WishCountryAdapter;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class MyDesiredTripCountryFragment extends BaseFragment implements View.OnClickListener, LoadStateFragment.RetryListener {

    private RecyclerView recyclerView;
    private WishTripMode wishTrip;
    private WishCountryAdapter adapter;
    private LoadStateView loadStateHelper;

    /**
     * Returns the instance already registered under this class's simple name, which is the tag the
     * host activity adds it with, so loaded state survives; otherwise it makes a new one.
     */
    public static Fragment getInstance(FragmentManager fragmentManager) {
        Fragment fragment = fragmentManager.findFragmentByTag(MyDesiredTripCountryFragment.class.getSimpleName());
        return fragment == null ? new MyDesiredTripCountryFragment() : fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_desired_country;
    }

    @Override
    public boolean hasLoadState() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The load-state helper must exist before loadData runs, since both response callbacks use
        // it.
        initLoadState();
        loadData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rvCountries);

        TextView tvNext = (TextView) view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setupAdapter() {
        // Builds a new adapter from the latest response on each successful load, replacing any
        // earlier one.
        adapter = new WishCountryAdapter(wishTrip.location);
        recyclerView.setAdapter(adapter);
    }

    protected void initLoadState() {
        // Puts the load-state view into loadContainer through the child fragment manager and
        // registers this fragment as its retry listener.
        loadStateHelper = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.loadContainer);
    }

    @Override
    public void onRetry() {
        loadData();
    }

    public void loadData() {
        ApiClient.getInstance().getTmallConfigBD(getActivity(), new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject response) throws JSONException {
                super.onJsonSuccess(response);
                // Hides the load-state view and reveals the list before parsing.
                loadStateHelper.dismissView(recyclerView, getActivity());
                Gson gson = GsonProvider.getInstance().getGson();

                // The whole JSON object is mapped onto WishTripMode; its location field feeds the
                // adapter, and its day field is forwarded on Next.
                wishTrip = gson.fromJson(response.toString(), WishTripMode.class);
                setupAdapter();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Shows the error view, whose retry calls onRetry and so runs loadData again.
                loadStateHelper.showNetworkError();
            }

            @Override
            protected void onNoDataSuccess() {
                super.onNoDataSuccess();

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvNext) {
            AnalysisReporter.report(312);
            // An empty or null checked country keeps the user on this page with a prompt instead
            // of posting.
            String checkedCountry = adapter.getCheckedCountry();
            if (!TextUtils.isEmpty(checkedCountry)) {
                WishTripEvent eventData = new WishTripEvent();
                eventData.type = 1;
                // The day list travels in the event because the time page gets its days from the
                // activity, not from the server.
                eventData.dayList = wishTrip.day;
                eventData.country = checkedCountry;
                EventBus.getDefault().post(eventData);
            } else {
                ToastUtils.showShortToast("请选择国家");
            }
        }
    }
}
