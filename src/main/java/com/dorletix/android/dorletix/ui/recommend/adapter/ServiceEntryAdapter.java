/*
 * Fills a RecyclerView with a fixed set of service entries. Each entry is built from one index
 * into parallel arrays of icons, titles, descriptions and page addresses. Binding sets the three
 * views and a click listener that opens the entry's page in HelperH5Activity, then records a
 * tracking event and an analysis report. Each holder widens its content container so three entries
 * fit across the screen.
 */
package com.dorletix.android.dorletix.ui.recommend.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.libshijiebang.analytics.EventTracker;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class ServiceEntryAdapter extends RecyclerView.Adapter<ServiceEntryAdapter.ServiceViewHolder> {
    private Context context;

    /**
     * These four arrays are read by the same position and each holds six entries. getItemCount
     * uses this array's length, so the other arrays need at least as many entries.
     */
    private int imageResIds[] = new int[]{R.drawable.selling_point_app_sjdh, R.drawable.selling_point_jqzl, R.drawable.selling_point_custom_icon, R.drawable.selling_point_guide_icon, R.drawable.selling_point_jjfw, R.drawable.selling_point_more_icon};
    private int titleResIds[] = new int[]{R.string.app_six_service_sjdh, R.string.app_six_service_jqzl, R.string.app_six_service_dzxc, R.string.app_six_service_khsc, R.string.app_six_service_jjfw, R.string.app_six_service_bzjj};
    private int descResIds[] = new int[]{R.string.app_six_service_sjdh_desc, R.string.app_six_service_jqzl_desc, R.string.app_six_service_dzxc_desc, R.string.app_six_service_khsc_desc, R.string.app_six_service_jjfw_desc, R.string.app_six_service_bzjj_desc};
    /**
     * Entry i opens the i-th address.
     */
    private String[] urls = new String[]{"http://m.tripsite.example/on/benefit/?rf=appsjdy", "http://m.tripsite.example/on/benefit/?tab=2&rf=appjqzl", "http://m.tripsite.example/on/benefit/?tab=3&rf=appdzxc", "http://m.tripsite.example/on/benefit/?tab=4&rf=appkhsc", "http://m.tripsite.example/on/benefit/?tab=5&rf=appjjfw", "http://m.tripsite.example/on/benefit/?tab=6&rf=appbzjj"};

    public ServiceEntryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup viewGroup, int pos) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_top_pic_switch_adapter_v2, viewGroup, false);
        return new ServiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder adapterModel, final int position) {
        adapterModel.icon.setImageResource(imageResIds[position]);
        adapterModel.titleText.setText(titleResIds[position]);
        adapterModel.descText.setText(descResIds[position]);
        // The listener is replaced on every bind because it captures this position.
        adapterModel.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperH5Activity.openUrl(context, urls[position]);
                EventTracker.trackHomepageCharacterSeviceBarClick(context);
                // The report code grows with the position, so the six entries send six codes;
                // position 2 sends 1067.
                AnalysisReporter.report(position + 1065);
            }
        });
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleText, descText;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon_1);
            titleText = (TextView) itemView.findViewById(R.id.text_1);
            descText = (TextView) itemView.findViewById(R.id.text_1_desc);
            // The cast needs the container's layout params, as set by the inflated layout, to be
            // LinearLayout.LayoutParams.
            final LinearLayout layoutContainer = (LinearLayout) itemView.findViewById(R.id.layout_1);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutContainer.getLayoutParams();
            // The width is one third of the screen width less 10 dp and 50 dp. On a 1080-pixel
            // screen where those convert to 30 and 150 pixels, (1080 - 30 - 150) / 3 = 300 pixels.
            layoutParams.width = (com.dorletix.android.common.utils.DensityUtils.getScreenWidth(context) - DensityUtils.dpToPx(context, 10) - DensityUtils.dpToPx(context, 50)) / 3;
            layoutContainer.setLayoutParams(layoutParams);
        }
    }
}
