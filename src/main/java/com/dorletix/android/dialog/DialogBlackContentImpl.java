/*
 * Reuses the titled list dialog but swaps in a black-mode TextItemAdapter, so rows show title text
 * without icons.
 */
package com.dorletix.android.dialog;

import android.widget.BaseAdapter;

import com.dorletix.android.bean.DialogItemBean;

import java.util.List;

public class DialogBlackContentImpl extends FullDialogV2Impl {
    @Override public BaseAdapter createAdapter(List<DialogItemBean> items) {
        return new TextItemAdapter(getContext(),items,TextItemAdapter.MODE_BLACK);
    }
}
