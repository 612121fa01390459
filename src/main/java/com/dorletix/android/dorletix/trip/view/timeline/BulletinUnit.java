/*
 * Builds a bulletin row for one trip day showing the day's city route, a horizontal list of tips
 * and a two-column grid of travel products. The constructor does all data work once: it groups the
 * merchandise matched by each voucher id by its cat value and joins the day's locations into one
 * string. getView inflates the layout or reuses it through a tag-held holder, then attaches fresh
 * adapters to the stored data and shows or hides the product section from the voucher list.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.widget.ItemSpacingDecoration;
import com.dorletix.googlemap.model.Bulletin;
import com.dorletix.googlemap.model.Merchandises;
import com.dorletix.googlemap.model.TripDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * --------------公告区域-----------
 */
public class BulletinUnit extends TypedItemView {

    private Context context;
    private Bulletin bulletin;
    private String cityNames;

    /**
     * Maps a category to its merchandise in voucher order; built only in the constructor and
     * passed to each new TicketAdapter, which keeps a reference to this map.
     */
    private HashMap<Integer,List<Merchandises.Merchandise>> merchandisesByCategory = new HashMap<>();

    public BulletinUnit(Context context,int index,String tripId, TripDetail.DoaData doaData, HashMap<String,Merchandises.Merchandise> merchandiseHashMap){
        this.context = context;
        bulletin = doaData.doa_bulletin;

        // A null getVouchers() gives no items. Vouchers with no entry in merchandiseHashMap are
        // skipped, so the grid can hold fewer items than the voucher count shown below.
        for(String key : bulletin.getVouchers() != null ? bulletin.getVouchers() : new ArrayList<String>()){
            if(merchandiseHashMap.get(key) != null){
                Merchandises.Merchandise merchandise = merchandiseHashMap.get(key);
                //按照产品分类
                List<Merchandises.Merchandise> group = new ArrayList<>();

                // An existing group is reused, so the same voucher id listed twice adds its
                // merchandise twice.
                if(merchandisesByCategory.get(merchandise.cat) != null){
                    group = merchandisesByCategory.get(merchandise.cat);
                }

                group.add(merchandise);

                // The group is put back into the map on every pass; this matters only for a newly
                // created group, since an existing one is already the stored list.
                merchandisesByCategory.put(merchandise.cat,group);
            }
        }

        // Joins with a trailing separator and then drops it; for example, ["A", "B"] becomes
        // "A-B-" and then "A-B". An empty list leaves "".
        StringBuilder cityNamesBuilder = new StringBuilder();
        for(String city : doaData.locations){
            cityNamesBuilder.append(city);
            cityNamesBuilder.append("-");
        }

        if(cityNamesBuilder.length() > 0)
            cityNamesBuilder.deleteCharAt(cityNamesBuilder.length() - 1);

        cityNames = cityNamesBuilder.toString();
    }

    @Override
    public String getTypeSign() {
        return getClass().getSimpleName();
    }


    /**
     * Caches the row's child views in the layout tag so a reused row skips the lookups.
     */
    private static class BulletinViewHolder{
        ImageView trafficIcon;
        TextView cityToCityView,trafficSizeView;
        RecyclerView tipsList,travelList;
        LinearLayout travelContainer;
    }

    @Override
    public View getView(View view, LayoutInflater inflater, int position) {
        BulletinViewHolder holder = null;
        View layout = null;

        // Layout managers and the spacing decoration are set only when the row is inflated; on
        // reuse they are already attached, so the 8 dp spacing is not stacked again.
        if (view == null) {
            holder = new BulletinViewHolder();

            layout = inflater.inflate(R.layout.cplan_guide_bulletin_item, null);

            holder.trafficIcon = ((ImageView) ViewUtils.findView(layout, R.id.ivTodayTraffic));
            holder.cityToCityView = ((TextView) ViewUtils.findView(layout, R.id.tvCityToCity));
            holder.trafficSizeView = ((TextView) ViewUtils.findView(layout, R.id.tvTrafficSize));
            holder.tipsList = (RecyclerView) ViewUtils.findView(layout, R.id.rcvBulletin);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            holder.tipsList.setLayoutManager(linearLayoutManager);

            holder.travelList = (RecyclerView) ViewUtils.findView(layout, R.id.rcvTravel);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,2);
            holder.travelList.addItemDecoration(new ItemSpacingDecoration(DensityUtils.dpToPx(context,8.0F),2));
            holder.travelList.setLayoutManager(gridLayoutManager);

            holder.travelContainer = (LinearLayout)ViewUtils.findView(layout, R.id.llTravelContainer);

            layout.setTag(holder);
        } else {
            holder = (BulletinViewHolder) view.getTag();
            layout = view;
        }

        // New adapters are built on every call, so the lists always reflect this unit's data even
        // when the row was last bound to another unit.
        BulletinAdapter bulletinAdapter = new BulletinAdapter(context,bulletin.getTips());
        holder.tipsList.setAdapter(bulletinAdapter);

        TicketAdapter ticketAdapter = new TicketAdapter(context,merchandisesByCategory);
        holder.travelList.setAdapter(ticketAdapter);

        //旅行产品
        if(bulletin.getVouchers()!=null&&bulletin.getVouchers().size()>0){
            holder.trafficSizeView.setText(bulletin.getVouchers().size()+"项");
            holder.trafficIcon.setVisibility(View.VISIBLE);
            holder.travelContainer.setVisibility(View.VISIBLE);
        }else{
            holder.trafficSizeView.setText("");
            holder.trafficIcon.setVisibility(View.GONE);
            holder.travelContainer.setVisibility(View.GONE);
        }

        holder.cityToCityView.setText(cityNames);
        return layout;
    }
}
