/*
 * Shows a bottom sheet listing taxi suggestions in a RecyclerView, built entirely in one static
 * call with no instance state. The window is configured first, then the list and
 * TaxiSuggestAdapter are wired with a callback that closes the dialog, and the content height is
 * capped. The hide icon and the adapter callback are the two ways this code closes it.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.view.tripdetail.TaxiSuggestAdapter;
import com.dorletix.android.dorletix.widget.LinearLayoutMaxHeight;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;

import java.util.List;

public class TaxiSuggestDialog {

    public static void showTaxiSuggestDialog(Context context, List<CPlanDetail.DetailContent.TaxiSuggest> models){
        final AlertDialog dialog = (new AlertDialog.Builder(context,R.style.dialog_setting)).create();
        // requestWindowFeature has to come before show, which installs the window content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_corner_drak_trans);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_trip_traffic_actual);
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full width and a height that follows
        // the content.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
        // Replaces the earlier CENTER gravity, so the sheet sits at the bottom of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);

        RecyclerView mListView = (RecyclerView)dialog.findViewById(R.id.llDialogTripPlay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        TaxiSuggestAdapter adapter = new TaxiSuggestAdapter(context);
        adapter.setData(models,()->closeDialog(dialog));
        mListView.setAdapter(adapter);
        LinearLayoutMaxHeight layoutMaxHeight = (LinearLayoutMaxHeight) dialog.findViewById(R.id.llContent);
        // Limits the content to two thirds of the screen height. Multiplying first means an
        // 1800-pixel screen gives exactly 1200.
        layoutMaxHeight.setMaximumHeight(2*com.dorletix.android.common.utils.DensityUtils.getScreenHeight(context)/3);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        dialog.findViewById(R.id.ivHideActual).setOnClickListener(v -> closeDialogOnClick(dialog, v));
    }

    private static void closeDialog(AlertDialog dialog){
        dialog.dismiss();
    }

    private static void closeDialogOnClick(AlertDialog dialog,View view){
        dialog.dismiss();
    }
}
