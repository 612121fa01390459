/*
 * Row holder whose only behaviour is a button that opens the shared hot-list web page in
 * HelperH5Activity, using the context passed at construction. The click listener is set once in
 * the constructor, so nothing needs rebinding per position.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.view.View;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.api.ApiUrls;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;

public class SeeOtherShareViewHolder extends BaseDoaViewHolder {
    public SeeOtherShareViewHolder(final Context context, final View itemView) {
        super(itemView);

        View seeOther = ViewUtils.findView(itemView, R.id.iv_btn_see_other_share);

        seeOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperH5Activity.openUrl(context, ApiUrls.SHARED_HOT_LIST_URL);
            }
        });
    }
}
