/*
 * Shows the visa materials of one person from a TripVisaMaterialPersonInfo passed in the fragment
 * arguments. When showMaterail is set, it builds a list header of highlighted receiver and shop
 * text and lists each required material's name and description below it. Otherwise it shows a
 * placeholder with the country, the shop and a service phone line. TripUtils supplies the bold
 * text, the highlights and the clickable phone spans.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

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
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialInfo;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaMaterialPersonInfo;
import com.dorletix.android.ui.template.base.BaseFragment;

public class VisaMaterialFragment extends BaseFragment {

    private ListView listView;
    private TripVisaMaterialPersonInfo personInfo;
    private View noMaterialView;

    /**
     * Passes the entry through arguments, so a fragment recreated by the system still has it. The
     * key must match the one onCreate reads.
     */
    public static VisaMaterialFragment newInstance(TripVisaMaterialPersonInfo personInfo) {
        VisaMaterialFragment fragment = new VisaMaterialFragment();
        Bundle args = new Bundle();
        args.putParcelable("visaMeterial", personInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate, before the view exists, so that onViewCreated can branch on it.
        personInfo = getArguments().getParcelable("visaMeterial");
    }

    @Override
    protected void initView(View rootView) {
        listView = (ListView) ViewUtils.findView(rootView, R.id.lvMeterials);
        noMaterialView = ViewUtils.findView(rootView, R.id.noMaterialContainer);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only one of the list and the placeholder is visible, and showMaterail decides which.
        if (personInfo.showMaterail) {
            listView.setVisibility(View.VISIBLE);
            noMaterialView.setVisibility(View.GONE);
            showMaterialList();
        } else {
            listView.setVisibility(View.GONE);
            noMaterialView.setVisibility(View.VISIBLE);
            showNoMaterialInfo();
        }
    }

    private void showNoMaterialInfo() {
        TextView shopInfo = (TextView) noMaterialView.findViewById(R.id.tvShopInfo);
        TextView shopTel = (TextView) noMaterialView.findViewById(R.id.tvTipPhone);
        // Bolds the shop name wherever it appears in the formatted country-and-shop sentence.
        String shopInfoString = String.format(getString(R.string.trip_visa_material_no_info_shop), personInfo.countryName, personInfo.shopName);
        String tel = getString(R.string.trip_vsia_material_no_info_phone);
        String serverPhone = getString(R.string.service_number_china);
        // Highlights the service number inside the tip text of the phone line.
        TripUtils.setHighlightText(getSafeContext(), shopTel, tel, serverPhone);
        shopInfo.setText(TripUtils.boldValue(shopInfoString, personInfo.shopName), TextView.BufferType.SPANNABLE);
    }

    /**
     * Builds the receiver paragraph from spans appended in a fixed order. The role, address and
     * deadline line comes first, then each optional line only if its value is non-empty. For
     * example, if receiverName and receiverPostCode are empty, the paragraph holds the base line,
     * the submission type, the phone line and the address line.
     */
    private void showMaterialList() {
        // Inflated with a null parent, so layout params on the header's XML root are not applied.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_visa_meterials, null);
        TextView shopInfo = (TextView) headView.findViewById(R.id.tvShopInfo);
        TextView personBaseInfo = (TextView) headView.findViewById(R.id.tvPersonInfo);
        TextView meterialTitle = (TextView) headView.findViewById(R.id.tvMeterilaTitle);
        SpannableStringBuilder string = new SpannableStringBuilder();

        String baseInfo = String.format(getString(R.string.trip_visa_meterial_receiver_baseinfo), personInfo.touristRole, personInfo.dealAddress, personInfo.handDeadline);
        SpannableStringBuilder baseInfoSPB = TripUtils.highlightMatch(getSafeContext(), baseInfo, personInfo.dealAddress);
        // Layers the highlights on the same builder: the district is highlighted first, then the
        // deadline.
        SpannableStringBuilder handleDeadline = TripUtils.highlightMatchBuilder(getSafeContext(), baseInfoSPB, personInfo.handDeadline);
        string.append(handleDeadline);
        if (!TextUtils.isEmpty(personInfo.commitType)) {
            String format1 = String.format(getString(R.string.trip_visa_material_receiver_handup), personInfo.commitType);
            SpannableStringBuilder temp = TripUtils.highlightMatch(getSafeContext(), format1, personInfo.commitType);
            string.append(temp);
        }
        if (!TextUtils.isEmpty(personInfo.receiverName)) {
            String format2 = String.format(getString(R.string.trip_visa_material_receiver_name), personInfo.receiverName);
            SpannableStringBuilder temp2 = TripUtils.highlightMatch(getSafeContext(), format2, personInfo.receiverName);
            string.append(temp2);
        }
        if (!TextUtils.isEmpty(personInfo.receiverPhone)) {
            String format3 = String.format(getString(R.string.trip_visa_material_receiver_communication), personInfo.receiverPhone);
            // Appended as plain text. The later setClickableHighlightWithColor call receives
            // receiverPhone as the text to make clickable in the whole paragraph.
            string.append(format3);
        }
        if (!TextUtils.isEmpty(personInfo.receiverPostCode)) {
            String format4 = String.format(getString(R.string.trip_visa_material_receiver_postcode), personInfo.receiverPostCode);
            SpannableStringBuilder ss4 = TripUtils.highlightMatch(getSafeContext(), format4, personInfo.receiverPostCode);
            string.append(ss4);
        }
        if (!TextUtils.isEmpty(personInfo.receiverAddress)) {
            String format5 = String.format(getString(R.string.trip_visa_material_receiver_address), personInfo.receiverAddress);
            SpannableStringBuilder ss5 = TripUtils.highlightMatch(getSafeContext(), format5, personInfo.receiverAddress);
            string.append(ss5);
        }

        TripUtils.setClickableHighlightWithColor(getSafeContext(), personBaseInfo, string, personInfo.receiverPhone, getSafeContext().getResources().getColor(R.color.orange));
        String shopInfoString = String.format(getString(R.string.trip_visa_meterial_shop_info), personInfo.countryName, personInfo.shopName, personInfo.saleName, personInfo.salePhone);
        SpannableStringBuilder temp = TripUtils.boldValue(shopInfoString, personInfo.shopName);
        // Highlights the country name followed by the visa suffix, the same phrase that the
        // progress page highlights.
        SpannableStringBuilder temp1 = TripUtils.highlightMatchBuilder(getSafeContext(), temp, personInfo.countryName + "签证");
        SpannableStringBuilder temp2 = TripUtils.highlightMatchBuilder(getSafeContext(), temp1, personInfo.saleName);
        // In the shop line, the sale phone is the clickable orange span.
        TripUtils.setClickableHighlightWithColor(getSafeContext(), shopInfo, temp2, personInfo.salePhone, getSafeContext().getResources().getColor(R.color.orange));
        // Adds the header before setAdapter, because older platform versions do not allow adding
        // it afterwards.
        listView.addHeaderView(headView);
        listView.setAdapter(new MaterialAdapter());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_meterial;
    }

    /**
     * Reads personInfo.meterials directly. The header is not counted here, because ListView wraps
     * this adapter and shifts positions to account for it.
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
            // A recycled row reuses the holder stored in its tag, which skips inflation and the
            // view lookups.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getActivity(), R.layout.item_visa_meterial, null);
                holder.title = (TextView) convertView.findViewById(R.id.tvVisaTitle);
                holder.description = (TextView) convertView.findViewById(R.id.tvVisaDescription);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TripVisaMaterialInfo.TasksInfoEntity.TasksEntity.MaterialsEntity materialsEntity = personInfo.meterials.get(position);
            holder.title.setText(materialsEntity.getName());
            holder.description.setText(materialsEntity.getDes());
            return convertView;
        }
    }

    static class ViewHolder {
        TextView title;
        TextView description;
    }
}
