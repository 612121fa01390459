/*
 * Shows a list of country codes and hands the tapped entry back to the caller as an activity
 * result. onCreate calls openMenu, which parses the data and binds the adapter, and then confirm,
 * which attaches the click handler. The countryCodes field holds the same list that was given to
 * the adapter, so a tapped position maps straight back to its CountryCode. openMenu dereferences
 * listView, so initViews must already have assigned it.
 */
package com.dorletix.android.dorletix.ui.mine.secondarypage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.CommonUtils;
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

public class CountryCodeListActivity extends ScreenShortBaseActivity {
    private ListView listView;
    /**
     * Flattened list of every code across all groups, in file order; onItemClick indexes it
     * directly by position.
     */
    private List<CountryCode> countryCodes;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_country_code_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (ListView) findView(R.id.lv_country_code_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleWithBack(getString(R.string.contact_country_code_title));
        openMenu();
        confirm();
    }

    private void openMenu() {
        countryCodes = dismissPopup();
        listView.setAdapter(new CountryCodeAdapter(getContext(), countryCodes));
    }

    private void confirm() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used as a plain index into countryCodes with no offset.
                CountryCode countryCode = countryCodes.get(position);
                Intent intent = new Intent(getContext(), MineContactActivity.class);
                // The chosen CountryCode goes back under the "countryCode" extra with RESULT_OK,
                // and finish then closes the list.
                intent.putExtra("countryCode", countryCode);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private List<CountryCode> dismissPopup() {
        // The cached private file takes priority; TextUtils.isEmpty treats null and "" alike, so
        // either case falls back to the bundled asset.
        String cacheText = FileUtils.readPrivateFile(getContext(), CommonUtils.getCountryCodeFileName(getContext()));
        if (TextUtils.isEmpty(cacheText)) {
            cacheText = FileUtils.readAssetText(getContext(), "countrycode.json");
        }
        Type type = new TypeToken<List<CountryCodeModel>>() {
        }.getType();

        // The JSON is a list of groups, each carrying a title and its own list of codes.
        List<CountryCodeModel> countryCodeModelList = GsonProvider.getInstance().getGson().fromJson(cacheText, type);
        List<CountryCode> countryCodes = new ArrayList<>();
        for (int i = 0; i < countryCodeModelList.size(); i++) {
            List<CountryCode> codes = countryCodeModelList.get(i).list;
            String title = countryCodeModelList.get(i).title;
            // Each code is stamped with its group's title before the groups are merged. For
            // example, groups of 3 and 2 codes become one list of 5, and the first three carry the
            // first group's title.
            for (CountryCode code : codes) {
                code.title = title;
            }
            countryCodes.addAll(codes);
        }
        return countryCodes;
    }
}
