/*
 * Shows a quick-action popup whose content is a ListView filled from a caller-supplied adapter.
 * addSubContent inflates the list and adds it to the popup, so it has to run before setPopupWidth
 * or setAdapter, both of which use listView. setAdapter sizes the list from its children and
 * applies any width set earlier; a row tap reports its position to onQuickActionListener and
 * dismisses the popup.
 */
package com.dorletix.android.libshijiebang.widgets.quickAction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.libshijiebang.R;
import com.dorletix.android.libshijiebang.utils.SJBViewUtil;

public class QuickActionList extends QuickActionView implements ListView.OnItemClickListener {
    private ListView listView;
    /**
     * Stored in pixels; -1 means no width was set, so setAdapter leaves the popup width alone.
     */
    private int popupWidth=-1;
    private ListAdapter adapter;

    public QuickActionList(Context context) {
        super(context);
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    /**
     * 设置弹窗宽度
     * @param dp 宽度dp值
     */
    public void setPopupWidth(int dp) {
        // Converted from dp to px here, but applied only by a later setAdapter call.
        this.popupWidth = DensityUtils.dp2px(listView.getContext(),dp);
    }

    /**
     * 设置适配器
     * @param adapter
     */
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
        SJBViewUtil.setListViewHeightBasedOnChildren(listView,6.5F);
        if(popupWidth>0){
            setWidth(popupWidth);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent,final View view, final int position, long id) {
        // Dismissal is posted to the row's queue, so the listener call below runs first, during
        // the click.
        view.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        if(onQuickActionListener!=null){
            // Passes the adapter position, not the row id.
            onQuickActionListener.OnClickQuickAction(position,view);
        }
    }

    @Override
    public void addSubContent(ViewGroup view) {

        final View contentView = mInflater.inflate(R.layout.quickaction_listview, null);
        listView = (ListView) contentView.findViewById(R.id.listvie);
        listView.setOnItemClickListener(this);
        view.addView(contentView);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }
}
