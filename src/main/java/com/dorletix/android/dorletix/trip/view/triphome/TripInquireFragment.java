/*
 * Shows a pull-to-refresh list of trip inquiries, filled first from a locally cached JSON string
 * and then, when the network is up, from a remote fetch. Cached and remote results both go through
 * showInquireList, which either installs a fresh adapter and hides the load-state overlay or shows
 * the no-data state. Load failures and the retry button feed back into the same remote fetch. The
 * load-state view is created in initView, so every loading path assumes the view has already been
 * built.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorletix.android.common.utils.AppContext;
import com.dorletix.android.common.utils.NetworkUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.api.TripApi;
import com.dorletix.android.dorletix.trip.controller.remote.TripInquireHandler;
import com.dorletix.android.dorletix.trip.controller.database.TripDao;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripInquireMode;
import com.dorletix.android.dorletix.trip.view.adapter.TripInquireAdapter;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateFragment;
import com.dorletix.android.dorletixBase.ui.loadstate.LoadStateView;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TripInquireFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		LoadStateFragment.RetryListener {
	/**
	 * Argument key under which newInstance stores the index that onCreate reads back into
	 * tripIndex.
	 */
	public static final String ARG_INDEX = "index";
	FrameLayout contentFrame;
	public PullToRefreshListView listView;
	private LoadStateView loadState = null;
	private int tripIndex;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_trip_list;
	}

	/**
	 * Creating the fragment through this factory is what makes getArguments() non-null in
	 * onCreate.
	 */
	public static Fragment newInstance(int index) {
		Fragment inquireFragment = new TripInquireFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARG_INDEX, index);
		inquireFragment.setArguments(bundle);
		Log.e("index", "instance" + index);
		return inquireFragment;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the arguments set by newInstance; a fragment built any other way has no
		// arguments and fails here.
		tripIndex = getArguments().getInt(ARG_INDEX);
		Log.e("index", "oncreate"+tripIndex);
	}

	@Override
	protected void initView(View v) {
		listView = ViewUtils.findView(v, R.id.lvContent);
		contentFrame = ViewUtils.findView(v, R.id.flContainer);
		listView.setOnRefreshListener(this);
		listView.setDividerDrawable(null);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The overlay is attached to the flContainer frame as a child fragment and is later used
		// to show the empty, failure and dismissed states.
		loadState = (LoadStateView) LoadStateFragment.show(this, getChildFragmentManager(), R.id.flContainer);
	}

	@Override
	public void onStart() {
		super.onStart();
		// The cache is shown in both branches so something appears at once; with a network the
		// remote result arrives later and replaces it through the same showInquireList path.
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			loadCachedData();
			loadInquireData();
		} else {
			loadCachedData();
		}
	}

	private void loadInquireData() {
		// The callback methods use the listView and loadState fields, so this may only run once
		// initView has set them.
		TripApi.getInstance().fetchRouteList(getActivity(), "inquire", new TripInquireHandler() {

			@Override
			public void onInquireLoaded(ArrayList<TripInquireMode> tripInquireModes) {
				showInquireList(tripInquireModes);
			}

			@Override
			public void onError(String errorMsg) {
				// The refresh spinner is stopped first so a failed pull does not leave it running,
				// even when the fragment is no longer attached.
				listView.onRefreshComplete();
				// getString needs an attached fragment, so the failure view is skipped if the
				// fragment has been detached while the request was in flight.
				if (TripInquireFragment.this.isAdded()) {
					loadState.showFailure(listView, getString(R.string.msg_network_not_work_reclick), 0);
				}
			}
		});
	}

	private void loadCachedData() {
		TripDao dao = TripDao.getInstance(AppContext.getContext());
		String tripInquiresStr = dao.getTripInquire();
		// A null or empty cache goes straight to the no-data view, using the same description and
		// icon as an empty remote result.
		if (TextUtils.isEmpty(tripInquiresStr)) {
			loadState.showLoadError(TripUtils.getNoDataDescription(getSafeContext(), 0), TripUtils.getNoDataIconRes());
			return;
		}
		try {
			// The text is parsed as a JSON array, then serialized again for Gson. Malformed text
			// throws JSONException, which is only printed, so whatever view was showing stays as
			// it was.
			JSONArray jsonArray = new JSONArray(tripInquiresStr);
			Type listType = new TypeToken<List<TripInquireMode>>() {}.getType();
			ArrayList<TripInquireMode> cachedInquires = GsonProvider.getInstance().getGson().fromJson(
					jsonArray.toString(), listType);
			showInquireList(cachedInquires);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void showInquireList(ArrayList<TripInquireMode> inquiresArr) {
		// Called from both the cache and the network paths, so the refresh spinner stops whichever
		// source answers.
		listView.onRefreshComplete();
		if (inquiresArr != null && inquiresArr.size() > 0) {
			final TripInquireAdapter adapter = new TripInquireAdapter(getSafeContext());
			adapter.setItems(inquiresArr);
			listView.setAdapter(adapter);
			loadState.dismissView(listView, getSafeContext());
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The list reports positions that count its header row, so the first data item
					// arrives as position 1 and is read from adapter index 0.
					adapter.openDetail((TripInquireMode) adapter.getItem(position - 1));
				}
			});
		} else {
			loadState.showLoadError(TripUtils.getNoDataDescription(getSafeContext(), 0), TripUtils.getNoDataIconRes());
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down and pull-up both re-run the remote fetch; the mode set in initView allows only
		// the pull-down gesture.
		loadInquireData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadInquireData();
	}

	@Override
	public boolean isRetryable() {
		return true;
	}

	@Override
	public void onRetry() {
		// The retry button on the failure view starts the same remote fetch as a pull-down,
		// without re-reading the cache.
		loadInquireData();
	}
}
