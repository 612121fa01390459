/*
 * Draws one person's visa-material page inside the activity's materials pager. newInstance puts a
 * TripVisaMaterialPersonInfo into the fragment arguments, and onCreate reads it back.
 * onViewCreated then shows one of two things, based on showMaterail. The first is a list of
 * required materials under a header of shop, sales and delivery details. The second is a
 * no-material panel with the shop and a service phone number. The views it toggles are looked up
 * in initView.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.util.TrafficTypeFormatter;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 签证材料
 */
public class VisaMaterialFragment extends BaseFragment {
    private TripVisaMaterialPersonInfo personInfo;
    private ListView materialList;
    private View noMaterialView;

    /**
     * Arguments survive fragment recreation, so the page can rebuild itself without the activity's
     * data.
     */
    public static VisaMaterialFragment newInstance(TripVisaMaterialPersonInfo personInfo) {
        VisaMaterialFragment f = new VisaMaterialFragment();
        Bundle b = new Bundle();
        b.putParcelable("visaMeterial",personInfo);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before any view method uses personInfo.
        personInfo = getArguments().getParcelable("visaMeterial");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_meterial;
    }

    @Override
    protected void initView(View view_) {
        materialList = ViewUtils.findView(view_,R.id.lvMeterials);
        noMaterialView = ViewUtils.findView(view_,R.id.noMaterialContainer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Exactly one of the two areas is visible and filled, depending on the flag set in the
        // activity.
        if(personInfo.showMaterail) {
            materialList.setVisibility(View.VISIBLE);
            noMaterialView.setVisibility(View.GONE);
            showMaterialList();
        } else {
            materialList.setVisibility(View.GONE);
            noMaterialView.setVisibility(View.VISIBLE);
            showNoMaterial();
        }
    }

    /**
     * 没有签证材料
     */
    private void showNoMaterial() {
        TextView tvShopInfo = (TextView) noMaterialView.findViewById(R.id.tvShopInfo);
        TextView tvTipPhone = (TextView) noMaterialView.findViewById(R.id.tvTipPhone);
        // The country and shop name fill the message, and the shop name is highlighted. The phone
        // tip uses the app's service number, not the shop's own number.
        String shopInfoFmt = String.format(getString(R.string.trip_visa_material_no_info_shop),personInfo.countryName,personInfo.shopName);
        String tipPhoneFmt = getString(R.string.trip_vsia_material_no_info_phone);
        String phone = getString(R.string.service_number_china);
        TrafficTypeFormatter.setPhoneText(getFragmentContext(), tvTipPhone,tipPhoneFmt, phone);
        tvShopInfo.setText(TrafficTypeFormatter.highlightText(shopInfoFmt,personInfo.shopName), TextView.BufferType.SPANNABLE);
    }

    /**
     * 显示签证材料
     */
    private void showMaterialList() {
        // Inflated without a parent because the ListView takes it as a header below.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_visa_meterials,null);
        TextView tvShopInfo = (TextView) headerView.findViewById(R.id.tvShopInfo);
        TextView tvPersonInfo = (TextView) headerView.findViewById(R.id.tvPersonInfo);
        headerView.findViewById(R.id.tvMeterilaTitle);
        SpannableStringBuilder personInfoBuilder = new SpannableStringBuilder();
        // 第一行
        String fmt1 = String.format(getString(R.string.trip_visa_meterial_receiver_baseinfo), personInfo.touristRole,personInfo.dealAddress,personInfo.handDeadline);
        personInfoBuilder.append(fmt1);
        // 第二行
        if(!TextUtils.isEmpty(personInfo.commitType)) {
            String fmt2 = String.format(getString(R.string.trip_visa_material_receiver_handup), personInfo.commitType);
            personInfoBuilder.append(fmt2);
        }
        // 第三行
        if(!TextUtils.isEmpty(personInfo.receiverName)) {
            String fmt3 = String.format(getString(R.string.trip_visa_material_receiver_name), personInfo.receiverName);
            personInfoBuilder.append(fmt3);
        }
        // 第四行
        if(!TextUtils.isEmpty(personInfo.receiverPhone)) {
            String fmt4 = String.format(getString(R.string.trip_visa_material_receiver_communication), personInfo.receiverPhone);
            personInfoBuilder.append(fmt4);
        }
        // 第五行
        if(!TextUtils.isEmpty(personInfo.receiverPostCode)) {
            String fmt5 = String.format(getString(R.string.trip_visa_material_receiver_postcode), personInfo.receiverPostCode);
            personInfoBuilder.append(fmt5);
        }
        // 第六行
        if(!TextUtils.isEmpty(personInfo.receiverAddress)) {
            String fmt6 = String.format(getString(R.string.trip_visa_material_receiver_address), personInfo.receiverAddress);
            personInfoBuilder.append(fmt6);
        }
        // Fills the shop line with country, shop, sales name and sales phone, then highlights the
        // shop name.
        String builder = String.format(getString(R.string.trip_visa_meterial_shop_info), personInfo.countryName, personInfo.shopName, personInfo.saleName, personInfo.salePhone);
        SpannableStringBuilder shopInfoSpan = TrafficTypeFormatter.highlightText(builder, personInfo.shopName);
        // Makes the sales phone inside the highlighted text tappable, and the receiver phone
        // inside the person block.
        TrafficTypeFormatter.setPhoneText(getFragmentContext(), tvShopInfo, shopInfoSpan, personInfo.salePhone);
        TrafficTypeFormatter.setPhoneText(getFragmentContext(), tvPersonInfo, personInfoBuilder, personInfo.receiverPhone);
        // The header is added before setAdapter, as ListView before API 19 rejects headers added
        // after an adapter is set.
        materialList.addHeaderView(headerView);
        materialList.setAdapter(new MaterialAdapter());
    }

    /**
     * Lists personInfo.meterials. ListView offsets the positions past the header, so position 0
     * here is the first material.
     */
    private class MaterialAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return personInfo.meterials.size();
        }

        @Override
        public Object getItem(int position) {
            return personInfo.meterials.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Inflates and caches the two text views only for a new row. Recycled rows reuse the
            // holder saved in the tag.
            if(convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_visa_meterial,null);
                vh.titleView = (TextView) convertView.findViewById(R.id.tvVisaTitle);
                vh.descView = (TextView) convertView.findViewById(R.id.tvVisaDescription);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity entity = personInfo.meterials.get(position);
            vh.titleView.setText(entity.getName());
            vh.descView.setText(entity.getDes());
            return convertView;
        }
    }
    static class ViewHolder {
        public TextView titleView;
        public TextView descView;
    }
}
