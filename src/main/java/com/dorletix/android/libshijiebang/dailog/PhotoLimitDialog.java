/*
 * Static helper that shows a single-button dialog saying at most limitSize images may be selected,
 * and returns the dialog already shown; the button dismisses it.
 */
package com.dorletix.android.libshijiebang.dailog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.R;

public class PhotoLimitDialog {

    public static Dialog showPhotoLimit(Context context, int limitSize){
        final Dialog dialog = new Dialog(context, R.style.MMTheme_DataSheet);

        dialog.setContentView(R.layout.dialog_alertsingle);
        dialog.show();
        TextView tv_info = (TextView) dialog.findViewById(R.id.tv_info);
        // Example: limitSize 9 gives "最多只能选择9张图片".
        tv_info.setText("最多只能选择" + limitSize + "张图片");

        dialog.findViewById(R.id.tv_iknow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        return dialog;
    }
}
