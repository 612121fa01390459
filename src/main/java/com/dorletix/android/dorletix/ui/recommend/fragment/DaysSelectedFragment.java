/*
 * Shows a titled vertical wheel of string items and tracks which index is selected. newInstance
 * packs the title and list into arguments, and onCreate reads them back. initViews binds the title
 * and wheel views before setupWheel builds the adapter, because setupWheel uses both views. Clicks
 * on the wheel go through setSelectedIndex, and scroll changes go straight to the changed
 * listener; both keep selectedIndex and the adapter's highlighted item in step. resetSelection and
 * setSelectedIndex need initViews to have run with a non-null list so that wheelAdapter exists.
 */
package com.dorletix.android.dorletix.ui.recommend.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class DaysSelectedFragment extends BaseFragment {

    /**
     * Argument key for the item list; it only has to differ from ARG_TITLE within this fragment's
     * own bundle.
     */
    private static final String ARG_ITEMS = "GridItemSelectedFragment";
    private static final String ARG_TITLE = "title";

    WheelVerticalView wheelView;
    ArrayWheelAdapter<String> wheelAdapter;

    private TextView titleView;

    private ArrayList<String> items;
    private String title;

    /**
     * Index into items of the current choice; starts at 0, matching the item the adapter
     * highlights first.
     */
    private int selectedIndex;

    public static DaysSelectedFragment newInstance(String title, ArrayList<String> items) {
        DaysSelectedFragment fragment = new DaysSelectedFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(ARG_ITEMS, items);
        args.putString(ARG_TITLE, title);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            items = args.getStringArrayList(ARG_ITEMS);
            title = args.getString(ARG_TITLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews(View contentView) {
        titleView = (TextView) findView(contentView, R.id.tvTitle);
        wheelView = (WheelVerticalView) findView(contentView, R.id.whvTravelDays);

        setupWheel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_days_selected;
    }

    /**
     * Copies the list into an exactly sized array, the form the array adapter takes.
     */
    private String[] toStringArray(ArrayList<String> arrayList) {
        String[] array = new String[arrayList.size()];
        arrayList.toArray(array);
        return array;
    }

    public int getSelectedIndex(){
        return selectedIndex;
    }

    public void resetSelection() {
        if (items == null || items.size() == 0)
            return;

        selectedIndex = 0;
        wheelAdapter.setCurrentItem(selectedIndex);
        wheelAdapter.notifyDataChangedEvent();
        wheelView.setCurrentItem(selectedIndex);
    }

    public void setSelectedIndex(int index) {
        if (items == null || items.size() == 0)
            return;

        // Out-of-range indices fall back to the first item: with 5 items, index 7 selects 0, while
        // index 3 is kept.
        if (index < items.size())
            this.selectedIndex = index;
        else
            this.selectedIndex = 0;

        // The adapter highlight is updated and redrawn before the wheel scrolls to the same index.
        wheelAdapter.setCurrentItem(this.selectedIndex);
        wheelAdapter.notifyDataChangedEvent();
        wheelView.setCurrentItem(this.selectedIndex);
    }

    private void setupWheel() {
        titleView.setText(title);
        // With a null list no adapter is created, the wheel stays empty and wheelAdapter stays
        // null.
        if (items != null) {
            wheelAdapter = new ArrayWheelAdapter<>(getActivity(), toStringArray(items));

            wheelAdapter.setItemResource(R.layout.wheel_text_centered);
            wheelAdapter.setItemTextResource(R.id.text);

            wheelAdapter.setCurrentItemColor(ResourceUtil.getColor(R.color.common_orange));

            // Item 0 is highlighted at start, matching the default of selectedIndex.
            wheelAdapter.setCurrentItem(0);

            wheelView.setViewAdapter(wheelAdapter);

            wheelView.addClickingListener(new OnWheelClickedListener() {
                @Override
                public void onItemClicked(AbstractWheel wheel, int itemIndex) {
                    setSelectedIndex(itemIndex);
                }
            });

            wheelView.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                    Logger2.logFormat("%s", "new value  " + newValue);
                    // Scrolling records the index reported by the wheel as is, without the range
                    // check that setSelectedIndex applies, and recolors the highlighted item.
                    selectedIndex = newValue;
                    wheelAdapter.setCurrentItem(selectedIndex);
                    wheelAdapter.notifyDataChangedEvent();
                }
            });
        }

    }
}
