/*
 * Shows the food guide tips page. onCreate reads a mode from the arguments. initView finds the
 * list, attaches a DishTipsAdapter and then loads tips parsed by Gson from a raw JSON resource.
 * The adapter must exist before loadTips, because loading ends by handing the list to it.
 */
package com.dorletix.android.dorletix.trip.view.diet.guide.tips;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.dishes.DishTip;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.utils.RawResourceUtils;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.List;

/**
 * 美食指南 - 小贴士
 */
public class DishTipsFragment extends BaseFragment {

    private final static String ARG_TOPTYPE_KEY = "toptypeMode_";
    DishToptypeMode mode;

    ListView tipsList;

    DishTipsAdapter adapter;

    /**
     * The mode goes into the arguments as a Parcelable under ARG_TOPTYPE_KEY, where onCreate reads
     * it back.
     */
    public static Fragment newInstance(DishToptypeMode mode) {
        Fragment fragment = new DishTipsFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_TOPTYPE_KEY, mode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = getArguments().getParcelable(ARG_TOPTYPE_KEY);
    }

    @Override
    protected int getLayoutId() {
        // Reuses the hot-dish layout, whose rvDishHot list shows the tips.
        return R.layout.fragment_dish_hot;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);

        tipsList = (ListView) findView(rootView,R.id.rvDishHot);
        adapter = new DishTipsAdapter(getHostContext());

        tipsList.setAdapter(adapter);

        // Runs after setAdapter so the parsed tips go straight into the attached adapter.
        loadTips();
    }

    /**
     * 读取 json 文件  通过gson 解析后 显示
     */
    private void loadTips() {
        String dishTipsJson = RawResourceUtils.readRawResource(getContext(), R.raw.dish_tips);

        Gson gson = new Gson();

        // The TypeToken keeps the List<DishTip> element type, which a plain class literal loses to
        // erasure. A null JSON string gives null, which setTips ignores.
        List<DishTip> tips = gson.fromJson(dishTipsJson, new TypeToken<List<DishTip>>(){}.getType());

        adapter.setTips(tips);

    }

}
