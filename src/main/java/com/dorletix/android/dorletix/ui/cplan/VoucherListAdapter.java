/*
 * Fills a quick-action list with voucher titles and highlights one of them. selectedIndex starts
 * at 0, so the first voucher is highlighted before any tap. A tap passes the voucher to the
 * registered OnVoucherSelected, then moves the highlight to that row and redraws. getView reuses
 * rows through a ViewHolder tag, and fillContentView rebinds the title, the click handler and the
 * background each time.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.widgets.quickAction.BaseQuickActionAdapter;
import com.dorletix.android.dorletix.R;

public class VoucherListAdapter extends BaseQuickActionAdapter<VoucherPDFActivity.VouchItem> {

    /**
     * Can also be set from outside. setSelectedIndex only stores the value and does not redraw.
     */
    private int selectedIndex = 0;
    OnVoucherSelected onVoucherSelected;

    public VoucherListAdapter(Context context) {
        super(context);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    class ViewHolder {
        public View view;
        public TextView tvTitle;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.quick_action_vouchers, null);
            holder.view = convertView;
            holder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.tvItem);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        fillContentView(holder,position);
        return convertView;
    }

    private void fillContentView(ViewHolder holder, final int position) {
        final VoucherPDFActivity.VouchItem item = getItem(position);
        holder.tvTitle.setText(item.vouchTitle);
        // Attached again on every bind, so a reused row reports its current item and position.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection moves only while a listener is set. With no listener, a tap leaves
                // both the highlight and the list unchanged.
                if (onVoucherSelected != null) {
                    onVoucherSelected.onSelctedVoucher(item);
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            }
        });
        // Both branches set a background, so a reused row drops the highlight it showed for
        // another position.
        if (position == selectedIndex) {
            holder.view.setBackgroundResource(R.color.light_blue_pop);
        } else {
            holder.view.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    public OnVoucherSelected getOnVoucherSelected() {
        return onVoucherSelected;
    }

    public void setOnVoucherSelected(OnVoucherSelected onVoucherSelected) {
        this.onVoucherSelected = onVoucherSelected;
    }

    public interface OnVoucherSelected {
        void onSelctedVoucher(VoucherPDFActivity.VouchItem item);
    }
}
