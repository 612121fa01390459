/*
 * Second step of the destination helper: lets the user pick countries, grouped by continent,
 * before moving on to city selection. initViews starts loadHelperCountries, whose success callback
 * fills the shared static tables and only then calls loadContinents, which depends on those
 * tables. loadContinents fills the left continent list, shows the first continent's countries in
 * the grid through selectContinent and wires the next button. Checking a country clears the checks
 * in each continent whose id differs from the selected one. The next button saves the checked
 * countries, reports the step and opens DestinationPlusActivity, which reads cityItemsByCountry
 * from this class.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.corerest.callback.JsonResponseCallback;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.adapter.CheckItemClickListener;
import com.dorletix.android.dorletix.minihelper.adapter.CheckItemListAdapter;
import com.dorletix.android.dorletix.minihelper.adapter.ContinentAdapter;
import com.dorletix.android.dorletix.minihelper.model.AdvisorStepTracker;
import com.dorletix.android.dorletix.minihelper.model.CheckItem;
import com.dorletix.android.dorletix.minihelper.model.SelectionCache;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.PhoneUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DestinationActivity extends BaseActivity {
    private ListView contentList;
    private GridView countryGrid;
    private Button nextButton;
    private TextView knownMoreText;
    /**
     * Filled by loadHelperCountries; only the key "continentIds" is used, mapping to the continent
     * ids in the order the server lists them.
     */
    public static Hashtable<String, ArrayList<String>> continentIdMap = new Hashtable<String, ArrayList<String>>();
    /**
     * Continent id to its country items; the same CheckItem objects are shown in the grid and
     * scanned by the next button, so their check state is kept here.
     */
    public static Hashtable<String, ArrayList<CheckItem>> countryItemsByContinent =
            new Hashtable<String, ArrayList<CheckItem>>();

    /**
     * Country id to its city items, read by DestinationPlusActivity when it builds its city groups
     * from the ids passed to it.
     */
    public static Hashtable<String, ArrayList<CheckItem>> cityItemsByCountry =
            new Hashtable<String, ArrayList<CheckItem>>();

    /**
     * Continent id to display name, used for the left list and for the "continent" field of the
     * step-2 tracking data.
     */
    public static Hashtable<String, String> continentNames = new Hashtable<>();



    private CheckItemListAdapter adapter;
    /**
     * Id of the continent whose countries are in the grid; "unknown" until selectContinent first
     * runs.
     */
    private String selectedContinent = "unknown";



    /**
     * Starts the screen without extras; all data comes from the API call made in initViews.
     */
    public static void launch(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, DestinationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.tab_custombook);
        // Inflate a menu to be displayed in the toolbar
        mToolbar.inflateMenu(R.menu.menu_main_common);

        // Set an OnMenuItemClickListener to handle menu item clicks
        mToolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if(R.id.action_phone == item.getItemId()) {
                    PhoneUtils.call(DestinationActivity.this);
                }
                else if(R.id.action_chat == item.getItemId()) {
                    MsgCenterActivity.launch(DestinationActivity.this);
                }
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupContentView() {
        setContentView(R.layout.fragment_minihelper_destination);
    }

    @Override
    protected void initViews() {
        super.initViews();
        contentList = findView(R.id.content);
        countryGrid = findView(R.id.country);
        nextButton = findView(R.id.next);
        knownMoreText = findView(R.id.knownmore);
        knownMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.help(DestinationActivity.this);
            }
        });
        TextView tochange = findView(R.id.touchhere);
        tochange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillPersonalDetailActivity.start(DestinationActivity.this);
            }
        });


        // The continent list, grid and next button are only set up when this request succeeds.
        loadHelperCountries();
        ImageView flowBar = (ImageView) this.findView(R.id.flowbar);
        // Shows the step-2 progress image: the second entry of HelperFragment.stepImages, with
        // helper_step_2 passed as the default drawable.
        PicassoUtils.setPicassoDefault(flowBar, HelperFragment.stepImages.get(1),R.drawable.helper_step_2);
    }


    private void loadContinents() {

        // The order of continentIds fixes the list positions, so a row position here and the
        // position given to selectContinent refer to the same id.
        final ArrayList<String> continentIds = continentIdMap.get("continentIds");
        ArrayList<String> continentNameS = new ArrayList<String>();
        for(int i=0;i<continentIds.size();i++)
        {
            String continentIdKey = continentIds.get(i);
            continentNameS.add(continentNames.get(continentIdKey));
        }
        ContinentAdapter continentAdapter = new ContinentAdapter(this);
        continentAdapter.setItems(continentNameS);
        contentList.setAdapter(continentAdapter);
        final TextView errorText = (TextView) findView(R.id.errortxt);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, final int position, long arg3) {
                // Resets the rows currently laid out to grey and marks the tapped row white; rows
                // scrolled out of view are not children and keep their color.
                for (int i = 0; i < arg0.getChildCount(); i++) {
                    arg0.getChildAt(i).setBackgroundColor(Color.parseColor("#ebebeb"));
                }
                arg1.setBackgroundColor(Color.WHITE);
                selectContinent(position, continentIds);
                errorText.setText("");
                errorText.setVisibility(View.GONE);
            }
        });

        // Shows the first continent's countries at start; an empty continent list makes get(0)
        // throw.
        selectContinent(0, continentIds);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans every continent, not only the selected one, collecting checked countries
                // as "id#name", e.g. id 5 and name France give "5#France", which
                // DestinationPlusActivity splits on "#".
                ArrayList<String> continentIds = continentIdMap.get("continentIds");
                ArrayList<String> formatItems = new ArrayList<String>();
                ArrayList<CheckItem> checkItems = new ArrayList<CheckItem>();
                for(int i=0;i<continentIds.size();i++) {
                    ArrayList<CheckItem> items = countryItemsByContinent.get(continentIds.get(i));
                    for(int j=0;j<items.size();j++) {
                        CheckItem item = items.get(j);
                        if(item.isCheck()) {
                            formatItems.add(item.getId() + "#" + item.getname());
                            checkItems.add(item);
                        }
                    }
                }
                JSONObject jo = new JSONObject();
                try {
                    jo.put("continent",continentNames.get(selectedContinent));
                    // Joins the checked lids with commas: lids 12 and 34 give "12,34", because the
                    // comma is skipped after the last one.
                    StringBuffer buffer = new StringBuffer();
                    for(int i=0;i<checkItems.size();i++)
                    {
                        String lid = checkItems.get(i).getLid();
                        buffer.append(lid);
                        if(i<checkItems.size()-1) {
                            buffer.append(",");
                        }
                    }
                    jo.put("option",buffer.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                if(checkItems != null && checkItems.size() > 0)
                {
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                    // 缓存下来页面都选中的
                    SelectionCache.save(selectedContinent, checkItems);

                    // Reports step 2 with the JSON holding the continent name and the lid list,
                    // then opens the city step with the "id#name" strings.
                    AdvisorStepTracker.track(DestinationActivity.this, "app_sy_advisor_step2", jo.toString());
                    DestinationPlusActivity.launch(DestinationActivity.this, formatItems);
                } else {
                    // With nothing checked, the user stays on this screen and sees the prompt
                    // asking them to pick a country.
                    errorText.setText("请您选择国家");
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 左侧 continent列表 选中更换
     * @param position
     * @param continentIds
     */
    private void selectContinent(int position, ArrayList<String> continentIds) {
        String contientId = continentIds.get(position);
        // the part before "#" is the continent id
        String[] array = contientId.split("#");

        ArrayList<CheckItem> items = countryItemsByContinent.get(array[0]);
        selectedContinent = array[0];
        // A new adapter is built on each continent change, over the same CheckItem objects held in
        // countryItemsByContinent.
        adapter = new CheckItemListAdapter(this, new CheckItemClickListener() {
            @Override
            public void onItemChecked(CheckItem item) {
                // Only a newly checked item triggers clearing; unchecking leaves the others as
                // they are. Every item of each continent id in continentIds that differs from
                // selectedContinent is cleared.
                if(item.isCheck()) {
                    // only countries of one continent may be checked at a time
                    for(int i = 0; i < continentIds.size(); i++) {
                        String continentId = continentIds.get(i);
                        if(DestinationActivity.this.selectedContinent.equals(continentId) == false) {
                            ArrayList<CheckItem> itemArray = countryItemsByContinent.get(continentId);
                            for(int j = 0; j < itemArray.size(); j++) {
                                CheckItem itemInArray = itemArray.get(j);
                                itemInArray.clear();
                            }
                        }
                    }
                }

            }
        });
        adapter.setItems(items);
        countryGrid.setAdapter(adapter);
    }

    private void loadHelperCountries() {
        ApiClient.getInstance().getHelperCountries(this, new JsonResponseCallback() {
            @Override
            protected void onSuccess(final JSONObject json) throws JSONException {
                super.onSuccess(json);

                Logger2.debug("taylor  getHelperCountrys Success!" + json.toString());


                // Expects continentIds to list ids and continent to map each id to an object with
                // a name and a countrys array whose entries carry name, lid, id and isHot; missing
                // entry fields fall back to the opt defaults.
                final JSONArray continentIds = (JSONArray)json.get("continentIds");
                JSONObject contientObj = (JSONObject)json.get("continent");
                Logger2.debug("taylor  continentIds" + continentIds.toString());

                ArrayList<String> continentIdArray = new ArrayList<String>();
                for(int i = 0; i < continentIds.length(); i++)
                {
                    String continentId = continentIds.optString(i);
                    JSONObject continentObject = contientObj.optJSONObject(continentId);
                    String continentName = continentObject.optString("name");
                    continentNames.put(continentId,continentName);

                    JSONArray contries = (JSONArray) continentObject.get("countrys");
                    ArrayList<CheckItem> itemArray = new ArrayList<CheckItem>();
                    for(int j = 0; j< contries.length(); j++)
                    {
                        JSONObject jobj = contries.optJSONObject(j);
                        String name = jobj.optString("name");
                        String lid = jobj.optString("lid");
                        String id = jobj.optString("id");
                        int isHot = jobj.optInt("isHot");
                        itemArray.add(new CheckItem(name,lid,id,isHot));
                    }
                    countryItemsByContinent.put(continentId,itemArray);
                    continentIdArray.add(continentId);
                }
                // The tables are static and put() overwrites per key, so a repeat load replaces
                // the entries for the same ids but leaves ids the server no longer returns.
                continentIdMap.put("continentIds", continentIdArray);


                // Countries use the same shape: countryIds lists the ids, and country maps each id
                // to an object whose citys array holds the city fields.
                final JSONArray countryIds = (JSONArray)json.get("countryIds");
                JSONObject countryObj = (JSONObject)json.get("country");
                for(int i = 0; i < countryIds.length(); i++)
                {
                    String countryId = countryIds.optString(i);
                    JSONObject jobj = countryObj.optJSONObject(countryId);
                    JSONArray citys = (JSONArray) jobj.get("citys");
                    ArrayList<CheckItem> itemArray = new ArrayList<CheckItem>();
                    for(int j = 0; j< citys.length(); j++)
                    {
                        JSONObject cityobj = citys.optJSONObject(j);
                        String name = cityobj.optString("name");
                        String lid = cityobj.optString("lid");
                        String id = cityobj.optString("id");
                        int isHot = cityobj.optInt("isHot");

                        itemArray.add(new CheckItem(name,lid,id,isHot));
                    }
                    cityItemsByCountry.put(countryId,itemArray);
                }

                // Called last, once all tables are filled, because loadContinents and the next
                // screen read them.
                loadContinents();
            }

            @Override
            public void onFailure(Throwable throwable, String errorStr) {
                super.onFailure(throwable, errorStr);
                // Failure is only logged; the continent list and grid stay unbound.
                Logger2.debug("taylor  list mess onFailure!" + errorStr);
            }
        });
    }
}
