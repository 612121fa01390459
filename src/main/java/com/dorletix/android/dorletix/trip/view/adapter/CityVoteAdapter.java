/*
 * Renders each city's share of votes as a name, a percentage label and a progress bar set to that
 * same percent. Every call inflates a new row and ignores convertView. The first four positions
 * each get their own progress drawable, and every later position shares the fifth.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.CityModel;

public class CityVoteAdapter extends BaseListAdapter<CityModel> {
    public CityVoteAdapter(Context context) {
        super(context);
    }

    /**
     * Five drawables: indices 0 to 3 serve the top four rows, and index 4 serves all others.
     */
    private static final int[] PROGRESS_DRAWABLES = new int[]{R.drawable.progressbar_city_one,
            R.drawable.progressbar_city_two, R.drawable.progressbar_city_three, R.drawable.progressbar_city_four, R.drawable.progressbar_city_five};

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_item_vote_city, null);
        TextView cityName = (TextView) convertView.findViewById(R.id.tv_city);
        TextView cityPercent = (TextView) convertView.findViewById(R.id.tv_percent);
        ProgressBar votePercent = (ProgressBar) convertView.findViewById(R.id.pb_city_percent);

        CityModel cityModel = getItem(position);
        cityName.setText(cityModel.cityName + ":");
        cityPercent.setText(cityModel.percent + "%");
        votePercent.setProgress(cityModel.percent);
        // Position 2 uses PROGRESS_DRAWABLES[2], while position 7 falls through to
        // PROGRESS_DRAWABLES[4], so the array needs exactly five entries.
        if (position <= 3) {
            votePercent.setProgressDrawable(context.getResources().getDrawable(PROGRESS_DRAWABLES[position]));
        } else {
            votePercent.setProgressDrawable(context.getResources().getDrawable(PROGRESS_DRAWABLES[4]));
        }

        return convertView;
    }
}
