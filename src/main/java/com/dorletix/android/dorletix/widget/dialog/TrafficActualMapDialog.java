/*
 * Shows a bottom sheet listing MapModel items in a RecyclerView through TrafficMapAdapter, from a
 * single static call that keeps no state. Apart from the adapter and the model type, the steps
 * match the taxi suggestion sheet and use the same layout and view ids.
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
import com.dorletix.android.dorletix.trip.view.tripdetail.TrafficMapAdapter;
import com.dorletix.android.dorletix.widget.LinearLayoutMaxHeight;
import com.dorletix.googlemap.model.MapModel;

import java.util.List;

public class TrafficActualMapDialog {
    public static void showTrafficActualDialog(Context context, List<MapModel> models){
        final AlertDialog dialog = (new AlertDialog.Builder(context,R.style.dialog_setting)).create();
        // Must run before show, because a window feature cannot be requested once the window's
        // content exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawableResource(R.drawable.bg_corner_drak_trans);
        // Zero decor padding lets the content and background span the full width.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_trip_traffic_actual);
        WindowManager.LayoutParams params = window.getAttributes();
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the sheet spans the width and
        // grows with the list.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);

        RecyclerView mListView = (RecyclerView)dialog.findViewById(R.id.llDialogTripPlay);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mListView.setLayoutManager(layoutManager);

        TrafficMapAdapter adapter = new TrafficMapAdapter(context);
        // The adapter gets a callback that dismisses this dialog, so the adapter can close the
        // sheet without holding the dialog itself.
        adapter.setData(models,()->closeDialog(dialog));
        mListView.setAdapter(adapter);
        LinearLayoutMaxHeight layoutMaxHeight = (LinearLayoutMaxHeight) dialog.findViewById(R.id.llContent);
        // Caps the content height at two thirds of the screen height. Multiplying before the integer
        // division keeps precision: 1920 gives 1280, and 1000 gives 666.
        layoutMaxHeight.setMaximumHeight(2*com.dorletix.android.common.utils.DensityUtils.getScreenHeight(context)/3);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The clicked view is passed along but not used; the hide icon only dismisses.
        dialog.findViewById(R.id.ivHideActual).setOnClickListener(v -> closeDialogOnClick(dialog, v));
    }

    private static void closeDialog(AlertDialog dialog){
        dialog.dismiss();
    }

    private static void closeDialogOnClick(AlertDialog dialog,View view){
        dialog.dismiss();
    }
}
