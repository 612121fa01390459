/*
 * Shows a grid of the cities passed in through the fragment arguments, lets the user pick several
 * of them and optionally type another city, and sends both to a city search request when the
 * commit button is pressed. initView stores the grid, input and button, and onViewCreated then
 * fills the grid and wires the button, so those lookups must have happened first. The selected
 * values live in a SelectMoreItemModel shared between the grid adapter and the click listener.
 */
package com.dorletix.android.dorletix.trip.view.triphome;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.dorletix.android.common.utils.ToastUtils;
import com.dorletix.android.libshijiebang.api.ApiClient;
import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.remote.CityListHandler;
import com.dorletix.android.dorletix.trip.model.CityModel;
import com.dorletix.android.dorletix.ui.recommend.adapter.SelectMoreAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.ArrayList;

public class WantCityFragment extends BaseFragment {
    private GridView cityGrid;
    private EditText cityInput;
    private Button commitButton;
    private static final String CITIES_KEY = "citys";
    private ArrayList<CityModel> cities;
    Toolbar toolbar;
    private BaseFragment parentFragment;
    private boolean initialized = false;
    /**
     * Stores the list as a Serializable argument under CITIES_KEY so it is still there when the
     * fragment is re-created; the list must be non-null, because onViewCreated iterates it without
     * a check.
     */
    public static WantCityFragment newInstance(ArrayList<CityModel> cities) {
        WantCityFragment wantCityFragment = new WantCityFragment();
        Bundle args = new Bundle();
        args.putSerializable(CITIES_KEY, cities);
        wantCityFragment.setArguments(args);
        return wantCityFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        cities = (ArrayList<CityModel>) getArguments().getSerializable(CITIES_KEY);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        inflater.inflate(R.layout.layout_example_bottom, null);
        final SelectMoreItemModel selectModel = new SelectMoreItemModel();
        final ArrayList<NameValueBean> selectModels = new ArrayList<>();
        selectModel.types = selectModels;
        // Each city becomes a name/id pair, in the same order as the argument list; an empty list
        // leaves the grid empty.
        for (CityModel city : cities) {
            selectModels.add(new NameValueBean(city.cityName, city.cityId));
        }
        SelectMoreAdapter selectMoreAdapter = new SelectMoreAdapter(getActivity(), selectModel);
        selectMoreAdapter.setMode(SelectMoreAdapter.MODE_MULTI);
        cityGrid.setAdapter(selectMoreAdapter);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at click time, so it reflects whatever the shared model holds when the
                // button is pressed, not when the listener was built.
                String cityNames = selectModel.selectValue;
                String customizeCity = cityInput.getText().toString().trim();
                // 如果两者都为空则提醒选择
                if (TextUtils.isEmpty(customizeCity) && TextUtils.isEmpty(cityNames)) {
                    ToastUtils.showShortToast("请选择您想去的城市");
                } else {
                    // Either value alone is enough to send the request, and an empty one is passed
                    // as is; the handler only forwards parsed results to its superclass.
                    ApiClient.getInstance().searchTmallCities(getActivity(), cityNames, customizeCity, new CityListHandler(){
                        @Override
                        public void onCitiesParsed(ArrayList<CityModel> models) {
                            super.onCitiesParsed(models);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_example_bottom;
    }

    @Override
    protected void initView(View currentView) {
        cityGrid = (GridView) currentView.findViewById(R.id.gv_city);
        cityInput = (EditText) currentView.findViewById(R.id.et_want_city);
        commitButton = (Button) currentView.findViewById(R.id.bt_commit_city);
    }
}
