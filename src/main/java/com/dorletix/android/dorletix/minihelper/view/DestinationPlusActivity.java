/*
 * Third step of the destination helper: shows the cities of each country picked on the previous
 * screen and collects the checked ones. launch passes the countries as "id#name" strings. onCreate
 * turns each string into a CheckCityItem titled with the country name, whose subdata is the city
 * list from DestinationActivity.cityItemsByCountry, so that table must already be filled.
 * initViews binds these groups to the list, and the next button gathers the checked cities, caches
 * them, reports the step and opens FillPersonalDetailActivity.
 */
package com.dorletix.android.dorletix.minihelper.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.adapter.CheckCityItemAdapter;
import com.dorletix.android.dorletix.minihelper.model.AdvisorStepTracker;
import com.dorletix.android.dorletix.minihelper.model.CheckCityItem;
import com.dorletix.android.dorletix.minihelper.model.CheckItem;
import com.dorletix.android.dorletix.minihelper.model.SelectionCache;
import com.dorletix.android.dorletix.msgcenter.view.MsgCenterActivity;
import com.dorletix.android.dorletix.utils.PhoneUtils;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.ui.template.base.BaseActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DestinationPlusActivity extends BaseActivity {
    private ListView cityList;
    private Button nextButton;
    private TextView knownMoreText;
    /**
     * Created in the constructor so it exists before onCreate fills it and initViews hands this
     * same list to the adapter.
     */
    private ArrayList<CheckCityItem> cityItems;
    /**
     * Intent extra key for the list of "id#name" country strings.
     */
    public static final String EXTRA_COUNTRY_ID = "countryid";

    public DestinationPlusActivity() {
        cityItems = new ArrayList<CheckCityItem>();
    }

    public static void launch(Context context, ArrayList<String> countryIds) {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(EXTRA_COUNTRY_ID, countryIds);
        intent.setClass(context, DestinationPlusActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the support action bar; the layout's toolbar is set up with title and menu
        // instead.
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
                    PhoneUtils.call(DestinationPlusActivity.this);
                }
                else if(R.id.action_chat == item.getItemId()) {
                    MsgCenterActivity.launch(DestinationPlusActivity.this);
                }
                // Returns true for any item, so clicks are treated as handled even when neither id
                // matches.
                return true;
            }
        });

        ArrayList<String> countryIds = this.getIntent().getStringArrayListExtra(EXTRA_COUNTRY_ID);
        cityItems.clear();
        // For example "5#France" gives id 5 for the city lookup and France as the group title; a
        // missing extra leaves countryIds null and size() throws.
        for(int i=0;i<countryIds.size();i++)
        {
            // each entry is "countryId#countryName"
            String[] contries = countryIds.get(i).split("#");
            // Null for a country with no entry in the city table; the next button skips groups
            // whose subdata is null.
            ArrayList<CheckItem> items = DestinationActivity.cityItemsByCountry.get(contries[0]);

            CheckCityItem item = new CheckCityItem();
            item.setName(contries[1]);
            // The list object is shared with the static table, so checks made on this screen stay
            // on those CheckItem objects for later visits.
            item.setSubdata(items);

            cityItems.add(item);
        }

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
        setContentView(R.layout.fragment_minihelper_destination_two);
    }

    @Override
    protected void initViews() {
        super.initViews();
        cityList = findView(R.id.country);

        nextButton = findView(R.id.next);
        CheckCityItemAdapter adapter = new CheckCityItemAdapter(this);
        adapter.setItems(cityItems);
        cityList.setAdapter(adapter);

        final TextView errorText = (TextView) findView(R.id.errortxt);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Walks every group and collects the checked cities in group order, then city
                // order.
                ArrayList<CheckItem> items = new ArrayList<CheckItem>();
                for(int i=0;i< cityItems.size();i++)
                {
                    CheckCityItem checkCityItem = cityItems.get(i);
                    ArrayList<CheckItem> subItems = checkCityItem.getSubdata();
                    for(int j=0;subItems != null && j< subItems.size();j++)
                    {
                        CheckItem item = subItems.get(j);
                        if(item.isCheck())
                        {
                            items.add(item);
                        }
                    }
                }


                if(items != null && items.size() > 0)
                {
                    errorText.setText("");
                    errorText.setVisibility(View.GONE);
                    JSONObject jo = new JSONObject();
                    try {
                        // Joins lids with commas, e.g. 7, 8 and 9 give "7,8,9", sent as "option"
                        // in the step-3 report.
                        StringBuffer buffer = new StringBuffer();
                        for(int i=0;i<items.size();i++)
                        {
                            String lid = items.get(i).getLid();
                            buffer.append(lid);
                            if(i<items.size()-1) {
                                buffer.append(",");
                            }
                        }
                        jo.put("option",buffer.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Caches the checked cities in SelectionCache before the step is tracked and
                    // the personal details screen opens.
                    SelectionCache.saveItems(items);

                    AdvisorStepTracker.track(DestinationPlusActivity.this, "app_sy_advisor_step3", jo.toString());
                    FillPersonalDetailActivity.start(DestinationPlusActivity.this);
                } else {

                    // With nothing checked, the user stays here and sees the prompt to choose a
                    // city.
                    errorText.setText("请您选择城市");
                    errorText.setVisibility(View.VISIBLE);
                }
            }
        });
        knownMoreText = findView(R.id.knownmore);
        knownMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneUtils.help(DestinationPlusActivity.this);
            }
        });
        ImageView flowBar = (ImageView) this.findView(R.id.flowbar);
        // Uses the same step image and default drawable as DestinationActivity.
        PicassoUtils.setPicassoDefault(flowBar, HelperFragment.stepImages.get(1),R.drawable.helper_step_2);
    }
}
