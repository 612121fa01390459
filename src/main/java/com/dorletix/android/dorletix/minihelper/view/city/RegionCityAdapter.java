/*
 * Shows destination regions as a list of cards, each with a full-width background image, the
 * region name and description, and a nested grid of the region's cities. A card's image size is
 * set once, when its row view is first inflated. Each bind fills in the texts, starts an image
 * load when the region has an image URL, and gives the nested grid a new CityGridAdapter holding
 * that region's cities.
 */
package com.dorletix.android.dorletix.minihelper.view.city;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.RegionCity;
import com.dorletix.android.dorletix.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小助手城市选择-目的地
 */
public class RegionCityAdapter extends BaseAdapter {

    private List<RegionCity> regionCities = new ArrayList<>();

    private Context context;

    public RegionCityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored; otherwise the caller's list is kept by reference.
     */
    public void setRegionCities(List<RegionCity> regionCities) {
        if (regionCities == null) {
            return;
        }
        this.regionCities = regionCities;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return regionCities.size();
    }

    @Override
    public Object getItem(int position) {
        return regionCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        RegionCityViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater
                    .from(this.context);
            view = layoutInflater.inflate(R.layout.item_home_list_view, parent, false);
            viewHolder = new RegionCityViewHolder();
            viewHolder.nameView = (TextView) view.findViewById(R.id.tvItemMain);
            viewHolder.descView = (TextView) view.findViewById(R.id.tvTitleItem);
            viewHolder.bgView = (ImageView) view.findViewById(R.id.ivBg);
            // The image sizing happens only when the row is created, because recycled rows keep
            // the layout params they were given.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.bgView.getLayoutParams();
            int screenWidth = com.zejian.emotionkeyboard.utils.ScreenUtils.getScreenWidth(context);
            // Height is 26/75 of the screen width, using integer division. Example: a 1080 px
            // width gives 1080 * 26 / 75 = 28080 / 75 = 374 px.
            int bgHeight = screenWidth * 26 / 75;
            params.width = screenWidth;
            params.height = bgHeight;
            viewHolder.bgView.setLayoutParams(params);
            viewHolder.cityGrid = (MyGridView) view.findViewById(R.id.mgvMain);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (RegionCityViewHolder) view.getTag();
        }
        RegionCity regionCity = regionCities.get(position);
        if (regionCity != null) {
            viewHolder.nameView.setText(regionCity.getRegion().getName());
            viewHolder.descView.setText(regionCity.getRegion().getDescription());
            // TextUtils.isEmpty treats null and an empty string alike, so a load is started only
            // for a non-empty URL.
            if (!TextUtils.isEmpty(regionCity.getRegion().getBgImg())) {
                ImageLoader.getInstance().displayImage(context, regionCity.getRegion().getBgImg(), viewHolder.bgView);
            }
            // A new adapter is built on each bind, and its cities come from regionCity.getCitys().
            CityGridAdapter gridAdapter = new CityGridAdapter(context);
            gridAdapter.setCities(regionCity.getCitys());
            viewHolder.cityGrid.setAdapter(gridAdapter);
        }
        return view;
    }

    public static class RegionCityViewHolder {
        TextView nameView;
        TextView descView;
        ImageView bgView;
        MyGridView cityGrid;
    }

}
