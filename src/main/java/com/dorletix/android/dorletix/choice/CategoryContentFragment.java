/*
 * Shows one trip category's content in a single RecyclerView, in sections laid out by a vlayout
 * VirtualLayoutManager. initView must run before showCategories, because showCategories uses the
 * stored recyclerView and layoutManager. Each showCategories call builds a new DelegateAdapter and
 * adds up to four sections in a fixed order: ad banner, hot picks, destinations, then guides. A
 * section is added only when its list is non-null and non-empty. The new adapter then replaces
 * whatever the view held before.
 */
package com.dorletix.android.dorletix.choice;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.recommend.adapter.AdBannerItem;
import com.dorletix.android.dorletix.ui.recommend.adapter.GuideItem;
import com.dorletix.android.dorletix.ui.recommend.adapter.HotItem;
import com.dorletix.android.dorletix.ui.recommend.adapter.LocationItem;
import com.dorletix.android.dorletix.ui.recommend.adapter.SectionTitleItem;
import com.dorletix.android.dorletix.ui.recommend.model.TripCategoriesModel;
import com.dorletix.android.ui.template.base.BaseFragment;

import java.util.LinkedList;
import java.util.List;

public class CategoryContentFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private DelegateAdapter adapter;
    private VirtualLayoutManager layoutManager;

    @Override
    protected View onCreateContentView(LayoutInflater inflater) {
        // A null parent means the root layout parameters from the XML are not applied here.
        return inflater.inflate(R.layout.fragment_category_content, null);
    }

    @Override
    protected void initView(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.rvCategoryContent);
        // DelegateAdapter needs this same VirtualLayoutManager instance, and showCategories passes
        // it in.
        layoutManager = new VirtualLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * data must not be null, since each section check calls a getter on it. Each call makes a new
     * adapter rather than reusing the old one, so repeated calls do not stack sections.
     */
    public void showCategories(TripCategoriesModel data) {
        adapter = new DelegateAdapter(layoutManager);
        adapter.clear();
        List<DelegateAdapter.Adapter> adapters = new LinkedList<>();

        //广告栏
        if (data.getAd() != null && data.getAd().size() > 0) {
            SingleLayoutHelper conHolder1 = new SingleLayoutHelper();
            conHolder1.setItemCount(1);
            // Width-to-height ratio, so a 1000px-wide banner is drawn 400px tall; one cell holds
            // the whole banner.
            conHolder1.setAspectRatio(2.5f);
            adapters.add(new AdBannerItem(getContext(), conHolder1, data));
        }

        //热门推荐
        if (data.getHots() != null && data.getHots().size() > 0) {
            SingleLayoutHelper conHolder1 = new SingleLayoutHelper();
            adapters.add(new SectionTitleItem(getContext(), conHolder1, "热门推荐"));

            // Hot picks go in two columns; with autoExpand off, a lone item in the last row keeps
            // one column's width instead of stretching.
            GridLayoutHelper conHolder2 = new GridLayoutHelper(2);
            conHolder2.setAutoExpand(false);
            conHolder2.setVGap(DensityUtils.dp2px(getContext(), 15.0f));
            conHolder2.setHGap(DensityUtils.dp2px(getContext(), 15.0f));
            // Each hot cell is twice as wide as it is tall.
            conHolder2.setAspectRatio(2.0f);
            adapters.add(new HotItem(getContext(), conHolder2, data));
        }

        //所有目的地
        if (data.getLocations() != null && data.getLocations().size() > 0) {
            SingleLayoutHelper conHolder1 = new SingleLayoutHelper();
            adapters.add(new SectionTitleItem(getContext(), conHolder1, "所有目的地"));

            // Destinations use three columns with tighter 10dp gaps and no fixed aspect ratio, so
            // the item layout sets the cell height.
            GridLayoutHelper conHolder2 = new GridLayoutHelper(3);
            conHolder2.setAutoExpand(false);
            conHolder2.setVGap(DensityUtils.dp2px(getContext(), 10.0f));
            conHolder2.setHGap(DensityUtils.dp2px(getContext(), 10.0f));
            adapters.add(new LocationItem(getContext(), conHolder2, data));
        }

        //精选专题
        if (data.getGuides() != null && data.getGuides().size() > 0) {
            SingleLayoutHelper conHolder1 = new SingleLayoutHelper();
            adapters.add(new SectionTitleItem(getContext(), conHolder1, "精选专题"));

            LinearLayoutHelper conHolder2 = new LinearLayoutHelper();
            // The guides section gets only the guide list, while the other sections get the whole
            // model.
            adapters.add(new GuideItem(getContext(), conHolder2, data.getGuides()));
        }

        // When every section is empty, the new empty adapter is set so that no content from the
        // previous category remains.
        if (adapters.size() > 0) {
            adapter.setAdapters(adapters);
        }
        recyclerView.setAdapter(adapter);
    }

}
