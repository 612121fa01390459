/*
 * Shows the day options handed over by the host activity in a three-column grid. On Commit it
 * posts the selected dates as a type 2 WishTripEvent. On each resume it tells the host activity
 * that the time page is current, which hides the toolbar menu item.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.WishTripEvent;
import com.dorletix.android.dorletix.ui.mine.adapter.DesiredTripAdapter;
import com.dorletix.android.dorletix.ui.mine.mode.WishTripMode;
import com.dorletix.android.ui.template.base.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyDesiredTripTimeFragment extends BaseFragment implements View.OnClickListener {

    public static final String ARG_TIME_LIST = "KEY_TIMELIST";
    private List<WishTripMode.DayEntity> dayList;
    private DesiredTripAdapter adapter;

    /**
     * Reuses the instance registered under this class's simple name. Arguments are attached only
     * to a new instance, so a reused one keeps the day list it was created with and ignores
     * arrayList.
     */
    public static Fragment getInstance(FragmentManager fragmentManager, ArrayList<WishTripMode.DayEntity> arrayList) {
        Fragment fragment = fragmentManager.findFragmentByTag(MyDesiredTripTimeFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = new MyDesiredTripTimeFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(ARG_TIME_LIST, arrayList);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my_desired_time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInstance sets arguments on every new instance; a fragment created any other way has
        // null arguments here.
        dayList = getArguments().getParcelableArrayList(ARG_TIME_LIST);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rvTime);
        TextView tvCommit = (TextView) view.findViewById(R.id.tvCommit);
        tvCommit.setOnClickListener(this);
        // Three columns, so six days, for example, lay out as two rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new DesiredTripAdapter(dayList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvCommit) {
            AnalysisReporter.report(315);
            WishTripEvent eventData = new WishTripEvent();
            eventData.type = 2;
            // The adapter's selected dates are sent as they are; the activity pairs them with the
            // country chosen earlier.
            eventData.times = adapter.getSelectedDates();
            EventBus.getDefault().post(eventData);
        }
    }

    /**
     * The host must be MyDesiredTripActivity for the cast below. Page 1 removes the menu item on
     * every return to this page.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MyDesiredTripActivity) getActivity()).setCurrentPage(1);
    }
}
