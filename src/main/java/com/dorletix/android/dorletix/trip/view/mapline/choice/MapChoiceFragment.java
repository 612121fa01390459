/*
 * Shows one trip day in map mode: a day-number and date line, the day's locations as a title, and
 * the header figures through DayHeaderController. Trip data comes from TimelineActivity's static
 * trip data, which is reloaded from AppPrefs under "timeLineData" when the fragment is restored
 * and that data is null. initViews and setSelectedPosition both call updateContent, which does
 * nothing until initViews has created the header controller. Tapping the detail link posts a
 * MapTimeLineChoiceEvent with the selected position plus one.
 */
package com.dorletix.android.dorletix.trip.view.mapline.choice;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.AppPrefs;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.analytics.DateUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.MapTimeLineChoiceEvent;
import com.dorletix.android.dorletix.trip.view.mapline.DayHeaderController;
import com.dorletix.android.dorletix.trip.view.mapline.MapLineBaseFragment;
import com.dorletix.android.dorletix.trip.view.timeline.TimelineActivity;
import com.dorletix.googlemap.model.TripDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapChoiceFragment extends MapLineBaseFragment{

    private static final String SELECT_POSITION_KEY = "Bundle_selectPosition";

    /**
     * Index into the day list after its first and last entries are dropped; it is saved and
     * restored across recreation under SELECT_POSITION_KEY.
     */
    private int selectedPosition;
    private DayHeaderController headerController;
    private TextView dayNumView;
    private TextView launchTitleView;
    private ArrayList<TripDetail.DoaData> doaList = new ArrayList<>();
    private String startDate;
    List<TripDetail.DoaData> selectedDoas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static MapChoiceFragment newInstance(){
        MapChoiceFragment fragment = new MapChoiceFragment();
        return fragment;
    }



    /**
     * Reloads days and start date from TimelineActivity.getTripData(). When that is null, the previous
     * values are reused.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        if (TimelineActivity.getTripData() != null) {
            doaList = TimelineActivity.getTripData().doas;
            startDate = TimelineActivity.getTripData().start_date;
        }
        updateContent(startDate, doaList);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            selectedPosition = savedInstanceState.getInt(SELECT_POSITION_KEY);
            if (TimelineActivity.tripData == null) {
                // Restores the shared trip data if it was cleared while the fragment was saved;
                // the position has already been read from the bundle.
                TimelineActivity.tripData = AppPrefs.getInstance().getObjectOfClass("timeLineData", TripDetail.DataClass.class);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECT_POSITION_KEY, selectedPosition);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_map_timeline_choice_fragment;
    }

    @Override
    public View getContentView() {
        return dayNumView;
    }

    @Override
    protected void initViews(View rootView) {
        dayNumView = (TextView) rootView.findViewById(R.id.tvDayNum);
        launchTitleView = (TextView) rootView.findViewById(R.id.tvLaunchTitle);
        View gotoDetailView = rootView.findViewById(R.id.tvGoPoaDetail);
        gotoDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MapTimeLineChoiceEvent(selectedPosition + 1));
            }
        });
        headerController = new DayHeaderController();
        // Binds the header views found in this fragment's own layout; data is bound later by
        // updateContent.
        headerController.bindViews(rootView);

        if (TimelineActivity.getTripData() != null) {
            doaList = TimelineActivity.getTripData().doas;
            startDate = TimelineActivity.getTripData().start_date;
        }
        updateContent(startDate, doaList);
    }

    private void updateContent(String startDate, ArrayList<TripDetail.DoaData> doaList) {
        if (headerController == null || doaList == null || doaList.size() == 0) {
            return;
        }
        //将首尾的段删掉
        if (doaList != null && doaList.size() > 1) {
            // Drops the first and last entries, e.g. 5 entries leave entries 1 to 3 as days 0 to
            // 2; with only one entry the previous selection list is kept.
            selectedDoas = doaList.subList(1, doaList.size() - 1);
        }
        long mStartDayMillis = 0;
        try {
            // If parsing fails the start stays 0, so the shown date is counted from the epoch.
            mStartDayMillis = DateUtils.parseDate(startDate, "yyyy-MM-dd").getTime();
        } catch (Exception e) {
            Logger2.e(e.toString());
        }
        // A position past the trimmed list leaves the views unchanged.
        if (selectedPosition >= selectedDoas.size()) {
            return;
        }
        TripDetail.DoaData doaData = selectedDoas.get(selectedPosition);
        headerController.bindData(doaData);

        StringBuilder titleSb = new StringBuilder();
        for (String s : doaData.locations) {
            titleSb.append(s).append("、");
        }
        if (titleSb.length() > 0) {
            // Removes the trailing separator left by the loop.
            titleSb.deleteCharAt(titleSb.length() - 1);
        }
        launchTitleView.setText(titleSb.toString());
        // 24L makes the day offset use long arithmetic, e.g. position 2 adds 172,800,000 ms; in
        // int the product would overflow from position 25.
        String date = DateUtils.formatMillis(mStartDayMillis + selectedPosition * 24L * 3600 * 1000, "MM月dd日");
        dayNumView.setText("第" + doaData.mDoaNo + "天  " + date);
    }
}
