/*
 * Decides which pages a ViewPager shows for a DietGuide and builds all of the fragments up front
 * in the constructor. With no guide, or with neither hot data nor usable diet subtypes, only the
 * translate page exists. Otherwise a first page is built from the hots when they have diets, or
 * else from the first diet top type, and the translate page follows. getItem and getCount only
 * read this prebuilt list, so there are always one or two pages.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.dishes;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorletix.android.dorletix.trip.model.dishes.DietFood;
import com.dorletix.android.dorletix.trip.model.dishes.DietGuide;
import com.dorletix.android.dorletix.trip.model.dishes.DishToptypeMode;
import com.dorletix.android.dorletix.trip.view.diet.guide.hot.DishHotFragment;
import com.dorletix.android.dorletix.trip.view.diet.guide.translate.DishTranslateFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 用作热门品种、其他品种的ViewPager适配器
 */
public class DishTopTypePagerAdapter extends FragmentPagerAdapter {


    private List<Fragment> fragments = new ArrayList<>();

    public DishTopTypePagerAdapter(FragmentManager fm,
                                   int dailyIdx,
                                   String urlRef,
                                   String discount,
                                   String livePay,
                                   DietGuide guide,
                                   List<DietFood> recommend) {
        super(fm);
        fragments.clear();

        // 判定热门数据与分类数据是否可用
        boolean isDietMapInvalid = guide == null
                || guide.getDiet() == null
                || guide.getDiet().size() == 0
                || guide.getDiet().get(0).getSubTypes() == null
                || guide.getDiet().get(0).getSubTypes().size() == 0;
        // Hot data counts as missing when the guide or its hots are absent or the hots are empty.
        boolean isHotInvalid = guide == null
                || guide.getHots() == null
                || guide.getHots().isEmpty() ;

        // 根据“hots/diet”是否为空，添加相应的Fragment
        if(guide == null || (isDietMapInvalid && isHotInvalid)) // 两项数据都为空 则只显示翻译页面
            fragments.add(DishTranslateFragment.newInstance(recommend));
        else {
            // Hots take priority. Example: a guide whose hots are null and whose diet holds one
            // top type with subtypes gets two pages, the DishTopTypeFragment for that type
            // followed by the translate page.
            if(guide.getHots() != null && guide.getHots().getDiets() != null){
                fragments.add(DishHotFragment.newInstance(dailyIdx, urlRef, discount, livePay, guide.getHots()));
            }else if(guide.getDiet() != null && guide.getDiet().size() > 0){
                // Only the first diet top type gets a page; any later entries in getDiet are not
                // shown by this adapter.
                fragments.add(DishTopTypeFragment.newInstance(guide.getDiet().get(0)));
            }
            // The translate page is appended in every branch, so it is always the last page and
            // always receives the recommend list.
            fragments.add(DishTranslateFragment.newInstance(recommend));
        }
    }



    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
