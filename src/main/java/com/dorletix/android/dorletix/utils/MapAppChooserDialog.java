/*
 * Lists map apps in a dialog and, after a confirmation message, starts the chosen app's intent.
 * The list passed in is stored as is and placed in the dialog arguments, so the positions in click
 * callbacks index straight into it.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dorletix.android.dialog.FullDialogV2Impl;
import com.dorletix.android.dorletix.trip.model.MapAppModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MapAppChooserDialog {
    private Context context;
    FullDialogV2Impl dialog;
    private List<MapAppModel> mapApps = new ArrayList<>();


    public MapAppChooserDialog(Context context, List<MapAppModel> apps){
        this.context = context;
        this.mapApps = apps;
        setupDialog();
    }

    private void setupDialog() {
        dialog = new FullDialogV2Impl();

        Bundle args = new Bundle();
        // The caller's list must be Serializable, or this cast throws when the object is
        // constructed.
        args.putSerializable("tag_list", (Serializable) mapApps);
        args.putString("tag_title", "导航功能需要使用下列地图打开");

        dialog.setArguments(args);
        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                DialogUtils.showMessageDialogWithListener(context, "提示", "即将离开示例助手，打开其他地图软件。请仔细检查搜索地点、时间，谨慎选择查询结果位置、时间、换乘等适合的线路。", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The chooser closes and the map intent at the clicked position starts
                        // only when the user confirms.
                        dialog.dismiss();
                        context.startActivity(mapApps.get(position).mapIntent);
                    }
                });
            }
        });
    }

    public void show() {
        // The context must be a FragmentActivity, since the dialog is shown through its support
        // FragmentManager.
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }
}
