/*
 * Shows a list of functions, each drawn as an icon and a text taken from resource ids on an
 * AbsBaseTripProgressFuncAccess. getView inflates a fresh row on each call and ignores
 * convertView. setFunctions replaces the whole list and invalidates the view.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.model.progress.AbsBaseTripProgressFuncAccess;

import java.util.ArrayList;
import java.util.List;

public class ProgressFunctionAdapter extends BaseAdapter {

    private final Context context;

    private List<AbsBaseTripProgressFuncAccess> functions;

    public ProgressFunctionAdapter(final Context context,final List<AbsBaseTripProgressFuncAccess> functions){
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        return functions.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null and id 0 for every position. The entries are reachable only through the
        // functions list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so no holder is needed and nothing carries over
        // from a recycled view.
        View view = View.inflate(context, R.layout.item_progress_function, null);
        ImageView functionImage = (ImageView) view.findViewById(R.id.ivFunction);
        TextView functionDescription = (TextView) view.findViewById(R.id.tvFunction);

        final AbsBaseTripProgressFuncAccess access = functions.get(position);
        functionImage.setImageResource(access.getIconImgId());
        functionDescription.setText(access.getDescriptionStrId());

        return view;
    }

    /**
     * Stores the given list as it is and tells the list view that its old data is no longer valid.
     */
    public void setFunctions(ArrayList<AbsBaseTripProgressFuncAccess> arrPaths) {
        functions = arrPaths;
        notifyDataSetInvalidated();
    }
}
