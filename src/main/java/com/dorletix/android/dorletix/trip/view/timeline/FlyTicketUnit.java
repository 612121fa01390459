/*
 * Renders a flight-ticket timeline row by inflating its layout once, keeping a tag-held holder,
 * and setting the name view to the same fixed literal on every bind.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.dorletix.R;

public class FlyTicketUnit extends TypedItemView {

    private Context context;

    public FlyTicketUnit(Context context) {
        this.context = context;
    }

    @Override
    public View getView(View view, LayoutInflater inflater, int position) {
        FlyTicketViewHolder holder = null;
        View layout = null;

        // First use inflates the layout and stores the holder in its tag; reuse reads the holder
        // back.
        if (view == null) {
            holder = new FlyTicketViewHolder();

            layout = inflater.inflate(R.layout.cplan_guide_fly_ticket_item, null);

            holder.nameView = ((TextView) ViewUtils.findView(layout, R.id.tvName));

            layout.setTag(holder);
        } else {
            holder = (FlyTicketViewHolder) view.getTag();
            layout = view;
        }

        // The name text does not depend on any unit data or the position.
        holder.nameView.setText("haha");
        return layout;
    }

    @Override
    public String getTypeSign() {
        return getClass().getSimpleName();
    }

    private static class FlyTicketViewHolder{
        TextView nameView;

    }
}
