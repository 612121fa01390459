/*
 * Offers two service phone numbers in a dialog and dials the chosen one. initItems reads the
 * numbers from AppConfig and falls back to string resources. setupDialog hands the items to the
 * dialog and maps each click to a report call and a dial, and show() displays the dialog on the
 * hosting activity.
 */
package com.dorletix.android.dorletix.utils;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.utils.PhoneUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.dialog.FullDialogV2Impl;
import com.dorletix.android.dorletix.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhoneServiceDialog {
    FullDialogV2Impl dialog;
    private Context context;
    private List<DialogItemBean> items = new ArrayList<>();

    public PhoneServiceDialog(Context context){
        this.context = context;
        // context is set first because initItems needs it, and the list is filled before
        // setupDialog places it in the arguments.
        initItems();
        setupDialog();
    }


    private void initItems(){
        String internationalPhone = AppConfig.getConfigString(context, "international_phone");
        String nativePhone = AppConfig.getConfigString(context, "native_phone");

        // A null or empty config value falls back to the bundled resource, and a non-empty one
        // wins; for example, a configured native number replaces service_number_china.
        String csPhone = TextUtils.isEmpty(nativePhone) ? context.getString(R.string.service_number_china) :
                nativePhone;
        String intPhone = TextUtils.isEmpty(internationalPhone) ? context.getString(R.string.service_number_intl) :
                internationalPhone;

        items.add(new DialogItemBean().setTitle("预定咨询:").setDesc(csPhone).setImageResourceId(R.drawable.icon_tel_in_china));
        items.add(new DialogItemBean().setTitle("境外紧急服务:").setDesc(intPhone).setImageResourceId(R.drawable.icon_tel_out_china));
    }


    private void setupDialog(){
        dialog = new FullDialogV2Impl();
        Bundle args = new Bundle();
        args.putSerializable("tag_list", (Serializable) items);
        args.putString("tag_title", "致电示例旅行");

        dialog.setArguments(args);

        dialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Position 0 is the booking line and 1 the overseas emergency line, matching the
                // order in which the items were added. Each reports its own event id, dials the
                // number stored as that item's description and closes the dialog.
                switch (position) {
                    case 0:
                        AnalysisReporter.report(1040);

                        PhoneUtils.dial(context, items.get(position).getDesc());
                        dialog.dismiss();
                        break;
                    case 1:
                        AnalysisReporter.report(1041);
                        PhoneUtils.dial(context, items.get(position).getDesc());
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public void show() {
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "TelPhoneDialog");
    }
}
