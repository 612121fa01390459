/*
 * Shows a dialog with three linked wheels for province, city and district, built from a city-code
 * JSON file, and passes the confirmed choice to the hosting activity. loadProvinces parses the
 * data into the province names and a province-to-cities map. updateCities then rebuilds the city
 * wheel and a city-to-districts map for the current province and calls updateDistricts to rebuild
 * the district wheel. Turning a wheel triggers onChanged, which refills the wheels below it
 * starting at their first item. An optional initial selection, matched by name, sets where the
 * wheels start.
 */
package com.dorletix.android.dorletix.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelClickedListener;
import antistatic.spinnerwheel.WheelVerticalView;

import com.google.gson.reflect.TypeToken;
import com.dorletix.android.common.utils.CommonUtils;
import com.dorletix.android.common.utils.FileUtils;
import com.dorletix.android.corerest.util.GsonProvider;
import com.dorletix.android.libshijiebang.pojo.CityModel;
import com.dorletix.android.libshijiebang.pojo.DistrictModel;
import com.dorletix.android.libshijiebang.pojo.ProvinceModel;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletixBase.util.ResourceUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市选择器 Dialog，省、市、区三级选择
 */
public class CityPickerDialogFragment extends DialogFragment implements OnWheelChangedListener {

    private WheelVerticalView provinceWheel;
    private WheelVerticalView cityWheel;
    private WheelVerticalView districtWheel;

    /**
     * The province adapter is built once, while cityAdapter and districtAdapter are replaced every
     * time their wheels are refilled.
     */
    private antistatic.spinnerwheel.adapters.ArrayWheelAdapter adapter;

    private antistatic.spinnerwheel.adapters.ArrayWheelAdapter cityAdapter;

    private antistatic.spinnerwheel.adapters.ArrayWheelAdapter districtAdapter;


    private List<ProvinceModel> provinces;

    /**
     * These arrays hold the names on the city and district wheels, using the same indexes as the
     * wheel items, and are rebuilt by updateCities and updateDistricts.
     */
    private String[] cityNames;

    private String[] districtNames;

    protected String[] provinceNames;

    /**
     * The confirm button reports these three values; the wheels update them as they move, and
     * selectedDistrictValue starts empty until data loads.
     */
    protected String selectedProvince;

    protected String selectedCity;

    protected String selectedDistrictValue = "";

    /**
     * Holds districts only for the cities of the current province, because updateCities clears and
     * refills it each time the province changes.
     */
    protected Map<String, List<DistrictModel>> districtsByCity = new HashMap<String, List<DistrictModel>>();

    /**
     * Filled once by loadProvinces with every province's cities.
     */
    protected Map<String, List<CityModel>> citiesByProvince = new HashMap<String, List<CityModel>>();

    /**
     * Names to preselect. A null or empty province means every wheel starts at its first item.
     */
    private String initialProvince;
    private String initialCity;
    private String initialDistrict;


    /**
     * Indexes found for the initial names. They stay 0 when a name has no match, so an unknown
     * name falls back to the first item.
     */
    private int initialProvinceIndex = 0;
    private int initialCityIndex = 0;
    private int initialDistrictIndex = 0;

    /**
     * Call this before the dialog is created, since the names are matched only while setupWheels
     * runs.
     */
    public void setInitialSelection(String initialProvince, String initialCity, String initialDistrict) {
        this.initialProvince = initialProvince;
        this.initialCity = initialCity;
        this.initialDistrict = initialDistrict;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("选择区域");
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.layout_city_picker, null);


        provinceWheel = (WheelVerticalView) content.findViewById(R.id.wvv_province);
        cityWheel = (WheelVerticalView) content.findViewById(R.id.wvv_city);
        districtWheel = (WheelVerticalView) content.findViewById(R.id.wvv_district);
        // The wheels have to be found before setupWheels, which attaches adapters and listeners to
        // them.
        setupWheels();


        builder.setView(content);

        // The hosting activity must implement OnRegionPickedListener for this cast. The values
        // sent are whatever the wheels last stored in the fields.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((OnRegionPickedListener) getActivity()).onRegionPicked(selectedProvince, selectedCity, selectedDistrictValue);
            }
        });


        Dialog dialog = builder.create();
        dialog.getWindow().setWindowAnimations(R.style.DorletixUp);
        return dialog;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 所有选择器配置初始化
     */
    private void setupWheels() {
        // Data loads first so that provinceNames and initialProvinceIndex are ready for the
        // province adapter.
        loadProvinces();


        // The fragment's own onChanged refills the lower wheels, while the extra changing
        // listeners added below only move the highlighted item, so each wheel runs both.
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        districtWheel.addChangingListener(this);

        // 初始化第一个 Wheel
        adapter = new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<>(getActivity(), provinceNames);
        adapter.setItemResource(R.layout.wheel_text_centered);
        adapter.setItemTextResource(R.id.text);
        adapter.setCurrentItemColor(ResourceUtil.getColor5(R.color.common_orange));
        adapter.setCurrentItem(initialProvinceIndex);
        provinceWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int index) {
                updateWheelItem(adapter, provinceWheel, index);
            }
        });
        provinceWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                selectedProvince = provinceNames[newValue];
                adapter.setCurrentItem(newValue);
                adapter.notifyDataChangedEvent();
            }
        });
        // The city and district wheels keep these listeners while updateCities and updateDistricts
        // swap their adapters; the listeners read the adapter fields when they run.
        cityWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int index) {
                updateWheelItem(cityAdapter, cityWheel, index);
            }
        });
        cityWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                cityAdapter.setCurrentItem(newValue);
                cityAdapter.notifyDataChangedEvent();
            }
        });
        districtWheel.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(AbstractWheel wheel, int index) {
                updateWheelItem(districtAdapter, districtWheel, index);
            }
        });
        districtWheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                districtAdapter.setCurrentItem(newValue);
                districtAdapter.notifyDataChangedEvent();
            }
        });
        provinceWheel.setViewAdapter(adapter);
        // Has to be set before updateCities, which reads provinceWheel.getCurrentItem to choose
        // the province.
        provinceWheel.setCurrentItem(initialProvinceIndex);
        updateCities(!TextUtils.isEmpty(initialProvince));//初始显示时是否要设置首个选项或是指定选中值

        // updateCities already ends by calling updateDistricts with the same argument, so this
        // call rebuilds the district adapter a second time.
        updateDistricts(!TextUtils.isEmpty(initialProvince));//初始显示时是否要设置首个选项或是指定选中值

    }

    /**
     * Requires updateCities to have filled cityNames and districtsByCity for the current province,
     * because the current city's name is looked up in that map.
     */
    private void updateDistricts(boolean useInitValue) {

        int pCurrent = cityWheel.getCurrentItem();
        selectedCity = cityNames[pCurrent];
        List<DistrictModel> distrit = districtsByCity.get(selectedCity);
        districtNames = new String[distrit.size()];
        for (int i = 0; i < distrit.size(); i++) {
            String area = distrit.get(i).getName();
            // Example: with initialDistrict "B" and districts [A, B, C], initialDistrictIndex
            // becomes 1. When useInitValue is false, the index is ignored and item 0 is used.
            if (useInitValue && !TextUtils.isEmpty(initialDistrict) && area.equals(initialDistrict)) {
                initialDistrictIndex = i;
            }

            districtNames[i] = area;
        }
        // The district shown on the wheel is the default result. Every city needs at least one district,
        // because an empty list makes this index throw.
        selectedDistrictValue = districtNames[useInitValue ? initialDistrictIndex : 0];
        if (districtNames == null) {
            districtNames = new String[]{""};
        }
        // 更新第三个
        districtAdapter = new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<>(getActivity(), districtNames);
        districtAdapter.setItemResource(R.layout.wheel_text_centered);
        districtAdapter.setItemTextResource(R.id.text);
        districtAdapter.setCurrentItemColor(ResourceUtil.getColor5(R.color.common_orange));
        districtAdapter.setCurrentItem(useInitValue ? initialDistrictIndex : 0);
        districtWheel.setViewAdapter(districtAdapter);
        districtWheel.setCurrentItem(useInitValue ? initialDistrictIndex : 0);
    }

    /**
     * Rebuilds the city wheel for the province at the province wheel's current position, refills
     * districtsByCity for that province's cities, and then rebuilds the district wheel.
     */
    private void updateCities(boolean useInitValue) {

        // 更新第二个
        int pCurrent = provinceWheel.getCurrentItem();// 获取第一个选择的省
        selectedProvince = provinceNames[pCurrent];
        List<CityModel> cities = citiesByProvince.get(selectedProvince);
        districtsByCity.clear(); // Clear it so it only stores cities (second level data)
        cityNames = new String[cities.size()];
        for (int i = 0; i < cities.size(); i++) {//选中的省
            String name = cities.get(i).getName();
            // If several cities match, the last one wins. If none matches, initialCityIndex keeps
            // its previous value.
            if (useInitValue && !TextUtils.isEmpty(initialCity) && name.equals(initialCity)) {
                initialCityIndex = i;
            }

            cityNames[i] = name;
            districtsByCity.put(name, cities.get(i).getList());// 存储城市对应的区县
        }
        if (cityNames == null) {
            cityNames = new String[]{""};
        }
        cityAdapter = new antistatic.spinnerwheel.adapters.ArrayWheelAdapter<>(getActivity(), cityNames);
        cityAdapter.setItemResource(R.layout.wheel_text_centered);
        cityAdapter.setItemTextResource(R.id.text);
        cityAdapter.setCurrentItemColor(ResourceUtil.getColor5(R.color.common_orange));
        cityAdapter.setCurrentItem(useInitValue ? initialCityIndex : 0);
        cityWheel.setViewAdapter(cityAdapter);
        // The wheel position has to be set before updateDistricts, which reads
        // cityWheel.getCurrentItem.
        cityWheel.setCurrentItem(useInitValue ? initialCityIndex : 0);


        updateDistricts(useInitValue);
    }

    private void loadProvinces() {
        String cityStr = FileUtils.readPrivateFile(getActivity(), CommonUtils.getCityCodeFileName(getActivity()));
        if (TextUtils.isEmpty(cityStr)) {//如果从文件中读取不到, 从assets取文件
            cityStr = FileUtils.readAssetText(getActivity(), "citycode.json");
        }
        //开始解析JSON数据
        Type type = new TypeToken<List<ProvinceModel>>() {
        }.getType();
        // Gson parses a JSON array of provinces; each province lists its cities, and each city
        // lists its districts.
        provinces = GsonProvider.getInstance().getGson().fromJson(cityStr, type);

        //初始化选中值
        if (provinces != null && !provinces.isEmpty()) {
            // Sets the first province, city and district as the default selection, so confirming
            // without touching the wheels still returns values.
            selectedProvince = provinces.get(0).getName();
            List<CityModel> cities = provinces.get(0).getList();
            if (cities != null && !cities.isEmpty()) {
                selectedCity = cities.get(0).getName();
                List<DistrictModel> districts = cities.get(0).getList();
                selectedDistrictValue = districts.get(0).getName();
            }
        }


        provinceNames = new String[provinces.size()];

        // 循环省份, 存储 : 省份名称, 对应的城市
        for (int i = 0; i < provinces.size(); i++) {
            ProvinceModel provinceModel = provinces.get(i);
            // initialProvinceIndex changes only on an exact, case-sensitive name match.
            if (!TextUtils.isEmpty(initialProvince)) {
                String provinceName = provinceModel.getName();
                if (provinceName.equals(initialProvince)) {
                    initialProvinceIndex = i;
                }
            }
            List<CityModel> cities = provinceModel.getList();
            citiesByProvince.put(provinceModel.getName(), cities);
            provinceNames[i] = provinceModel.getName();

        }
    }

    /**
     * Used by all three click listeners to highlight the tapped item in the adapter and move the
     * wheel to it.
     */
    public void updateWheelItem(antistatic.spinnerwheel.adapters.ArrayWheelAdapter adapter, WheelVerticalView wheelVertical, int currentItem) {
        adapter.setCurrentItem(currentItem);
        adapter.notifyDataChangedEvent();
        wheelVertical.setCurrentItem(currentItem);
    }

    /**
     * Moving the province refills the city and district wheels at item 0, moving the city refills
     * the districts at item 0, and moving the district only records its name. Example: turning
     * from province 0 to 2 selects provinceNames[2], its first city and that city's first
     * district.
     */
    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {

            updateCities(false);

        } else if (wheel == cityWheel) {

            updateDistricts(false);
        } else if (wheel == districtWheel) {
            selectedDistrictValue = districtNames[newValue];
        }
    }

    /**
     * The host activity implements this to receive the chosen province, city and district names.
     */
    public interface OnRegionPickedListener {
        void onRegionPicked(String province, String city, String district);
    }
}
