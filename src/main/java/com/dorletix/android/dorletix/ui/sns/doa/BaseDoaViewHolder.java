/*
 * Shared RecyclerView holder base that lets one adapter return any share-list row holder.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseDoaViewHolder extends RecyclerView.ViewHolder {

    public BaseDoaViewHolder(View itemView) {
        super(itemView);
    }
}
