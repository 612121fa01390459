/*
 * Shows the subtypes of one DishToptypeMode in a ListView and posts the tapped subtype on the
 * default EventBus. newInstance stores the mode as a Parcelable argument, and onCreate reads it
 * back into the field. initView and the click handler use that field, so they depend on onCreate
 * having run. The fragment must be created through newInstance, because otherwise getArguments is
 * null.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.os.Bundle;
import de.greenrobot.event.EventBus;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.TripResultHolders;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 显示某一大类下子分类列表的Fragment
 */
public class DishTopTypeFragment extends BaseFragment {

    //参数键
    private static final String MODE_KEY = "toptypeMode_";

    /**
     * Set only in onCreate from the arguments, then read by initView and by each click.
     */
    DishToptypeMode mode; //类型数据

    ListView listView;
    /**
     * 构造一个新的实例对象
     */
    public static Fragment newInstance(DishToptypeMode mode) {
        Fragment fragment = new DishTopTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable(MODE_KEY, mode);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reading from the arguments rather than keeping a constructor value means the mode comes
        // back when the system recreates the fragment, because arguments are saved with it.
        mode = getArguments().getParcelable(MODE_KEY);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_dish_top_type;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        listView = findView(view, R.id.lv_dish);
        // The adapter is given the subtype list directly, so row positions match indices in
        // mode.getSubTypes().
        DishTopTypeAdapter adapter = new DishTopTypeAdapter(getHostContext(), mode.getSubTypes());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records an analytics event before the selection is broadcast.
                AnalysisHelper.trackEvent(35);
                // Indexes the same list the adapter shows, so the bean is the one in the tapped
                // row.
                DishToptypeMode.SubTypesBean subTypesBean = mode.getSubTypes().get(position);
                // Subscribers to SubTypeHolder on the default bus act on the choice; this fragment
                // does nothing else with it.
                EventBus.getDefault().post(new TripResultHolders.SubTypeHolder(subTypesBean));

            }
        });
    }


}
