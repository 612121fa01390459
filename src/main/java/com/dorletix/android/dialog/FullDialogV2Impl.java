/*
 * A dialog with a title and a list. setupViews reads the title and items from the arguments under
 * TAG_TITLE and TAG_LIST and fills the list through createAdapter, which subclasses override to
 * change the row style. The cancel button closes the dialog.
 */
package com.dorletix.android.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorletix.android.bean.DialogItemBean;
import com.dorletix.android.common.R;

import java.util.List;

/**
 * 带标题和列表的dialog
 * 内容为纯文字 or 带图标(左)
 */
public class FullDialogV2Impl extends FullDialogV2 implements View.OnClickListener{
    public static final String TAG_LIST="tag_list";
    public static final String TAG_TITLE="tag_title";
    private TextView titleView;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    @Override protected int getLayoutId() {
        return R.layout.dialog_base_with_title_icon;
    }
    @Override protected void setupViews(View comingView) {
        titleView = (TextView) comingView.findViewById(R.id.dialog_title);
        listView = (ListView) comingView.findViewById(R.id.dialog_listview);
        comingView.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        String title = getArguments().getString(TAG_TITLE);
        // The list is stored as a Serializable; a missing entry passes null on, which the adapters
        // in this package treat as an empty list.
        List<DialogItemBean> items = (List<DialogItemBean>) getArguments().getSerializable(TAG_LIST);
        listView.setAdapter(createAdapter(items));
        // The listener is read only here, so setItemClickListener must be called before the views
        // are set up for it to take effect.
        listView.setOnItemClickListener(itemClickListener);
        titleView.setText(title);
    }
    @Override public void onClick(View v) {
        if(v.getId()==R.id.dialog_cancel)dismiss();
    }
    public void setItemClickListener(AdapterView.OnItemClickListener l){
        this.itemClickListener=l;
    }

    public BaseAdapter createAdapter(List<DialogItemBean> items){
        return new IconItemAdapter(getContext(),items);
    }

}
