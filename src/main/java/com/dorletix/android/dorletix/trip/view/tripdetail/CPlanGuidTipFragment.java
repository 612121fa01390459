/*
 * Shows one of four guide tips as a dialog, each made of an icon, a title and a description chosen
 * by an index. newInstance stores the index in the arguments. onCreate builds three parallel
 * resource arrays and reads the index back. onCreateDialog inflates the layout, binds the views
 * and then fills them from the arrays at that index. The cancel button dismisses the dialog.
 */
package com.dorletix.android.dorletix.trip.view.tripdetail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.dailog.StyledDialog;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.util.TripUiHelper;

public class CPlanGuidTipFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Argument key for the tip index. onCreate reads it with a default of 0, so a missing value
     * shows the first tip.
     */
    private static final String INDEX_KEY = "index CPlanGuidTipFragment";

    private ImageButton cancelButton;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;

    private int index;
    /**
     * drawableIds, descIds and titleIds are parallel: the same position in each describes one tip.
     * All three must keep the same order and length, which is four.
     */
    private int[] drawableIds;
    private int[] descIds;
    private int[] titleIds;

    public static CPlanGuidTipFragment newInstance(int index) {
        CPlanGuidTipFragment fragment = new CPlanGuidTipFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX_KEY, index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arrays are built here, before onCreateDialog runs, because fillViews indexes into
        // them.
        initArrays();
        index = getArguments().getInt(INDEX_KEY, 0);
    }

    private void initArrays() {
        drawableIds = new int[] {
                R.drawable.trip_initial_guide_remind,
                R.drawable.trip_initial_guide_voice,
                R.drawable.trip_initial_guide_tips,
                R.drawable.trip_initial_guide_navigate
        };

        descIds = new int[] {
              R.string.cplan_guice_remain,
                R.string.cplan_guice_voice,
                R.string.cplan_guice_tips,
                R.string.cplan_guice_nav
        };

        titleIds = new int[] {
                R.string.cplan_guice_title_remain,
                R.string.cplan_guice_title_voice,
                R.string.cplan_guice_title_tips,
                R.string.cplan_guice_title_nav
        };
    }

    // Override onCreateDialog(Bundle) and instantiate and return a Dialog.
    @Override
    public Dialog onCreateDialog(Bundle savedState){
        Dialog dialog = new StyledDialog(getActivity(),R.style.NoBoundDialog);
        View rootView = LayoutInflater.from(getActivity())
                .inflate(R.layout.fragment_dialog_tips,null);
        // bindViews must run before fillViews, because fillViews writes through the view fields
        // that bindViews sets.
        bindViews(rootView);
        dialog.setContentView(rootView);
        dialog.show();
        fillViews(rootView);
        return dialog;
    }

    private void fillViews(View rootView) {
        // The valid indexes are 0 to 3, matching the four entries of each array. For example,
        // newInstance(2) shows the tips icon, tips title and tips text.
        descView.setText(descIds[index]);
        titleView.setText(titleIds[index]);
        iconView.setImageResource(drawableIds[index]);
    }

    private void bindViews(View rootView) {
        cancelButton = (ImageButton) TripUiHelper.findView(rootView,R.id.ibCancel);
        titleView = (TextView) TripUiHelper.findView(rootView,R.id.tvTitle);
        descView = (TextView) TripUiHelper.findView(rootView,R.id.tvDes);
        iconView = (ImageView) TripUiHelper.findView(rootView,R.id.ivIcon);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is registered with this listener, so ibCancel is the only case.
        switch (v.getId()){
            case R.id.ibCancel:
                dismiss();
                break;
        }
    }
}
