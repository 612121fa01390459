/*
 * Dialog showing one of four guide tips, each made of a title, a description and an icon. onCreate
 * loads three parallel resource arrays in the same order and reads an index from the arguments.
 * onCreateDialog inflates the layout, binds the views and fills them from the arrays at that
 * index. The cancel button closes the dialog.
 */
package com.dorletix.android.dorletix.trip.view.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.dailog.ThemedDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;

/**
 * 描述：计划弹窗，4种样式
 */
public class TimelineGuidTipFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_INDEX = "index TimelineGuidTipFragment";
    private int index;
    private ImageButton cancelButton;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    private int[] iconResIds;
    private int[] descResIds;
    private int[] titleResIds;

    /**
     * index must lie in 0 to 3, the bounds of the resource arrays.
     */
    public static TimelineGuidTipFragment newInstance(int index) {
        TimelineGuidTipFragment fragment = new TimelineGuidTipFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arrays are filled here, before onCreateDialog runs, because bindContent indexes
        // them.
        initResources();
        // A missing argument falls back to 3, the last entry of each array.
        index = getArguments().getInt(ARG_INDEX, 3);
    }

    private void initResources() {
        iconResIds = new int[]{R.drawable.trip_initial_guide_remind, R.drawable.trip_initial_guide_voice, R.drawable.trip_initial_guide_tips, R.drawable.trip_initial_guide_navigate};
        descResIds = new int[]{R.string.cplan_guice_remain, R.string.cplan_guice_voice, R.string.cplan_guice_tips, R.string.cplan_guice_nav};
        titleResIds = new int[]{R.string.cplan_guice_title_remain, R.string.cplan_guice_title_voice, R.string.cplan_guice_title_tips, R.string.cplan_guice_title_nav};
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new ThemedDialog(getActivity(), R.style.NoBoundDialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_tips, null);
        // Views are bound before the content is set, because bindContent writes through the fields
        // that bindViews assigns.
        bindViews(view);
        dialog.setContentView(view);
        dialog.show();
        bindContent(view);
        return dialog;
    }

    private void bindContent(View view) {
        descView.setText(descResIds[index]);
        titleView.setText(titleResIds[index]);
        iconView.setImageResource(iconResIds[index]);
    }

    private void bindViews(View view) {
        cancelButton = (ImageButton) TripUtils.findView(view, R.id.ibCancel);
        titleView = (TextView) TripUtils.findView(view, R.id.tvTitle);
        descView = (TextView) TripUtils.findView(view, R.id.tvDes);
        iconView = (ImageView) TripUtils.findView(view, R.id.ivIcon);

        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button has this listener, and other ids are ignored.
        if (v.getId() == R.id.ibCancel) {
            this.dismiss();
        }
    }
}
