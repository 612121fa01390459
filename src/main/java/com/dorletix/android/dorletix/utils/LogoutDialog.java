/*
 * Wraps a confirmation dialog that has a single item and a title line, and forwards the item click
 * to the OnClickListener given at construction. The constructor fills the item list and then
 * builds the dialog, so show() can be called right away.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.dialog.DialogRedContentImpl;
import com.dorletix.android.dialog.FullDialogV2Impl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LogoutDialog {
    private FullDialogV2Impl dialog;
    private Context context;
    private List<DialogItemBean> items = new ArrayList<>();
    private DialogInterface.OnClickListener listener;

    public LogoutDialog(Context context, DialogInterface.OnClickListener listener){
        this.context = context;
        this.listener = listener;
        // initItems runs before setupDialog so that the list is filled when it is placed in the
        // dialog arguments.
        initItems();
        setupDialog();
    }


    private void initItems(){
        items.add(new DialogItemBean().setTitle("确定"));
    }


    private void setupDialog(){
        dialog = new DialogRedContentImpl();
        Bundle args = new Bundle();
        // The cast holds because items is an ArrayList, which is Serializable.
        args.putSerializable("tag_list", (Serializable) items);
        args.putString("tag_title", "退出登录不会删除历史数据，方便下次使用");

        dialog.setArguments(args);

        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                if(listener!=null){
                    // The dialog is not dismissed here; the listener gets the dialog handle and
                    // the clicked position to act on.
                    listener.onClick(dialog.getDialog(),position);
                }
            }
        });
    }

    public void show() {
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }
}
