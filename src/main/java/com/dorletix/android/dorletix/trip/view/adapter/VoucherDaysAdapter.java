/*
 * Lists the days of a voucher plan, one row per day, with that day's products grouped under
 * traffic, hotel and activity headers. getView reuses row views through a tagged DayViewHolder and
 * passes the day to bindDay. bindDay labels the day and grays out days with no products. For each
 * product it builds a header element with createTypeElement and fills it through populateLayout.
 * populateLayout adds the product's title text, then one divider and one clickable ticket row per
 * voucher; tapping a row opens that voucher through WebViewHelper.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.VoucherMode;
import com.dorletix.android.dorletix.ui.h5.WebViewHelper;

import java.util.ArrayList;
import java.util.List;

public class VoucherDaysAdapter extends BaseListAdapter<VoucherMode.DaysBean> {
    public VoucherDaysAdapter(Context context) {
        super(context);
    }

    /**
     * Keys for createTypeElement that choose the header icon and label of each product block.
     */
    public static final int TYPE_TRAFFIC = 1;
    public static final int TYPE_HOTEL = 2;
    public static final int TYPE_ACTIVE = 3;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DayViewHolder holder;
        // A new row looks up its views once and stores them as the tag; a recycled row reads them
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cplan_timeline_voucher_tab_list_item, null);
            holder = new DayViewHolder();
            holder.productLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_product);
            holder.dayText = (TextView) ViewUtils.findView(convertView, R.id.tv_day);
            holder.dateText = (TextView) ViewUtils.findView(convertView, R.id.tv_date);
            holder.contentLayout = (LinearLayout) ViewUtils.findView(convertView, R.id.ll_content);
            convertView.setTag(holder);
        } else {
            holder = (DayViewHolder) convertView.getTag();
        }

        VoucherMode.DaysBean daysBean = getItem(position);
        bindDay(holder, daysBean);

        return convertView;
    }

    private void bindDay(DayViewHolder holder, VoucherMode.DaysBean daysBean) {
        // Recycled rows still hold product views from the day they last showed, so those views are
        // cleared and hidden before rebuilding. Any non-empty list below makes the layout visible
        // again.
        holder.productLayout.removeAllViews();
        holder.productLayout.setVisibility(View.GONE);
        // Day 0 reads 启程, and days below 10 are zero-padded: 5 gives DAY05 and 12 gives DAY12.
        if (daysBean.getDay() == 0) {
            holder.dayText.setText("启程");
        } else if (daysBean.getDay() < 10){
            holder.dayText.setText("DAY0" + daysBean.getDay());
        }else{
            holder.dayText.setText("DAY" + daysBean.getDay());
        }
        List<VoucherMode.DaysBean.TrafficBean> trafficBeanList = daysBean.getTraffic();
        List<VoucherMode.DaysBean.HotelBean> hotelBeanList = daysBean.getHotel();
        List<VoucherMode.DaysBean.ActiveBean> activeBeanList = daysBean.getActive();
        // A day whose traffic, hotel and active lists are all null or empty shows 无商品 in gray on a
        // gray background instead of its date.
        boolean isEmpty = isEmptyList(trafficBeanList) && isEmptyList(hotelBeanList) && isEmptyList(activeBeanList);
        if (isEmpty) {
            holder.dateText.setTextColor(Color.parseColor("#ff666666"));
            holder.dayText.setTextColor(Color.parseColor("#ff666666"));
            holder.dateText.setText("无商品");
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_rect_gray_e3e5e9);
        } else {
            holder.dateText.setTextColor(Color.parseColor("#ff333333"));
            holder.dayText.setTextColor(Color.parseColor("#ff333333"));
            holder.dateText.setText(daysBean.getDate());
            holder.contentLayout.setBackgroundResource(R.drawable.bg_corner_rect_white);
        }

        if (trafficBeanList != null && trafficBeanList.size() > 0) {
            holder.productLayout.setVisibility(View.VISIBLE);
            for (VoucherMode.DaysBean.TrafficBean trafficBean : trafficBeanList) {
                LinearLayout trafficLayout = createTypeElement(TYPE_TRAFFIC);
                List<String> trafficTicketList = trafficBean.getVouchers();
                List<VoucherMode.DaysBean.TrafficBean.TripOrdersBean> tripOrdersBeans = trafficBean.getTripOrders();
                String detail = "";
                // Type "0" traffic with trip orders lists each order as flight number and
                // airports, one per line with no trailing newline; two orders give "N1 A→B\nN2
                // C→D". Other traffic uses its name.
                if ("0".equals(trafficBean.getType()) && tripOrdersBeans != null) {
                    for (int i = 0; i < tripOrdersBeans.size(); i++) {
                        VoucherMode.DaysBean.TrafficBean.TripOrdersBean data = tripOrdersBeans.get(i);
                        detail += data.getPlaneNo() + " " + data.getAirportStart() + "→" + data.getAirportEnd();
                        if (i < tripOrdersBeans.size() - 1) {
                            detail += "\n";
                        }
                    }

                } else {
                    detail = trafficBean.getName();
                }

                SpannableString spannableString = new SpannableString(detail);
                if(!TextUtils.isEmpty(detail)){
                    spannableString.setSpan(new ForegroundColorSpan(
                            Color.BLACK), 0, detail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // categoryId must be numeric text, because Integer.valueOf throws on null or
                // anything else, which fails the whole row bind.
                VoucherItem voucherItem = new VoucherItem(spannableString, TripUtils.getCategoryTitle(Integer.valueOf(trafficBean.getCategoryId())), trafficBean.getName(), trafficTicketList);
                populateLayout(context, trafficLayout, voucherItem);
                holder.productLayout.addView(trafficLayout);
            }
        }
        if (hotelBeanList != null && hotelBeanList.size() > 0) {
            holder.productLayout.setVisibility(View.VISIBLE);
            for (VoucherMode.DaysBean.HotelBean hotelBean : hotelBeanList) {
                LinearLayout hotelLayout = createTypeElement(TYPE_HOTEL);
                String detail = hotelBean.getHotelName();
                if (!TextUtils.isEmpty(hotelBean.getHotelNameEn())) {
                    detail += "\n" + hotelBean.getHotelNameEn();
                }
                // enSpanEnd marks where the names end, before any address, so the names and the
                // address get different colors. For example, "A\nB" plus an address gives #333333
                // over 0..3 and #AAAAAA from 3 to the end; with no address, the gray span is
                // empty.
                int enSpanEnd = detail.length();

                if (!TextUtils.isEmpty(hotelBean.getLocation())) {
                    detail += "\n地址：" + hotelBean.getLocation();
                }

                SpannableString spannableString = new SpannableString(detail);
                spannableString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#333333")), 0, enSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(
                        Color.parseColor("#AAAAAA")), enSpanEnd, detail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                List<String> hotelTicketList = hotelBean.getVouchers();
                // Hotels and active products use the short category title, whereas traffic uses
                // the full one.
                String hotelType = getCategoryName(hotelBean.getCategoryId());
                VoucherItem voucherItem = new VoucherItem(spannableString, hotelType, hotelBean.getName(), hotelTicketList);
                populateLayout(context, hotelLayout, voucherItem);
                holder.productLayout.addView(hotelLayout);
            }
        }
        if (activeBeanList != null && activeBeanList.size() > 0) {
            holder.productLayout.setVisibility(View.VISIBLE);
            for (VoucherMode.DaysBean.ActiveBean activeBean : activeBeanList) {
                LinearLayout activeLayout = createTypeElement(TYPE_ACTIVE);
                String detail = activeBean.getName();
                List<String> trafficTicketList = activeBean.getVouchers();
                SpannableString spannableString = new SpannableString(detail);
                if(!TextUtils.isEmpty(detail)){
                    spannableString.setSpan(new ForegroundColorSpan(
                            Color.BLACK), 0, detail.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                VoucherItem voucherItem = new VoucherItem(spannableString, getCategoryName(activeBean.getCategoryId()), activeBean.getName(), trafficTicketList);
                populateLayout(context, activeLayout, voucherItem);
                holder.productLayout.addView(activeLayout);
            }
        }
    }

    /**
     * Null counts as empty, so a day missing a list is treated as having no products of that kind.
     */
    private boolean isEmptyList(List<?> trafficBeanList) {
        if (trafficBeanList == null) return  true;
        return trafficBeanList.size() == 0;
    }

    /**
     * Plain carrier for populateLayout: the styled title, the category and name shown on every
     * ticket row, and the voucher values, which populateLayout casts to strings.
     */
    public static class VoucherItem {
        SpannableString title;
        String category;
        String name;
        List<?> vouchers;

        public VoucherItem(SpannableString title, String category,String name,List<?> vouchers) {
            this.title = title;
            this.category = category;
            this.vouchers = vouchers;
            this.name  = name;
        }
    }

    /**
     * Appends to layout rather than replacing its children, so callers pass a freshly created
     * element. vouchers must be non-null; an empty list yields only the title.
     */
    public static void populateLayout(final Context context, LinearLayout layout, final VoucherItem voucherItem) {
        int p5 = DensityUtils.dp2px(context, 5);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The same LayoutParams instance, with 10dp above and 5dp to the right and below, is
        // shared by the title and every ticket row.
        layoutParams.setMargins(0, DensityUtils.dp2px(context, 10), p5, p5);
        TextView textView = new TextView(context);
        textView.setText(voucherItem.title);
        textView.setTextSize(14);
        textView.setLineSpacing(0, 1.3f);
        layout.addView(textView, layoutParams);
        for (int i = 0; i < voucherItem.vouchers.size(); i++) {
            View lineView = new View(context);
            lineView.setBackgroundResource(R.color.light_gray);
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
            lineParams.setMargins(0, DensityUtils.dp2px(context, 5), 0, 0);
            layout.addView(lineView, lineParams);

            Object o = voucherItem.vouchers.get(i);

            LinearLayout mProductItem = (LinearLayout) LayoutInflater.from(context).inflate(
                    R.layout.include_ticket_product_item, null);
            final LinearLayout mLlParentContainer = (LinearLayout) mProductItem.findViewById(R.id.llParentContainer);
            TextView tvTicketName = (TextView) mProductItem.findViewById(R.id.tvTicketName);
            TextView tvTicketTitle = (TextView) mProductItem.findViewById(R.id.tv_ticket_title);
            tvTicketName.setText(voucherItem.category);
            tvTicketTitle.setText(voucherItem.name);

            // A final one-element list lets the click listener read this iteration's voucher.
            // Every row shows the same category and name and differs only in which voucher it
            // opens.
            final ArrayList<String> voucherList = new ArrayList<>();
            voucherList.add((String) o);
            mLlParentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty or null voucher value makes the tap do nothing.
                    if (!TextUtils.isEmpty(voucherList.get(0))) {
                        WebViewHelper.openFileIfSupported(context, voucherList.get(0));
                    }

                }
            });
            layout.addView(mProductItem, layoutParams);
        }
    }

    static class DayViewHolder {
        LinearLayout productLayout;
        TextView dayText;
        TextView dateText;
        LinearLayout contentLayout;
    }

    /**
     * Integer.valueOf throws NumberFormatException for a null or non-numeric category id, and
     * callers do not catch it.
     */
    public static String getCategoryName(String category) {

        String categoryName = TripUtils.getShortCategoryTitle(Integer.valueOf(category));

        return categoryName;
    }

    /**
     * Inflates a new header element for one product. A type other than the three constants keeps
     * the layout's default icon and label.
     */
    private LinearLayout createTypeElement(int type) {
        LinearLayout typeLayout = (LinearLayout) inflater.inflate(R.layout.cplan_timeline_voucher_tab_list_item_element, null);
        ImageView ivTypeIcon = (ImageView) ViewUtils.findView(typeLayout, R.id.iv_type_icon);
        TextView tvTypeName = (TextView) ViewUtils.findView(typeLayout, R.id.tv_type_name);

        switch (type) {
            case TYPE_TRAFFIC:
                ivTypeIcon.setImageResource(R.drawable.icon_voucher_traffic);
                tvTypeName.setText("交通方式");
                break;
            case TYPE_HOTEL:
                ivTypeIcon.setImageResource(R.drawable.icon_voucher_hotel);
                tvTypeName.setText("酒店");
                break;
            case TYPE_ACTIVE:
                ivTypeIcon.setImageResource(R.drawable.icon_voucher_active);
                tvTypeName.setText("观光产品");
                break;
        }

        return typeLayout;
    }

}
