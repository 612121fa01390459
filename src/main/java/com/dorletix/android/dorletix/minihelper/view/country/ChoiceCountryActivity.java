/*
 * Screen where the user picks countries, grouped by continent, before going on to city or person
 * selection. initViews wires a continent list and a country grid, then calls loadContinents, whose
 * success handler fills the static continent-to-countries, country-to-cities and
 * country-to-regions tables and selects the first continent. Tapping a continent swaps the grid to
 * that continent's countries. Tapping a country runs onCountryClick, which rebuilds
 * selectedCountries from the shown continent and clears the checks in every other continent. The
 * Next button reads selectedCountries, the static tables and selectedContinentPos to store the
 * choice in AdvisorRequest, then opens the city screen, or the person screen when the chosen
 * countries have no cities.
 */
package com.dorletix.android.dorletix.minihelper.view.country;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.corerest.auth.AuthChecker;
import com.dorletix.android.corerest.handler.BaseApiHandler;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.im.util.BadgeUtils;
import com.dorletix.android.dorletix.minihelper.model.AdvisorRequest;
import com.dorletix.android.dorletix.minihelper.model.City;
import com.dorletix.android.dorletix.minihelper.model.Country;
import com.dorletix.android.dorletix.minihelper.model.EventTracker;
import com.dorletix.android.dorletix.minihelper.model.Region;
import com.dorletix.android.dorletix.minihelper.model.ResponseCountrys;
import com.dorletix.android.dorletix.minihelper.view.ChoicePersonActivity;
import com.dorletix.android.dorletix.minihelper.view.city.ChoiceCityActivity;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.dialog.MiniHelperDialogs;
import com.dorletix.im.IMManager;
import com.dorletix.im.listeners.ConnectionListener;
import com.dorletix.im.listeners.listenerManager.ConnectionStateManager;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择国家列表界面
 */

public class ChoiceCountryActivity extends ScreenShortBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CountryAdapter.OnCountryClickListener {

    /**
     * 大区域对应的国家
     */
    public static Hashtable<String, List<Country>> countriesByContinent = new Hashtable<>();
    /**
     * 国家对应的城市
     */
    public static Hashtable<String, List<City>> citiesByCountry = new Hashtable<>();
    /**
     * 国家对应的区域
     */
    public static Hashtable<String, ArrayList<Region>> regionsByCountry = new Hashtable<>();

    private ListView listView;
    private GridViewWithHeaderAndFooter countryGrid;

    private ContinentAdapter continentAdapter;
    private CountryAdapter countryAdapter;

    private TextView errorText;

    /**
     * Continent ids in response order. Its positions match the rows of continentAdapter because
     * both are filled by the same loop in loadContinents.
     */
    private List<String> continentIds = new ArrayList<>();

    /**
     * Checked countries of the shown continent, rebuilt from scratch by onCountryClick on every
     * country tap. It is only cleared and refilled, never replaced, so it stays the ArrayList
     * created here.
     */
    private List<Country> selectedCountries = new ArrayList<>();

    /**
     * 洲的id
     */
    private String selectedContinentId = "unknown";

    /**
     * Kept so that onDestroy can unregister the same instance that setupToolbar registered.
     */
    private ConnectionListener connectionListener;

    /**
     * Row of the continent that holds the current selection, or -1 when onCountryClick finds no
     * matching continent. Next uses it to look up the continent id.
     */
    int selectedContinentPos = -1;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChoiceCountryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setupToolbar();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops badge updates from reaching this activity's views once it is
        // gone.
        ConnectionStateManager.getInstance().removeListener(connectionListener);
        super.onDestroy();
    }

    private void setupToolbar() {
        findViewById(R.id.toolbar_left).setOnClickListener(this);
        findViewById(R.id.iv_bar_im).setOnClickListener(this);
        final TextView unreadView = (TextView) findViewById(R.id.tv_bar_unreadnum);
        // Chooses the logged-in or the guest unread count by login state; the listener below
        // repeats the same choice whenever the connection state changes.
        if (AuthChecker.getInstance().isLoggedIn(this)) {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
        } else {
            BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
        }

        // The assignment inside the call keeps a reference to the listener for removal in
        // onDestroy.
        ConnectionStateManager.getInstance().addListener(connectionListener = new ConnectionListener() {
            @Override
            public void onStateChanged() {
                if (AuthChecker.getInstance().isLoggedIn(ChoiceCountryActivity.this)) {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getLoginUnreadCount());
                } else {
                    BadgeUtils.setBadgeCount(unreadView, IMManager.getCurrentUid() + MsgCenterActivity.getGuestUnreadCount());
                }
            }
        });
    }

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.fragment_minihelper_destination);
    }

    @Override
    protected void initViews() {
        super.initViews();

        listView = (ListView) findView(R.id.content);
        continentAdapter = new ContinentAdapter(this);
        listView.setAdapter(continentAdapter);
        listView.setOnItemClickListener(this);

        countryGrid = (GridViewWithHeaderAndFooter) findView(R.id.country);
        countryAdapter = new CountryAdapter(this, this);

        // Inflated without a parent because the grid attaches it as a footer; its two links are
        // handled in onClick.
        View footer = LayoutInflater.from(this).inflate(R.layout.include_mini_help_footer, null);
        footer.findViewById(R.id.knownmore).setOnClickListener(this);
        footer.findViewById(R.id.touchhere).setOnClickListener(this);

        countryGrid.addFooterView(footer);
        countryGrid.setAdapter(countryAdapter);

        errorText = (TextView) findView(R.id.errortxt);

        findView(R.id.next).setOnClickListener(this);

        // Runs only after both adapters exist, because the success handler writes into them.
        loadContinents();
    }

    /**
     * 大洲信息获取
     */
    private void loadContinents() {
        ApiClient.getInstance().getAdvisorCountries(ChoiceCountryActivity.this, new BaseApiHandler() {
            @Override
            protected void onJsonSuccess(JSONObject json) throws JSONException {
                super.onJsonSuccess(json);
                Gson gson = GsonProvider.getInstance().getGson();
                // The whole response is mapped by Gson; the id lists give the display order and
                // the maps give the content for each id.
                ResponseCountrys info = gson.fromJson(json.toString(), ResponseCountrys.class);
                continentIds = info.getContinentIds();
                HashMap<String, ResponseCountrys.Continent> continentHashMap = info.getContinent();

                List<ResponseCountrys.Continent> continentInfos = new ArrayList<ResponseCountrys.Continent>();
                // Each continent id gives one row and one countriesByContinent entry, in the order
                // of continentIds.
                for (int i = 0; i < continentIds.size(); i++) {
                    String id = continentIds.get(i);
                    ResponseCountrys.Continent continent = continentHashMap.get(id);
                    continentInfos.add(continent);
                    countriesByContinent.put(id, continent.getCountrys());
                }
                continentAdapter.setContinents(continentInfos);
                List<String> countryIds = info.getCountryIds();
                HashMap<String, ResponseCountrys.CountryRegion> countryHashMap = info.getCountry();
                for (int i = 0; i < countryIds.size(); i++) {
                    String id = countryIds.get(i);
                    ResponseCountrys.CountryRegion countryRegion = countryHashMap.get(id);

                    // Caches cities and regions under each country id; the regions list is cast to
                    // ArrayList to match the table's value type.
                    citiesByCountry.put(id, countryRegion.getCitys());
                    regionsByCountry.put(id, (ArrayList<Region>) countryRegion.getRegions());
                }
                // Highlights and shows the first continent once the data is in, which needs at
                // least one continent id.
                continentAdapter.setSelectedPos(0);

                selectContinent(0);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Failure is only logged; the lists and tables keep whatever they held before.
                Logger2.log("taylor  list mess onFailure!" + content);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_left:
                finish();
                break;
            case R.id.next:
                // Example: two checked countries with 0 and 4 cities give cities.size() of 4, so
                // the city screen opens; if both have none, the person screen opens instead.
                if (selectedCountries.size() > 0) {
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                    // Whenever selectedCountries is non-empty, onCountryClick has set
                    // selectedContinentPos to the row of the shown continent, so this is a valid
                    // index here.
                    String continentId = continentIds.get(selectedContinentPos);
                    ArrayList<City> cities = new ArrayList<>();
                    for (int i = 0; i < selectedCountries.size(); i++) {
                        List<City> citys = citiesByCountry.get(selectedCountries.get(i).getId());
                        if (citys != null && citys.size() > 0) {
                            cities.addAll(citys);
                        }
                    }
                    if (cities.size() == 0) {
                        AdvisorRequest.setContinentCountries(continentId, selectedCountries);
                        ChoicePersonActivity.start(ChoiceCountryActivity.this);
                    } else {
                        AdvisorRequest.setContinentCountries(continentId, selectedCountries);
                        List<ResponseCountrys.Continent> continents = continentAdapter.getContinents();
                        // The continent name used for tracking is found by matching ids, and stays
                        // "" if no continent matches.
                        String continentName = "";
                        for (int i = 0; i < continents.size(); i++) {
                            if (continentId.equals(continents.get(i).getId())) {
                                continentName = continents.get(i).getName();
                                break;
                            }
                        }
                        EventTracker.track(this, "app_sy_advisor_step2", continentName, selectedCountries);
                        ChoiceCityActivity.start(ChoiceCountryActivity.this, (ArrayList<Country>) selectedCountries);
                    }
                } else {
                    errorText.setText("请您选择国家");
                    errorText.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.knownmore:
                MiniHelperDialogs.showPromoteDialog(this);
                break;
            case R.id.touchhere:
                // Skips country choice: it records the "unknown" continent with no countries and
                // an empty city list, then goes straight to the person screen.
                AdvisorRequest.setContinentCountries("unknown", new ArrayList<Country>());
                AdvisorRequest.setCities(new ArrayList<City>());
                ChoicePersonActivity.start(ChoiceCountryActivity.this);
                break;
            case R.id.iv_bar_im:
                MsgCenterActivity.start(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the highlight and swaps the grid together, and clears any earlier error message.
        continentAdapter.setSelectedPos(position);
        selectContinent(position);
        errorText.setText("");
        errorText.setVisibility(View.GONE);
    }

    private void selectContinent(int position) {
        selectedContinentId = continentIds.get(position);
        // The same cached Country objects are handed back on each visit, so their check flags
        // persist when the user switches continents and returns.
        ArrayList<Country> countries = (ArrayList<Country>) countriesByContinent.get(selectedContinentId);
        countryAdapter.setItems(countries);
    }

    @Override
    public void onCountryClick(Country country) {
        // Rebuilds the selection from scratch. Countries in the other continents are unchecked
        // with clear(), which limits the selection to one continent at a time, and the checked
        // countries of the shown continent become selectedCountries. Example: with continents [A,
        // B] and B shown, a tap clears all of A's countries, copies B's checked countries, and
        // sets selectedContinentPos to 1.
        selectedContinentPos = -1;
        selectedCountries.clear();
        for (int i = 0; i < continentIds.size(); i++) {
            if (!selectedContinentId.equals(continentIds.get(i))) {
                List<Country> list = countriesByContinent.get(continentIds.get(i));
                for (int j = 0; j < list.size(); j++) {
                    list.get(j).clear();
                }
            } else {
                // getCheckedCountries returns every item in the grid, so the isCheck test below
                // does the filtering.
                List<Country> countries = countryAdapter.getCheckedCountries();
                for (int j = 0; j < countries.size(); j++) {
                    Country c = countries.get(j);
                    if (c.isCheck()) {
                        selectedCountries.add(c);
                    }
                }
                selectedContinentPos = i;
            }
        }
        // Puts the count badge on the continent row at selectedContinentPos; with -1, no row
        // matches and no badge shows.
        continentAdapter.setSelectedCount(selectedContinentPos, selectedCountries.size());
    }
}
