/*
 * Three-column destination picker: continents, then the countries of the tapped continent, then
 * that country's branches. setContinents must be called once to fill the continent list and wire
 * all three click listeners. Those listeners share the selected lid, branch id and display name
 * held in fields. setOnConfirmListener must be set before the user taps, since each final choice
 * is reported straight to it. Later columns are hidden and rebuilt whenever an earlier column
 * changes.
 */
package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorletix.android.libshijiebang.pojo.APlanContinent;
import com.dorletix.android.libshijiebang.pojo.APlanCountry;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListAdapter;
import com.dorletix.android.dorletix.ui.recommend.adapter.CityListWhiteAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地选择布局
 */

public class SelectDestinationLayout extends RelativeLayout {
    private Context context;
    private View rootView;
    /**
     * Position last tapped in the continent list, which includes the leading all entry, so it
     * indexes continentItems directly.
     */
    private int continentIndex = 0;
    private int countryIndex = 0;
    private DestinationConfirmListener confirmListener;
    private String selectedBranchId;
    private String selectedCountryLid;
    /**
     * Kept as given, not copied, and read by the continent listener on each tap.
     */
    private ArrayList<APlanContinent> continents;
    private List<APlanCountry> countries;
    private ArrayList<APlanCountry.Branch> branches;
    private ArrayList<NameValueBean> continentItems;
    private List<NameValueBean> countryItems;
    private ArrayList<NameValueBean> branchItems;
    private String selectedName;

    public SelectDestinationLayout(Context context) {
        this(context, null);
    }

    public SelectDestinationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_select_destination, this, true);
    }

    public void setContinents(final ArrayList<APlanContinent> continents) {
        this.continents = continents;
        countryItems = new ArrayList<>();
        branchItems = new ArrayList<>();
        continentItems = new ArrayList<>();
        // Position 0 is a synthetic all entry with no value, so continentItems runs one slot ahead
        // of continents.
        continentItems.add(new NameValueBean(context.getString(R.string.all_note), null));
        for (APlanContinent apc : continents) {
            NameValueBean continent = new NameValueBean(apc.name, apc.eid);
            continentItems.add(continent);
        }
        // The views are looked up on each call and captured as finals by the listeners below.
        final ListView continentView = (ListView) rootView.findViewById(R.id.listView1);
        final ListView countryView = (ListView) rootView.findViewById(R.id.listView2);
        final ListView cityView = (ListView) rootView.findViewById(R.id.listView3);
        final LinearLayout countryContent = (LinearLayout)rootView.findViewById(R.id.ll_country_content);
        final LinearLayout cityContent = (LinearLayout)rootView.findViewById(R.id.ll_city_content);
        final CityListWhiteAdapter continentAdapter = new CityListWhiteAdapter(context, false);
        continentAdapter.setCities(continentItems);
        continentView.setAdapter(continentAdapter);
        final CityListAdapter countryAdapter = new CityListAdapter(context, false);
        countryView.setAdapter(countryAdapter);
        final CityListAdapter cityAdapter = new CityListAdapter(context, false);
        cityView.setAdapter(cityAdapter);
        continentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                continentIndex = position;
                continentAdapter.setSelectedPosition(position);
                continentAdapter.notifyDataSetChanged();
                // The all entry clears both ids, hides the country and branch columns and confirms
                // at once, using the destination_note string as the name.
                if(position == 0){
                    selectedCountryLid = null;
                    selectedBranchId = null;
                    countryContent.setVisibility(View.GONE);
                    cityContent.setVisibility(View.GONE);
                    selectedName = context.getString(R.string.destination_note);
                    confirmListener.onConfirm(selectedCountryLid, selectedBranchId, selectedName);
                    return;
                }
                countryContent.setVisibility(View.VISIBLE);
                // Undo the one-slot shift: tapping position 2 with continents [A, B] loads B's
                // countries from continents.get(1).
                countries = continents.get(position - 1).countries;
                countryItems.clear();
                for (APlanCountry ac : countries) {
                    NameValueBean country = new NameValueBean(ac.name, ac.lid);
                    countryItems.add(country);
                }
                cityContent.setVisibility(View.GONE);
                countryAdapter.setCities(countryItems);
                // -1 clears any country highlight left over from the previous continent.
                countryAdapter.setSelectedPosition(-1);
                countryAdapter.notifyDataSetChanged();
            }
        });
        countryView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                countryIndex = position;
                countryAdapter.setSelectedPosition(position);
                // The lid is stored for every position; position 0 of the country data stands for
                // the whole continent and confirms with the continent's name instead of opening
                // branches.
                selectedCountryLid = countries.get(position).lid;
                if(position > 0){
                    cityContent.setVisibility(View.VISIBLE);
                    branches = countries.get(position).branches;
                    branchItems.clear();
                    // Branch ids are ints, turned into strings so they fit the value of
                    // NameValueBean.
                    for (APlanCountry.Branch bc : branches) {
                        NameValueBean branch = new NameValueBean(bc.branchName, String.valueOf(bc.branchId));
                        branchItems.add(branch);
                    }
                    cityAdapter.setCities(branchItems);
                    cityAdapter.setSelectedPosition(-1);
                    cityAdapter.notifyDataSetChanged();
                    countryAdapter.notifyDataSetChanged();
                }else{
                    // Clearing the branch id keeps a branch picked under an earlier country out of
                    // this confirmation.
                    selectedBranchId = null;
                    cityContent.setVisibility(View.GONE);
                    selectedName = continentItems.get(continentIndex).name;
                    confirmListener.onConfirm(selectedCountryLid, selectedBranchId, selectedName);
                }
            }
        });
        cityView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Branch position 0 stands for the whole country: its id is still sent, but the
                // name reported is the country's rather than the branch's.
                selectedBranchId = String.valueOf(branches.get(position).branchId);
                cityAdapter.setSelectedPosition(position);
                cityAdapter.notifyDataSetChanged();
                if(position == 0){
                    selectedName = countryItems.get(countryIndex).name;
                } else {
                    selectedName = branchItems.get(position).name;
                }
                confirmListener.onConfirm(selectedCountryLid, selectedBranchId, selectedName);
            }
        });
    }

    /**
     * Required before the first confirming tap, because the click handlers call the listener
     * directly.
     */
    public void setOnConfirmListener(DestinationConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface DestinationConfirmListener {
        void onConfirm(String countryLid, String branchId, String destination);
    }
}
