/*
 * Shows the visa progress of one person from a TripVisaProgressPersonInfo in the fragment
 * arguments. A header holds the country-and-shop sentence, an optional shop phone line and the
 * latest status. Below it, ProgressAdapter lists the steps built from visaOps.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail.visa;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressPersonInfo;
import com.dorletix.android.dorletix.trip.view.adapter.ProgressAdapter;
import com.dorletix.android.ui.template.base.BaseFragment;

public class VisaProgressFragment extends BaseFragment {

    private TripVisaProgressPersonInfo personInfo;
    private ListView stepsList;
    private TextView shopInfoView;


    /**
     * Stores the entry under the key that onCreate reads.
     */
    public static Fragment newInstance(TripVisaProgressPersonInfo personInfo) {
        VisaProgressFragment progressFragment = new VisaProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("visaProgress", personInfo);
        progressFragment.setArguments(bundle);
        return progressFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personInfo = getArguments().getParcelable("visaProgress");
    }

    @Override
    protected void initView(View rootView) {
        stepsList = (ListView) ViewUtils.findView(rootView, R.id.lvSteps);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds the header in onViewCreated, so every new view gets a new header. It is added
        // before setAdapter.
        View headerView = View.inflate(getSafeContext(), R.layout.header_visa_progress, null);
        shopInfoView = (TextView) headerView.findViewById(R.id.tvShopInfo);
        String format = String.format(getString(R.string.trip_visa_shop_info), personInfo.countryName, personInfo.shopName);
        // Bolds the shop name first, then highlights the country-plus-visa phrase on the same
        // builder.
        SpannableStringBuilder boldValue = TripUtils.boldValue(format, personInfo.shopName);
        SpannableStringBuilder highlightMatchBuilder = TripUtils.highlightMatchBuilder(getSafeContext(), boldValue, personInfo.countryName + "签证");
        shopInfoView.setText(highlightMatchBuilder);
        // The phone row is made visible only when shopTel is non-empty; otherwise it keeps the
        // visibility set in the layout.
        if (!TextUtils.isEmpty(personInfo.shopTel)) {
            TextView shopPhone = (TextView) headerView.findViewById(R.id.tvShopPhone);
            shopPhone.setVisibility(View.VISIBLE);
            String string = String.format(getString(R.string.trip_visa_shop_phone), personInfo.shopTel);
            TripUtils.setHighlightText(getSafeContext(), shopPhone, string, personInfo.shopTel);
        }
        TextView currentStateInfo = (TextView) headerView.findViewById(R.id.tvCurrentStateInfo);
        currentStateInfo.setText(personInfo.lastestStatus);
        stepsList.addHeaderView(headerView);
        // The steps come straight from the entry's visaOps, so the list order is the order the
        // server sent.
        ProgressAdapter adapter = new ProgressAdapter(getSafeContext(), personInfo.visaOps);
        stepsList.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_visa_detail;
    }


}
