/*
 * Binds merchandise entries to list rows and handles the row buttons. Items with a product notice
 * use a layout with two expandable sections. Items without one use a layout with a single section.
 * getView inflates or reuses a row and keeps a ViewHolder as the row's tag. It fills the title,
 * shop line, notices and cover. The slide-expandable wrapper then calls onExpand and onCollapse,
 * which find that holder through the tag and swap the toggle label and arrow. Tapping the detail
 * button reads the bound item from the button's tag and opens either the voucher PDF viewer or an
 * H5 page.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.TripDetail;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.utils.PicassoUtils;
import com.dorletix.android.dorletixBase.widget.slideexpandable.BaseSlideExpandableListAdapter;

/**
 * 产品详情适配器
 */
public class MerchandiseDetailAdapter extends BaseListAdapter<TripDetail.Merchandise> implements
        BaseSlideExpandableListAdapter.OnItemExpandCollapseListener, View.OnClickListener {

    /**
     * Row type for items with an empty or null productNotice: layout item_merch_detail, only the
     * first notice section.
     */
    static public int TYPE_CONTENT_EXPAND1 = 0;
    /**
     * Row type for items that have a productNotice: layout item_merch_detail2, which adds a second
     * section for the notice.
     */
    static public int TYPE_CONTENT_EXPAND2 = 1;

    public MerchandiseDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        TripDetail.Merchandise vInfo = getItem(position);
        if (TextUtils.isEmpty(vInfo.productNotice)) {
            return TYPE_CONTENT_EXPAND1;
        } else {
            return TYPE_CONTENT_EXPAND2;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Adds two to the base count so that type values 0 and 1 both fall below the count;
        // ListView needs that to keep a separate recycling pool per type.
        return super.getViewTypeCount() + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TripDetail.Merchandise info = getItem(position);
        ViewHolder holder;
        int type = getItemViewType(position);
        if (convertView == null) {
            holder = new ViewHolder();
            if (type == TYPE_CONTENT_EXPAND1) {
                convertView = mInflater.inflate(R.layout.item_merch_detail, null);
                holder.contentView1 = ViewUtils.findView(convertView, R.id.merExpand1);
                // Title and content views are looked up inside their container because both
                // sections reuse the same merExpandTitle and merExpandContent ids.
                holder.tvExpandTitle1 = ViewUtils.findView(holder.contentView1, R.id.merExpandTitle);
                holder.tvExpandContent1 = ViewUtils.findView(holder.contentView1, R.id.merExpandContent);
            } else {
                convertView = mInflater.inflate(R.layout.item_merch_detail2, null);
                holder.contentView1 = ViewUtils.findView(convertView, R.id.merExpand1);
                holder.tvExpandTitle1 = ViewUtils.findView(holder.contentView1, R.id.merExpandTitle);
                holder.tvExpandContent1 = ViewUtils.findView(holder.contentView1, R.id.merExpandContent);
                holder.contentView2 = ViewUtils.findView(convertView, R.id.merExpand2);
                holder.tvExpandTitle2 = ViewUtils.findView(holder.contentView2, R.id.merExpandTitle);
                holder.tvExpandContent2 = ViewUtils.findView(holder.contentView2, R.id.merExpandContent);
            }
            holder.ivCover = ViewUtils.findView(convertView, R.id.ivCover);
            holder.tvTitle = ViewUtils.findView(convertView, R.id.tvTitle);
            holder.tvShopTitle = ViewUtils.findView(convertView, R.id.tvShopTitle);
            holder.btnDetail = ViewUtils.findView(convertView, R.id.btnDetail);
            // The detail button carries the bound item for onClick. Reused rows refresh this tag
            // in the else branch, so a click never reports the item that was shown before.
            holder.btnDetail.setTag(info);
            holder.btnDetail.setOnClickListener(this);
            holder.tvToogle = ViewUtils.findView(convertView, R.id.btnToogle);
            holder.ivArrow = ViewUtils.findView(convertView, R.id.ivArrow);
            holder.viewToogle = ViewUtils.findView(convertView, R.id.expandable);
            convertView.setTag(holder);
            // The expandable section also carries the holder, so an expand or collapse callback
            // that receives that view can still reach the toggle label and arrow.
            holder.viewToogle.setTag(holder);
            // Set whenever the row is bound. setExpandView compares the bound position against
            // it.
            holder.position = position;
        } else {
            // ListView only passes back a row built for the same type, so the holder's fields
            // match this layout. Type-1 rows keep the second-section fields set.
            holder = (ViewHolder) convertView.getTag();
            holder.position = position;
            holder.btnDetail.setTag(info);
        }
        // Hides the detail button on every bind. A reused row would otherwise keep a button made
        // visible for an earlier item; it is shown again only when CollectionUtil.isListMoreOne
        // accepts this item's vouchers.
        initHolder(holder);
        if (info != null) {
            //设置标题
            holder.tvTitle.setText(StringUtils.getInterceptionStr(info.title,
                    10, "\u2026"));
            String shopTilte = getShopTitle(info.shopTitle);
            //设置shop title
            holder.tvShopTitle.setText(shopTilte);

            if (CollectionUtil.isListMoreOne(info.vouchers)) {
                holder.btnDetail.setVisibility(View.VISIBLE);
            }
            setExpandView(info, holder, position);

            PicassoUtils.setPicassoWithUrlDefualt(mContext,
                    holder.ivCover, info.cover);
        }
        return convertView;
    }

    private void initHolder(ViewHolder holder) {
        holder.btnDetail.setVisibility(View.GONE);
    }

    private void setExpandView(TripDetail.Merchandise info, ViewHolder holder, int pos) {
        // A non-empty notice means this row is type 1, so the second-section views exist. getView
        // assigns holder.position just before this call, so the position check passes on that
        // path.
        if (!TextUtils.isEmpty(info.productNotice) && pos >= 0) {
            if (pos == holder.position) {
                TextView tvTitle2 = holder.tvExpandTitle2;
                TextView tvContent2 = holder.tvExpandContent2;
                tvTitle2.setText("产品须知");
                // Marks paragraph ends so they survive HtmlUtils.delHTMLTag and then become line
                // breaks. For example, "<p>A</p><p></p><p>B</p>" ends as "A", separator, "B",
                // separator. Notice text that already contains this marker would also turn into
                // line breaks.
                String tag = "ttttttttttttt";
                String str = info.productNotice.replace("<p></p>", "").replace("</p>", tag);

                Logger2.e("产品须知 %s", str);
                // The marker has no angle brackets, so it is left in place while the remaining
                // opening tags are removed.
                str = HtmlUtils.stripTags(str);
                str = str.replace(tag, System.getProperty("line.separator"));

                //产品须知
                tvContent2.setText(str);
            }
        }
        // Builds a numbered list with a newline after every entry. For example, ["A", "B"] becomes
        // "1.A\n2.B\n". Any list the check rejects shows the placeholder "暂无" instead.
        if (CollectionUtil.isListMoreOne(info.specialNotice)) {
            TextView tvTitle1 = holder.tvExpandTitle1;
            TextView tvContent1 = holder.tvExpandContent1;
            tvTitle1.setText("特别提醒");
            StringBuffer notice = new StringBuffer();
            for (int j = 0; j < info.specialNotice.size(); j++) {
                notice.append((j + 1) + "." + info.specialNotice.get(j) + "\n");
            }
            tvContent1.setText(notice.toString());
        } else {
            TextView tvContent1 = holder.tvExpandContent1;
            holder.tvExpandTitle1.setText("特别提醒");
            tvContent1.setText("暂无\n");
        }

    }


    /**
     * Cuts the shop title at length 8 with an ellipsis and inserts it into the
     * merch_detail_shop_title string resource.
     */
    public String getShopTitle(String orgStr) {
        return mContext.getString(R.string.merch_detail_shop_title, StringUtils.getInterceptionStr(orgStr, 8, "\u2026"));
    }

    @Override
    public void onExpand(View itemView, int position) {
        // Reads the holder from the view's tag. This requires a view that was tagged in getView,
        // either the row or its expandable section.
        ViewHolder holder = (ViewHolder) itemView.getTag();
        Logger2.e("onExpand %s","onExpandonExpandonExpand************");
        // While expanded, the toggle offers "收起全部" (collapse all) with an up arrow. onCollapse
        // restores "展开全部" (expand all) and the down arrow.
        holder.tvToogle.setText("收起全部");
        holder.ivArrow.setImageResource(R.drawable.destination_doyen_arrow_up);

    }

    @Override
    public void onCollapse(View itemView, int position) {
        ViewHolder holder = (ViewHolder) itemView.getTag();
        Logger2.e("onCollapse %s","onCollapseonCollapse************");
        holder.tvToogle.setText("展开全部");
        holder.ivArrow.setImageResource(R.drawable.destination_doyen_arrow);
    }

    /**
     * 查看凭证PDF,没有凭证时打开H5页面
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDetail) {
            // The tag is the item bound most recently to this row. When it has at least one
            // voucher, the viewer opens at the first one (index 0); otherwise the item's h5_url is
            // opened.
            TripDetail.Merchandise mer = (TripDetail.Merchandise) v.getTag();
            if (mer.vouchers != null && mer.vouchers.size() > 0) {
                VoucherPDFActivity.launch(mContext, mer.vouchers, 0);
            } else {
                HelperH5Activity.launch(mContext, mer.h5_url);
            }
        }
    }

    /**
     * Caches the views of one row. For type-0 rows the second-section fields stay null. position
     * starts at -1 and is overwritten on every bind.
     */
    class ViewHolder {
        public TextView tvToogle;
        public TextView tvExpandTitle1;
        public TextView tvExpandContent1;
        public TextView tvExpandTitle2;
        public TextView tvExpandContent2;
        public ImageView ivArrow;
        public ImageView ivCover;
        public TextView tvTitle;
        public TextView tvShopTitle;
        public Button btnDetail;
        public int position = -1;
        public View viewToogle;
        public View contentView1;
        public View contentView2;

    }


}
