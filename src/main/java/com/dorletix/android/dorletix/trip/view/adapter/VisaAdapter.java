/*
 * Lists visas for one route. Each row shows the country name followed by the visa label and has
 * two buttons that open the visa detail screen. getView inflates a fresh row on each call and
 * wires both buttons to the row's visa, with the progress button passing type 0 and the
 * merchandise button passing type 1. openVisaDetail combines the route id held by the adapter with
 * the ids of the visa into the intent model for that screen.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.VisaIntentModel;
import com.dorletix.android.dorletix.trip.model.TripFlowListItemInfo;
import com.dorletix.android.dorletix.trip.view.tripdetail.visa.VisaDetailActivityV2;

import java.util.List;

public class VisaAdapter extends BaseAdapter {
    private Context context;
    private List<TripFlowListItemInfo.VisasEntity> visas;
    private String routeId;

    public VisaAdapter(Context context,List<TripFlowListItemInfo.VisasEntity> visas,String routeId){
        this.context = context;
        this.visas = visas;
        this.routeId = routeId;
    }

    @Override
    public int getCount() {
        return visas.size();
    }

    /**
     * Returns null and id 0 for every position. The visa is reached only through the list captured
     * in getView.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on each call and convertView is ignored, so both listeners are
        // always created for this position's visa.
        View view = View.inflate(context, R.layout.item_progress_visa, null);
        TextView visaText = (TextView) view.findViewById(R.id.tvVisa);

        Button btnProgress = (Button) view.findViewById(R.id.btn_progress);
        Button btnMerchandise = (Button) view.findViewById(R.id.btn_merchandise);

        final TripFlowListItemInfo.VisasEntity visa = visas.get(position);

        visaText.setText(visa.getCname()+"签证");

        btnProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisaDetail(visa,0);
            }
        });

        btnMerchandise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openVisaDetail(visa,1);
            }
        });

        return view;
    }

    /**
     * type is stored as visaDetailType. The buttons in getView pass 0 or 1, and routeId comes from
     * the constructor, not from the visa.
     */
    public void openVisaDetail(TripFlowListItemInfo.VisasEntity visa,int type){
        VisaIntentModel visaIntentModel = new VisaIntentModel();
        visaIntentModel.routeId = routeId;
        visaIntentModel.orderId = visa.getOid();
        visaIntentModel.visaOrderId = visa.getVisaOrderId();
        visaIntentModel.countryIds = visa.getLid();
        visaIntentModel.visaDetailType = type;
        VisaDetailActivityV2.start(context, visaIntentModel);
    }
}
