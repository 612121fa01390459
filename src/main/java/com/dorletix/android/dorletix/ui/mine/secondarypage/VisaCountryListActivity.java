/*
 * Shows the visa countries from a bundled JSON asset as a single-choice list and hands the chosen
 * CountryCode back to the caller. onCreate runs openMenu to load and bind the list, which needs
 * the countryListView found in initListener, and then confirm to record taps. The confirm menu
 * item returns the selection under UploadPassportActivity.EXTRA_VISA_COUNTRY with RESULT_OK.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.base.ScreenShortBaseActivity;
import com.dorletix.android.libshijiebang.pojo.CountryCode;
import com.dorletix.android.libshijiebang.pojo.CountryCodeModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.mine.adapter.CountryCodeAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VisaCountryListActivity extends ScreenShortBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(getString(R.string.contact_visa_country_title));
        openMenu();
        confirm();

    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_country_code_list);

    }

    @Override
    protected void initListener() {
        super.initListener();
        countryListView = (ListView) findView(R.id.lv_country_code_list);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_visa, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.action_confirm && selectedIndex >= 0) {
            CountryCode code = countries.get(selectedIndex);
            Intent intent = new Intent();
            intent.putExtra(UploadPassportActivity.EXTRA_VISA_COUNTRY, code);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private ListView countryListView;

    private List<CountryCode> countries;
    private CountryCodeAdapter countryAdapter;
    /**
     * -1 means no row is selected yet.
     */
    private int selectedIndex = -1;

    private void openMenu() {
        countries = dismissPopup();
        countryAdapter = new CountryCodeAdapter(getActivityContext(), countries);
        countryListView.setAdapter(countryAdapter);

    }

    private void confirm() {
        countryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap only records the row and highlights it; the result is sent when confirm is
                // pressed.
                selectedIndex = position;
                countryAdapter.setSelectedPosition(position);
                countryAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Parses the asset into titled groups and flattens them in file order, setting each country's
     * title to its group's title. For example, groups of 3 and 2 countries give a list of 5.
     */
    private List<CountryCode> dismissPopup() {
        String json = FileUtils.readAssetText(getBaseContext(), "visa_country.json");
        Type type = new TypeToken<List<CountryCodeModel>>() {
        }.getType();
        List<CountryCodeModel> cc = GsonProvider.getInstance().getGson().fromJson(json, type);

        List<CountryCode> list = new ArrayList<>();
        for (int j = 0; j < cc.size(); j++) {
            List<CountryCode> tempList = cc.get(j).list;
            String title = cc.get(j).title;
            for (CountryCode pc : tempList) {
                pc.title = title;
            }
            list.addAll(tempList);
        }
        return list;
    }
}
