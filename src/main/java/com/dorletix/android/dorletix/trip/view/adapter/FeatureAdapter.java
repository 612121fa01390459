/*
 * Binds a list of PoaSceneryFeatureModel entries to rows showing an icon, a description and an
 * optional badge, recycling rows through a view holder kept in the view's tag. Alongside binding
 * it keeps viewCache, a position-to-icon-view map that getCachedView exposes, so callers can reach
 * the icon view currently bound for a given position. Each getView call updates that map after
 * binding.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.PoaSceneryFeatureModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureAdapter extends BaseAdapter {

    private Context context;
    private List<PoaSceneryFeatureModel> features;
    /**
     * Maps a position to the icon view last bound at it. Entries are written on every bind, and
     * an entry is removed when its icon view is rebound to another position.
     */
    private Map<Integer, View> viewCache = new HashMap<Integer, View>();

    public FeatureAdapter(Context context, List<PoaSceneryFeatureModel> features) {
        this.context = context;
        this.features = features;
    }

    @Override
    public int getCount() {
        return features.size();
    }

    public PoaSceneryFeatureModel getFeature(int position) {
        return features.get(position);
    }

    @Override
    public Object getItem(int i) {
        return getFeature(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns null for a position that was never bound, or whose icon view has since been rebound
     * to another position.
     */
    public View getCachedView(int position) {
        return viewCache.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FeatureViewHolder holder;
        View v;
        if (convertView == null) {
            holder = new FeatureViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.item_poa_scenery_feature, null);
            holder.icon = (ImageView) v.findViewById(R.id.feature_icon);
            holder.description = (TextView) v.findViewById(R.id.feature_description);
            holder.badge = (TextView) v.findViewById(R.id.tv_new);

            v.setTag(holder);
        } else {
            holder = (FeatureViewHolder) convertView.getTag();
            v = convertView;
        }

        PoaSceneryFeatureModel feature = features.get(position);
        holder.icon.setImageDrawable(feature.featureIcon);
        holder.description.setText(feature.description);

        // newFlag wins over the count: a feature with newFlag true and merchandisesSize 3 shows
        // "new", with newFlag false it shows "3", and with a count of 0 the badge is hidden. Each
        // branch sets visibility because a recycled row keeps the badge state of its last feature.
        if (feature.newFlag) {
            holder.badge.setText("new");
            holder.badge.setVisibility(View.VISIBLE);
        } else if (feature.merchandisesSize != 0) {
            holder.badge.setText(feature.merchandisesSize + "");
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        // Drops the old entry for this icon view first, so one view is never mapped under two
        // positions. If view A showed position 0 and is recycled for position 7, the map ends with
        // only 7 to A, and getCachedView(0) returns null.
        viewCache.values().remove(holder.icon);
        viewCache.put(position, holder.icon);
        return v;
    }


    static class FeatureViewHolder {
        ImageView icon;
        TextView description;
        TextView badge;
    }
}
