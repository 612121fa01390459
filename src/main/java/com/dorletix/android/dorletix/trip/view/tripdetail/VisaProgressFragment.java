/*
 * Draws one person's visa-progress page in the activity's progress pager from the
 * TripVisaProgressPersonInfo passed through the arguments. onViewCreated builds a header
 * containing the country and highlighted shop name, the shop phone when one exists, and the latest
 * status. The steps from visaOps fill the list through VisaProgressAdapter.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.util.TrafficTypeFormatter;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletix.trip.view.adapter.VisaProgressAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;

/**
 * 签证进度
 */
public class VisaProgressFragment extends BaseFragment {

    private TripVisaProgressPersonInfo personInfo;
    private ListView stepList;
    private TextView shopInfoView;

    /**
     * The person info travels in the arguments under "visaProgress", so it survives fragment
     * recreation.
     */
    public static Fragment newInstance(TripVisaProgressPersonInfo personInfo) {
        VisaProgressFragment f = new VisaProgressFragment();
        Bundle b = new Bundle();
        b.putParcelable("visaProgress",personInfo);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personInfo = getArguments().getParcelable("visaProgress");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_detail;
    }

    @Override
    protected void initView(View view_) {
        stepList = ViewUtils.findView(view_,R.id.lvSteps);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View headerView = View.inflate(getFragmentContext(), R.layout.header_visa_progress,null);
        shopInfoView = (TextView) headerView.findViewById(R.id.tvShopInfo);
        String shopInfoFmt = String.format(getString(R.string.trip_visa_shop_info),personInfo.countryName, personInfo.shopName);
        shopInfoView.setText(TrafficTypeFormatter.highlightText(shopInfoFmt,personInfo.shopName));
        // The phone row is made visible and tappable only when shopTel is non-empty; otherwise it
        // is left as the layout defines it.
        if(!TextUtils.isEmpty(personInfo.shopTel)) {
            TextView tvShopPhone = (TextView) headerView.findViewById(R.id.tvShopPhone);
            tvShopPhone.setVisibility(View.VISIBLE);
            String shopPhoneFmt = String.format(getString(R.string.trip_visa_shop_phone), personInfo.shopTel);
            TrafficTypeFormatter.setPhoneText(getFragmentContext(),tvShopPhone,shopPhoneFmt, personInfo.shopTel);
        }
        TextView tvCurrentState = (TextView) headerView.findViewById(R.id.tvCurrentStateInfo);
        tvCurrentState.setText(personInfo.lastestStatus);
        // The header is added before the adapter is set, the order that older ListView versions
        // require.
        stepList.addHeaderView(headerView);
        VisaProgressAdapter stepAdapter = new VisaProgressAdapter<>(getFragmentContext(), personInfo.visaOps);
        stepList.setAdapter(stepAdapter);
    }
}
