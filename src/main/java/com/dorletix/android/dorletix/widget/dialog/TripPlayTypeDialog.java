/*
 * Shows a bottom-sheet list of titles with one preselected, reporting the tapped index to a
 * PlayTypeListener before dismissing. A cancel button dismisses without a callback. It is built in
 * one static call around a TripPlayTypeAdapter.
 */
package com.dorletix.android.dorletix.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorletix.android.dorletix.R;

import java.util.List;

public class TripPlayTypeDialog {


    public static void showPlayTypeDialog(Context context, List<String> titles, final int selectedPosition, PlayTypeListener listener ){
        final AlertDialog dialog = (new AlertDialog.Builder(context,R.style.dialog_setting)).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        Window window = dialog.getWindow();

        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.dialog_trip_play_type);
        WindowManager.LayoutParams params = window.getAttributes();
        // -1 and -2 mean MATCH_PARENT width and WRAP_CONTENT height.
        params.width = -1;
        params.height = -2;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.telDialogAnim);

        final ListView mListView = (ListView)dialog.findViewById(R.id.llDialogTripPlay);
        final TripPlayTypeAdapter adapter = new TripPlayTypeAdapter(context,titles);
        mListView.setAdapter(adapter);
        // Replaces the adapter's default selection of 0 with selectedPosition.
        adapter.setSelectedPosition(selectedPosition);
        mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listener is called without a null check, so callers must pass one. It receives
                // the row position, which matches the index into titles.
                listener.onSelected(position);
                adapter.setSelectedPosition(position);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses without notifying the listener.
                dialog.dismiss();
            }
        });
    }

    public interface PlayTypeListener{
        void onSelected(int position);
    }
}
