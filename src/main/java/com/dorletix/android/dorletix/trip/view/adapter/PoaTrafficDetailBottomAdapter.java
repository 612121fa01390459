/*
 * A page adapter for stepping through a trip's traffic legs. Each page shows a leg's start and end
 * place names, its traffic icon, and left and right arrows. The arrows report the neighbouring
 * page index to an OnPoaTrafficClickListener set through setListener. Pages are built from the
 * items held by AbsBasePagerAdapter.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.AnalysisHelper;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TimelinePoaModel;
import com.dorletix.android.dorletixBase.base.AbsBasePagerAdapter;

import java.util.List;

public class PoaTrafficDetailBottomAdapter extends AbsBasePagerAdapter<TimelinePoaModel> {

    public Context context;
    public OnPoaTrafficClickListener listener;

    public PoaTrafficDetailBottomAdapter(Context context, List<TimelinePoaModel> list) {
        super(list);
        this.context = context;
    }

    @Override
    public View createPageView(final int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_poa_traffic_detail_bottom, null);

        TimelinePoaModel model = items.get(position);

        ImageView ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
        ImageView ivRight = (ImageView) view.findViewById(R.id.ivRight);
        ImageView ivTrafficType = (ImageView) view.findViewById(R.id.ivTrafficType);
        TextView tvStart = (TextView) view.findViewById(R.id.tvStart);
        TextView tvEnd = (TextView) view.findViewById(R.id.tvEnd);

        // The first page hides both the traffic icon and the left arrow, and the last page hides
        // the right arrow. This means the arrows never ask for index -1 or items.size(), and with
        // a single item both arrows are hidden.
        ivTrafficType.setVisibility(position == 0 ? View.GONE : View.VISIBLE);

        ivLeft.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        ivRight.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);

        ivTrafficType.setImageResource(TripUtils.getPoaDetailTrafficIconRes(model.type));

        // Falls back to "暂无数据" when the leg has no places. The end falls back to the start when
        // there is only one place, so pois [A] shows A to A.
        String start = model.poaData.pois.size() > 0 ? model.poaData.pois.get(0).poi_cname : "暂无数据";
        String end = model.poaData.pois.size() > 1 ? model.poaData.pois.get(1).poi_cname : start;
        tvStart.setText(start);
        tvEnd.setText(end);

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisHelper.trackEvent(14);
                if (listener != null) {
                    // The click is tracked even when no listener is set; without a listener
                    // nothing moves. position is the final page index captured when this view was
                    // built.
                    listener.onPositionSelected(position - 1);
                }
            }
        });

        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisHelper.trackEvent(14);
                if (listener != null) {
                    listener.onPositionSelected(position + 1);
                }
            }
        });
        return view;
    }

    public void setListener(OnPoaTrafficClickListener listener) {
        this.listener = listener;
    }

    public interface OnPoaTrafficClickListener {
        void onPositionSelected(int position);
    }
}
