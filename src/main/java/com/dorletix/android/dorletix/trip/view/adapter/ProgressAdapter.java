/*
 * Shows a vertical timeline of progress steps from a list whose items may be trip flow details or
 * visa operation entries. Items of any other type bind null text. getView reuses holders, and
 * bindStep reads the description and time by runtime type, highlights the service number in the
 * description, and styles the row by its position. resetStepStyle first restores the current-step
 * look, so a recycled row never keeps a previous row's history styling. Row 0 is drawn as the
 * current step, later rows are greyed as history, and the last row drops its trailing line and
 * spacer.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripFlowDetailModel;
import com.dorletix.android.dorletix.trip.model.progress.TripVisaProgressInfo;

import java.util.List;

/**
 * T is unbounded. bindStep chooses how to read each item by checking its runtime class.
 */
public class ProgressAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> items;

    public ProgressAdapter(Context context,List<T> items){
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProgressViewHolder holder;
        if(convertView == null){
            holder = new ProgressViewHolder();
            convertView = View.inflate(context, com.dorletix.android.dorletix.R.layout.item_common_progress, null);
            holder.currentStepIcon = (ImageView) convertView.findViewById(com.dorletix.android.dorletix.R.id.ivCurrentStep);
            holder.historyStepIcon = (ImageView) convertView.findViewById(com.dorletix.android.dorletix.R.id.ivHistoryStep);
            holder.stepInfoText = (TextView) convertView.findViewById(com.dorletix.android.dorletix.R.id.tvStepInfo);
            holder.stepTimeText = (TextView) convertView.findViewById(com.dorletix.android.dorletix.R.id.tvStepTime);
            holder.spaceView = convertView.findViewById(com.dorletix.android.dorletix.R.id.viewSpace);
            holder.stateLine = convertView.findViewById(com.dorletix.android.dorletix.R.id.stateLine);
            holder.extraTopLine = convertView.findViewById(R.id.extraTopLine);
            convertView.setTag(holder);
        }else{
            holder = (ProgressViewHolder) convertView.getTag();
        }

        bindStep(position, holder);
        return convertView;
    }

    private void bindStep(int position,ProgressViewHolder holder) {
        Object step = getItem(position);
        String description = null;
        String time = null;
        if(step instanceof TripFlowDetailModel){
            description = ((TripFlowDetailModel) step).getActionDescription();
            time = ((TripFlowDetailModel) step).getTime();
        }else if(step instanceof TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity){

            description = ((TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity) step).getOpMsg();
            time = ((TripVisaProgressInfo.VisaTasksEntity.VisaOpsEntity) step).getCreatedAt();
        }
        // The item count decides between the single-step layout and the multi-step layout, and it
        // marks which row is last.
        int count = getCount();
        holder.stepTimeText.setText(time);

        // Passes the service number string so that occurrences of it in the description can be
        // highlighted.
        TripUtils.setHighlightText(context, holder.stepInfoText, description, context.getResources().getString(R.string.service_number_china));

        // A lone step keeps the current-step style but shows no spacer or connecting line.
        if (count == 1) {
            resetStepStyle(holder);

            holder.spaceView.setVisibility(View.GONE);

            holder.stateLine.setVisibility(View.GONE);
        } else {
            // Every row is reset to the current-step style first. Only rows after the first are
            // switched to history below.
            resetStepStyle(holder);

            //---- set default layout state
            holder.spaceView.setVisibility(View.VISIBLE);


            // Row 0 keeps the current style with its line. Later rows swap to the history icon,
            // show a top line linking them to the row above, and turn grey.
            if(position != 0) {
                holder.currentStepIcon.setVisibility(View.GONE);
                holder.historyStepIcon.setVisibility(View.VISIBLE);
                holder.extraTopLine.setVisibility(View.VISIBLE);
                holder.stateLine.setVisibility(View.VISIBLE);

                holder.stepInfoText.setTextColor(context.getResources().getColor(R.color.gray));
                holder.stepTimeText.setTextColor(context.getResources().getColor(R.color.gray));

                // The last row shows only its top line. For example, with 3 steps, row 0 shows the
                // current icon with a line below, row 1 shows lines above and below, and row 2
                // shows a line above only.
                if(position == count - 1){
                    holder.spaceView.setVisibility(View.GONE);
                    holder.stateLine.setVisibility(View.GONE);
                    holder.extraTopLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Restores every view that bindStep may change, so that binding depends only on the current
     * position.
     */
    private void resetStepStyle(ProgressViewHolder holder) {
        holder.currentStepIcon.setVisibility(View.VISIBLE);

        holder.historyStepIcon.setVisibility(View.GONE);
        holder.extraTopLine.setVisibility(View.GONE);
        holder.stateLine.setVisibility(View.VISIBLE);
        holder.stepInfoText.setTextColor(context.getResources().getColor(R.color.progress_text));
        holder.stepTimeText.setTextColor(context.getResources().getColor(R.color.progress_text));
    }

    static class ProgressViewHolder {
        ImageView currentStepIcon;
        ImageView historyStepIcon;
        TextView stepInfoText;
        TextView stepTimeText;
        View spaceView;
        View stateLine;
        View extraTopLine;
    }
}
