/*
 * Supplies grid cells for a list of trip function entries. Each cell shows a name from a string
 * resource and an icon chosen by whether the entry is enabled. setFuncs replaces the list and
 * refreshes the grid, and getView reuses recycled cells through a tagged holder.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.reservedetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.access.AbsBaseTripFuncAccess;

import java.util.ArrayList;
import java.util.List;

public class FuncGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts empty, so getCount returns 0 before any setFuncs call.
     */
    private List<AbsBaseTripFuncAccess> funcs = new ArrayList<>();

    public FuncGridAdapter(Context context){
        this.context = context;
    }
    public void setFuncs(List<AbsBaseTripFuncAccess> list){
        // Null or empty input is ignored, so the grid keeps showing the previous entries instead
        // of clearing.
        if(list!=null&&list.size()>0){
            this.funcs = list;
            notifyDataSetChanged();
        }

    }
    @Override
    public int getCount() {
        return funcs.size();
    }
    @Override
    public Object getItem(int position) {
        return funcs.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GridViewHolder holder;
        // New cells are inflated against parent without being attached to it. The holder is stored
        // as the view's tag, so recycled cells skip the view lookups.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_trip_has_reserve_grid,parent,false);
            holder = new GridViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tvNameReserveGrid);
            holder.iconView = (ImageView) convertView.findViewById(R.id.ivReserveGrid);
            convertView.setTag(holder);
        }else{ holder = (GridViewHolder) convertView.getTag(); }
        AbsBaseTripFuncAccess access = funcs.get(position);
        holder.nameText.setText(context.getResources().getString(access.getDescriptionStrId()));
        // Both branches set the text colour and the icon, so a recycled cell never keeps the
        // previous entry's look.
        if(access.isEnable()){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_333));
            holder.iconView.setImageResource(access.getIconImgId());
        }else{
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_aaa));
            holder.iconView.setImageResource(access.getIconUnSelectImgId());
        }

        return convertView;
    }

   static class GridViewHolder{
        private TextView nameText;
        private ImageView iconView;
    }
}
