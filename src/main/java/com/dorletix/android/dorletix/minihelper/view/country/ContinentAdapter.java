/*
 * Shows the continent list beside the country picker, with one highlighted row and an optional
 * count badge on one row. The highlight (selectedPos) and the badge (selectedCountPos,
 * selectedCount) are set separately, so the badge can stay on one continent while another row is
 * highlighted. Every setter triggers a redraw.
 */
package com.dorletix.android.dorletix.minihelper.view.country;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.minihelper.model.ResponseCountrys;

import java.util.ArrayList;
import java.util.List;

public class ContinentAdapter extends BaseAdapter {

    private List<ResponseCountrys.Continent> continents = new ArrayList<>();
    /**
     * Highlighted row; 0 by default, so the first continent looks selected before any tap.
     */
    private int selectedPos = 0;

    /**
     * -1 matches no row, so no badge shows until setSelectedCount names a row.
     */
    private int selectedCountPos = -1;
    private int selectedCount = 0;

    private Context context;

    public ContinentAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null is ignored; the list is kept by reference, and getContinents returns that same list.
     */
    public void setContinents(List<ResponseCountrys.Continent> continents) {
        if (continents == null) {
            return;
        }
        this.continents = continents;
        notifyDataSetChanged();
    }

    public List<ResponseCountrys.Continent> getContinents() {
        return continents;
    }

    public void setSelectedCount(int selectedCountPos, int selectedCount) {
        this.selectedCountPos = selectedCountPos;
        this.selectedCount = selectedCount;
        notifyDataSetChanged();
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return continents.size();
    }

    @Override
    public Object getItem(int position) {
        return continents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContinentViewHolder viewHolder = null;
        View view;
        if (convertView == null) {
            viewHolder = new ContinentViewHolder();
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.item_continent, parent, false);
            viewHolder.nameView = (TextView) view.findViewById(R.id.tv_continent);
            viewHolder.countView = (TextView) view.findViewById(R.id.tvTipCount);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ContinentViewHolder) view.getTag();
        }

        // The badge shows only on the matching row and only for a non-zero count. Example:
        // setSelectedCount(2, 3) shows "3" on row 2, while setSelectedCount(2, 0) hides it.
        if (selectedCountPos == position && selectedCount != 0) {
            viewHolder.countView.setText("" + selectedCount);
            viewHolder.countView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.countView.setVisibility(View.INVISIBLE);
        }

        // Setting the colours in both branches clears any highlight a recycled row carried from
        // its earlier position.
        if (position == selectedPos) {
            view.setBackgroundColor(Color.WHITE);
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            view.setBackgroundColor(context.getResources().getColor(R.color.help_gray_bg));
            viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.black_333));
        }
        ResponseCountrys.Continent continent = continents.get(position);
        viewHolder.nameView.setText(continent.getName());
        return view;
    }

    static class ContinentViewHolder {
        private TextView nameView;
        private TextView countView;
    }

}
