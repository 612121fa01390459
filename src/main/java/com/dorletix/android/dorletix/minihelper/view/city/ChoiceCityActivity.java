/*
 * Lets the user pick cities inside the countries chosen on the previous screen. The countries
 * arrive as a parcelable extra; showCountryCities groups the cities held in
 * ChoiceCountryActivity's static maps by region for each country, and a left list switches which
 * country's regions are shown. Taps in a city grid toggle a City and post a CitySelectedEvent;
 * onEvent puts that City into or out of its country's set in selectedCitiesByCountry and refreshes
 * the adapters and the count badge. "Next" gathers every checked city, stores the list in
 * AdvisorRequest, logs an event and starts ChoicePersonActivity. A mask panel lists the current
 * selection and is toggled by several buttons and by Back.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.CitySelectedEvent;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.minihelper.model.CountyRegion;
import com.dorletix.android.dorletix.minihelper.model.EventTracker;
import com.dorletix.android.dorletix.minihelper.model.Region;
import com.dorletix.android.dorletix.minihelper.model.RegionCity;
import com.dorletix.android.dorletix.minihelper.view.ChoicePersonActivity;
import com.dorletix.android.dorletix.minihelper.view.country.ChoiceCountryActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 【小幫手】选择城市的页面
 */
public class ChoiceCityActivity extends ScreenShortBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String COUNTRY_ID_EXTRA = "countryid";
    private ListView countryList;
    private ListView cityList;
    private CountyRegionAdapter countryAdapter; //国家
    private RegionCityAdapter cityAdapter;    //城市
    private ListView selectedCityList;
    private CountryCityAdapter selectedCityAdapter; //选择的国家和城市

    private TextView selectCountView; //记录选择城市数量
    /**
     * Built by showCountryCities in intent order, leaving out countries without regions; its index
     * matches the row positions of countryAdapter.
     */
    private List<CountyRegion> countyRegions = new ArrayList<>();
    private LinearLayout maskLayout;
    private ConnectionListener connectionListener;

    /**
     * One entry for each country in the intent, even one with no regions; each LinkedHashSet keeps
     * its cities in the order they were added, while the HashMap itself has no fixed country
     * order.
     */
    private HashMap<Country, Set<City>> selectedCitiesByCountry = new HashMap<>();

    public static void start(Context context, ArrayList<Country> countries) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(COUNTRY_ID_EXTRA, countries);
        intent.setClass(context, ChoiceCityActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The toolbar is set up after super.onCreate, which runs the layout and view setup of the
        // base activity.
        setupToolbar();
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.fragment_minihelper_destination_two);
    }

    @Override
    protected void initViews() {
        super.initViews();
        selectCountView = (TextView) findViewCompat(R.id.tvSelectCount);
        maskLayout = (LinearLayout) findViewCompat(R.id.lvMaskCity);
        countryList = (ListView) findViewCompat(R.id.lvCountry);
        cityList = (ListView) findViewCompat(R.id.lvCity);
        findViewCompat(R.id.ivCancel).setOnClickListener(this);
        findViewCompat(R.id.tvBackgroundMask).setOnClickListener(this);
        findViewCompat(R.id.tvNext).setOnClickListener(this);
        findViewCompat(R.id.tvSelectCountry).setOnClickListener(this);
        countryAdapter = new CountyRegionAdapter(this);
        countryList.setAdapter(countryAdapter);
        countryList.setOnItemClickListener(this);
        View footerView = LayoutInflater.from(this).inflate(R.layout.include_destion_plus_footer, null);
        footerView.findViewById(R.id.tvLearnService).setOnClickListener(this);
        // The footer is added before setAdapter, as ListView requires on older platform versions.
        cityList.addFooterView(footerView);

        cityAdapter = new RegionCityAdapter(this);
        cityList.setAdapter(cityAdapter);
        selectedCityList = (ListView) findViewCompat(R.id.lvSelectCity);
        selectedCityAdapter = new CountryCityAdapter(this);
        selectedCityList.setAdapter(selectedCityAdapter);
        // showCountryCities must run before syncSelectedCities, which walks the countyRegions list and the
        // per-country sets that showCountryCities creates.
        showCountryCities();
        syncSelectedCities();
    }

    private void setupToolbar() {
        findViewCompat(R.id.toolbar_left).setOnClickListener(this);
        findViewCompat(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) findViewCompat(R.id.tv_bar_unreadnum);

        if (AuthChecker.getInstance().isLoggedIn(this)) {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }

        connectionListener = new ConnectionListener() {
            @Override
            public void onStateChanged() {

                if (AuthChecker.getInstance().isLoggedIn(ChoiceCityActivity.this)) {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }

            }
        };
        ConnectionStateManager.getInstance().addListener(connectionListener);

    }

    /**
     * 页面列表展示国家城市
     */
    private void showCountryCities() {
        List<Country> countries = getIntent().getParcelableArrayListExtra(COUNTRY_ID_EXTRA);
        if (countries != null) {
            // With a single country the country column is hidden, and only that country's regions
            // are shown.
            if (countries.size() == 1) {
                countryList.setVisibility(View.GONE);
            } else {
                countryList.setVisibility(View.VISIBLE);
            }
            for (int i = 0; i < countries.size(); i++) {
                String id = countries.get(i).getId();
                // The empty set is created for every country first, so onEvent and
                // syncSelectedCities always find a set for any country in the intent.
                Set<City> citySet = new LinkedHashSet<>();
                selectedCitiesByCountry.put(countries.get(i), citySet);
                CountyRegion countyRegion = new CountyRegion(countries.get(i));
                // Regions and cities come from static maps keyed by country id; the City objects
                // are shared with them, so a check state set on an earlier visit is still present
                // here.
                List<Region> regions = ChoiceCountryActivity.regionsByCountry.get(id);
                List<City> citys = ChoiceCountryActivity.citiesByCountry.get(id);
                List<RegionCity> regionCities = new ArrayList<>();
                if (regions != null) {
                    for (int j = 0; j < regions.size(); j++) {
                        RegionCity regionCity = new RegionCity(regions.get(j));
                        List<City> citiesTemp = new ArrayList<>();
                        Region region = regions.get(j);
                        if (citys != null) {
                            // Cities are grouped by matching region id, so regions R1 and R2 with
                            // cities a(R1), b(R2) and c(R1) give R1 [a, c] and R2 [b]; each city
                            // also has its country id set.
                            for (int k = 0; k < citys.size(); k++) {
                                City city = citys.get(k);
                                city.setCountryId(id);

                                if (region.getId().equals(city.getRegionId())) {
                                    citiesTemp.add(citys.get(k));
                                }
                                regionCity.setCitys(citiesTemp);
                            }
                        }
                        regionCities.add(regionCity);
                    }
                }

                countyRegion.setRegions(regionCities);
                // A country with no regions gets no row in the country list.
                if (countyRegion.getRegions() != null && countyRegion.getRegions().size() > 0) {
                    countyRegions.add(countyRegion);
                }
            }
        }
        if (countyRegions.size() > 0) {
            // The city list starts on the first country's regions, the same row that is shown
            // first in the country list.
            cityAdapter.setRegionCities(countyRegions.get(0).getRegions());
        }
        countryAdapter.setRegions(countyRegions);
    }


    private void syncSelectedCities() {
        // countyRegions and the adapter's list are indexed with the same i, so this relies on the
        // adapter returning the list given to setRegions, in the same order.
        List<CountyRegion> countryRegions = countryAdapter.getRegions();
        for (int i = 0; i < countyRegions.size(); i++) {
            List<RegionCity> regionCities = countyRegions.get(i).getRegions();
            for (int j = 0; j < regionCities.size(); j++) {
                List<City> cities = regionCities.get(j).getCitys();
                for (int k = 0; k < cities.size(); k++) {
                    Set<City> citySet = selectedCitiesByCountry.get(countryRegions.get(i).getCountry());
                    // Cities already checked are put back into their country's set, so a selection
                    // kept in the shared City objects shows in the count and the country list at
                    // once.
                    if (cities.get(k).isCheck()) {
                        citySet.add(cities.get(k));
                    } else {
                        citySet.remove(cities.get(k));
                    }

                }
            }
        }
        countryAdapter.setCountryCities(selectedCitiesByCountry);
        updateSelectCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.toolbar_right:
            case R.id.iv_bar_im:
                MsgCenterActivity.start(ChoiceCityActivity.this);
                break;
            case R.id.ivCancel:
            case R.id.tvBackgroundMask:
            case R.id.tvSelectCountry:
                toggleSelectedCities();
                break;
            case R.id.tvNext:
                ArrayList<City> cities = new ArrayList<>();
                // Only cities still checked are taken; each gets its country id again from the map
                // key before it is stored.
                for (Map.Entry<Country, Set<City>> countryCity : selectedCitiesByCountry.entrySet()) {
                    for (City city : countryCity.getValue()) {
                        if (city.isCheck()) {
                            city.setCountryId(countryCity.getKey().getId());
                            cities.add(city);
                        }
                    }
                }
                // With nothing checked the user sees a toast and stays on this screen.
                if (cities.size() == 0) {
                    Toast.makeText(this, "还没有选中城市", Toast.LENGTH_LONG).show();
                    return;
                }
                if (cities.size() > 0) {
                    //Express analysis
                    JSONObject jsonObject = new JSONObject();
                    try {
                        StringBuffer stringBuffer = new StringBuffer();
                        // Lids are joined with commas and no trailing comma, so lids "x" and "y"
                        // give "x,y" for the tracked event.
                        for (int i = 0; i < cities.size(); i++) {
                            stringBuffer.append(cities.get(i).getLid());
                            if (i < cities.size() - 1)
                                stringBuffer.append(",");
                        }
                        jsonObject.put("option", stringBuffer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The cities are stored before the next screen starts, since later steps read
                    // them from AdvisorRequest.
                    AdvisorRequest.setCities(cities);
                    EventTracker.track(this, "app_sy_advisor_step3", jsonObject.toString());
                    ChoicePersonActivity.start(ChoiceCityActivity.this);
                }
                break;
            case R.id.tvLearnService:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The country list has no header or footer, so a row position is also the index into
        // countyRegions.
        if (countryAdapter.getItem(position) != null) {
            countryAdapter.setSelectedIndex(position);
            cityAdapter.setRegionCities(countyRegions.get(position).getRegions());
        }
    }

    @Override
    public boolean useEventBus() {
        // Returning true lets the base activity register this activity for EventBus, which
        // delivers CitySelectedEvent to onEvent.
        return true;
    }

    /**
     * The City has already been toggled by CityGridAdapter before the event is posted, so this
     * only copies its new check state into the set; matching is by id, and the search stops at the
     * first match.
     */
    public void onEvent(CitySelectedEvent event) {
        List<CountyRegion> countryRegions = countryAdapter.getRegions();
        for (int i = 0; i < countyRegions.size(); i++) {
            List<RegionCity> regionCities = countyRegions.get(i).getRegions();
            for (int j = 0; j < regionCities.size(); j++) {
                List<City> cities = regionCities.get(j).getCitys();
                for (int k = 0; k < cities.size(); k++) {
                    if (event.getCity().getId().equals(cities.get(k).getId())) {
                        Set<City> citySet = selectedCitiesByCountry.get(countryRegions.get(i).getCountry());
                        if (cities.get(k).isCheck()) {
                            citySet.add(cities.get(k));
                        } else {
                            citySet.remove(cities.get(k));
                        }
                        cityAdapter.notifyDataSetChanged();
                        selectedCityAdapter.setCountryCities(selectedCitiesByCountry);
                        countryAdapter.setCountryCities(selectedCitiesByCountry);
                        updateSelectCount();
                        return;
                    }
                }
            }
        }
    }

    private void updateSelectCount() {
        int count = 0;
        Iterator<Map.Entry<Country, Set<City>>> it = selectedCitiesByCountry.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Country, Set<City>> entry = it.next();
            for (City city : entry.getValue()) {
                if (city.isCheck()) {
                    count++;
                }
            }
        }
        // The badge shows the number of checked cities across all countries and is hidden at zero,
        // with INVISIBLE keeping its layout space.
        if (count > 0) {
            selectCountView.setText("" + count);
            selectCountView.setVisibility(View.VISIBLE);
        } else {
            selectCountView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选中城市的界面
     */
    private void toggleSelectedCities() {
        // The selected-cities adapter is refreshed only when the panel opens, so the panel shows
        // the current selection each time it appears.
        if (maskLayout.getVisibility() == View.VISIBLE) {
            maskLayout.setVisibility(View.GONE);
        } else {
            maskLayout.setVisibility(View.VISIBLE);
            selectedCityAdapter.setCountryCities(selectedCitiesByCountry);
        }
    }

    @Override
    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // The listener registered in setupToolbar is removed before the activity is torn down, so
        // the manager no longer holds it or the badge view.
        if (connectionListener != null) {
            ConnectionStateManager.getInstance().removeListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back closes the open selection panel first and leaves the screen only when the panel is
        // already hidden.
        if (maskLayout.getVisibility() == View.VISIBLE) {
            toggleSelectedCities();
        } else {
            super.onBackPressed();
        }
    }
}
