/*
 * Fills list rows from merchandise items and handles their detail button and expand/collapse
 * events. An item with a non-empty productNotice gets a second layout that has a second expandable
 * section, so getItemViewType and getView must agree on the layout. getView creates or reuses a
 * holder, resets the detail button, binds the title, shop title, cover and notice texts, and tags
 * both the row and its expandable layout with the holder. The expand/collapse callbacks read that
 * holder back from the tag to switch the toggle text and arrow. A tap on the detail button reads
 * the item from the button's tag and opens its first voucher, in a PDF viewer or an image web
 * page, or opens the item's web page when there are no vouchers.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.adapter.BaseListAdapter;
import com.dorletix.android.common.utils.HtmlUtils;
import com.dorletix.android.common.utils.CollectionUtil;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.StringUtils;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherImageWebActivity;
import com.dorletix.android.dorletix.trip.view.tripdetail.VoucherPDFActivity;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.dorletix.android.dorletixBase.widget.slideexpandable.BaseSlideExpandableListAdapter;
import com.dorletix.googlemap.model.Merchandises;

public class MerchandiseAdapter2 extends BaseListAdapter<Merchandises.Merchandise> implements View.OnClickListener,BaseSlideExpandableListAdapter.OnItemExpandCollapseListener{

    /**
     * Type codes returned by getItemViewType. Both must stay below getViewTypeCount, which adds
     * two to the base count.
     */
    public static int viewTypeNormal = 0;
    public static int viewTypeNotice = 1;

    /**
     * Caches a row's views. expandLayout2 and its title and content views are looked up only for
     * the notice layout, so in normal rows they stay null.
     */
    private static class MerchandiseViewHolder{
        public ImageView cover;
        public TextView title;
        public TextView shopTitle;
        public Button detailButton;
        public TextView toggleText;
        public ImageView arrowIcon;
        public View expandableLayout;
        public View expandLayout1;
        public View expandLayout2;
        public TextView expandTitle1;
        public TextView expandTitle2;
        public TextView expandContent1;
        public TextView expandContent2;
        /**
         * -1 until the row is first bound. getView sets it to the bound position on creation and
         * on every reuse.
         */
        public int position = -1;
    }

    public MerchandiseAdapter2(Context context) {
        super(context);
    }

    /**
     * A null or empty productNotice selects the normal layout, and any other text selects the
     * notice layout. The item is read without a null check, so every position must hold an item.
     */
    @Override
    public int getItemViewType(int position) {
        final Merchandises.Merchandise merchandise = getItem(position);
        if(!TextUtils.isEmpty(merchandise.productNotice)){
            return viewTypeNotice;
        }
        return viewTypeNormal;
    }

    @Override
    public int getViewTypeCount() {
        // Reserves two types on top of the base count. ListView hands a recycled convertView only
        // to rows of the same type, so a reused notice row always already has its second section.
        return super.getViewTypeCount() + 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Merchandises.Merchandise merchandise = getItem(position);
        int type = getItemViewType(position);
        MerchandiseViewHolder viewHolder;
        if (convertView == null){

            viewHolder = new MerchandiseViewHolder();
            // The normal layout has only the first expandable section. The second section is
            // looked up only in the else branch.
            if(type == viewTypeNormal) {
                convertView = inflater.inflate(R.layout.item_merch_detail, null);

                viewHolder.expandLayout1 = ViewUtils.findView(convertView, R.id.merExpand1);
                viewHolder.expandTitle1 = ViewUtils.findView(viewHolder.expandLayout1, R.id.merExpandTitle);
                viewHolder.expandContent1 = ViewUtils.findView(viewHolder.expandLayout1, R.id.merExpandContent);
            }else{
                convertView = inflater.inflate(R.layout.item_merch_detail2, null);

                viewHolder.expandLayout1 = ViewUtils.findView(convertView, R.id.merExpand1);
                viewHolder.expandTitle1 = ViewUtils.findView(viewHolder.expandLayout1, R.id.merExpandTitle);
                viewHolder.expandContent1 = ViewUtils.findView(viewHolder.expandLayout1, R.id.merExpandContent);

                viewHolder.expandLayout2 = ViewUtils.findView(convertView, R.id.merExpand2);
                viewHolder.expandTitle2 = ViewUtils.findView(viewHolder.expandLayout2, R.id.merExpandTitle);
                viewHolder.expandContent2 = ViewUtils.findView(viewHolder.expandLayout2, R.id.merExpandContent);

            }

            viewHolder.cover = ViewUtils.findView(convertView, R.id.ivCover);
            viewHolder.title = ViewUtils.findView(convertView, R.id.tvTitle);
            viewHolder.shopTitle = ViewUtils.findView(convertView, R.id.tvShopTitle);

            viewHolder.detailButton = ViewUtils.findView(convertView, R.id.btnDetail);
            // Tagging the button with the item lets the shared onClick find the item without
            // knowing the position.
            viewHolder.detailButton.setTag(merchandise);
            viewHolder.detailButton.setOnClickListener(this);

            viewHolder.toggleText = ViewUtils.findView(convertView, R.id.btnToogle);
            viewHolder.arrowIcon = ViewUtils.findView(convertView, R.id.ivArrow);

            viewHolder.expandableLayout = ViewUtils.findView(convertView, R.id.expandable);


            convertView.setTag(viewHolder);
            // The expandable view carries the holder as its tag as well
            viewHolder.expandableLayout.setTag(viewHolder);

            // Records the position the row is bound to. It is set here and again on reuse.
            viewHolder.position = position;

        }else{
            // Reuse relies on the holder tag set when the row was created. The button tag is
            // refreshed so that a tap opens the item now shown and not the one the row showed
            // before.
            viewHolder = (MerchandiseViewHolder) convertView.getTag();
            viewHolder.position = position;
            viewHolder.detailButton.setTag(merchandise);
        }

        //---- bind data
        hideDetailButton(viewHolder);

        // The detail button was hidden just above. It becomes visible again only when this item
        // has vouchers, so a recycled row never keeps the previous item's button.
        if(merchandise != null){
            viewHolder.title.setText(StringUtils.truncate(merchandise.title, 10, "…"));
            String shopTitle = formatShopTitle(merchandise.shopTitle);
            viewHolder.shopTitle.setText(shopTitle);
            if(CollectionUtil.isNotEmpty(merchandise.vouchers)){
                viewHolder.detailButton.setVisibility(View.VISIBLE);
            }

            // The position check inside bindNotices always passes here, because holder.position
            // was set to this position just above.
            bindNotices(merchandise, viewHolder, position);

            ImageLoader.getInstance().displayImage(context, merchandise.cover, viewHolder.cover);
        }


        return convertView;
    }

    private void hideDetailButton(MerchandiseViewHolder viewHolder) {
        viewHolder.detailButton.setVisibility(View.GONE);
    }

    /**
     * Writes the two notice sections. Section 2 is written only for notice items, which always use
     * the layout that has it. Section 1 is always overwritten, with a numbered list or a
     * placeholder, so a recycled row shows no stale notices.
     */
    private void bindNotices(Merchandises.Merchandise merchandise, MerchandiseViewHolder viewHolder, int position) {
        //---- expand2 notices
        if(!TextUtils.isEmpty(merchandise.productNotice) && position >= 0 && position == viewHolder.position){
            TextView titleText = viewHolder.expandTitle2;
            TextView contentText = viewHolder.expandContent2;
            titleText.setText("产品须知");
            // Empty paragraphs are dropped, and each closing paragraph tag becomes a marker that
            // survives tag stripping and is then turned into a line break. For example,
            // "<p>A</p><p></p><p>B</p>" becomes "<p>A" marker "<p>B" marker, and, if stripHtml
            // drops the remaining tags, ends as A and B on separate lines.
            String productNotice = merchandise.productNotice.replace("<p></p>", "").replace("</p>", "ttttttttttttt");
            Logger2.logFormat("产品须知 %s", productNotice);
            contentText.setText(HtmlUtils.stripHtml(productNotice).replace("ttttttttttttt", System.getProperty("line.separator")));
        }
        //---- expand1 notices
        if(CollectionUtil.isNotEmpty(merchandise.specialNotice)){
            TextView titleText = viewHolder.expandTitle1;
            TextView contentText = viewHolder.expandContent1;
            titleText.setText("特别提醒");
            StringBuffer content = new StringBuffer();

            // Numbers the notices from 1, one per line. For example, ["x", "y"] becomes
            // "1.x\n2.y\n".
            for(int i=0;i<merchandise.specialNotice.size(); i++){
                content.append((i+1) +"."+merchandise.specialNotice.get(i) + "\n");
            }
            contentText.setText(content.toString());
        }else{
            TextView contentText = viewHolder.expandContent1;
            viewHolder.expandTitle1.setText("特别提醒");
            contentText.setText("暂无\n");
        }

    }

    /**
     * Truncates the shop title to 8 characters with an ellipsis, then inserts it into the format
     * string resource.
     */
    public String formatShopTitle(String shopTitle) {
        return context.getString(R.string.merch_detail_shop_title, StringUtils.truncate(shopTitle, 8, "…"));
    }

    @Override
    public void onExpand(View listItem, int position) {
        // The tag is the holder whether listItem is the row or its expandable layout, because
        // getView tags both with it.
        MerchandiseViewHolder viewHolder = (MerchandiseViewHolder) listItem.getTag();
        Logger2.log("onExpand onExpandonExpandonExpand************");
        viewHolder.toggleText.setText("收起全部");
        viewHolder.arrowIcon.setImageResource(R.drawable.destination_doyen_arrow_up);
    }

    @Override
    public void onCollapse(View listItem, int position) {
        MerchandiseViewHolder viewHolder = (MerchandiseViewHolder) listItem.getTag();
        Logger2.log("onCollapse onCollapseonCollapse************");
        viewHolder.toggleText.setText("展开全部");
        viewHolder.arrowIcon.setImageResource(R.drawable.destination_doyen_arrow);
    }

    @Override
    public void onClick(View v) {
        // Only the detail button is handled. If the item has vouchers, the first voucher's ending
        // decides the viewer: a value ending in "pdf" opens the PDF viewer at index 0 with the
        // whole voucher list, and anything else goes to openVoucher. Without vouchers, the item's
        // h5_url is opened.
        if (v.getId() == R.id.btnDetail) {
            Merchandises.Merchandise merchandise = (Merchandises.Merchandise) v.getTag();
            if (merchandise.vouchers != null && merchandise.vouchers.size() > 0) {
                String firstVoucher = merchandise.vouchers.get(0);
                if(firstVoucher.endsWith("pdf")){
                    VoucherPDFActivity.openTripVouchers(context, merchandise.tid, merchandise.vouchers, 0);
                }else{
                    openVoucher(merchandise);
                }
            } else {
                HelperH5Activity.openUrl(context, merchandise.h5_url);
            }
        }
    }

    /**
     * Reads the first voucher, so vouchers must be non-empty. When the offline check passes for
     * this trip id, the remote address is swapped for the local one returned by toLocalUrl.
     */
    public void openVoucher(final Merchandises.Merchandise merch) {
        String url;
        if(OfflineManager.getInstance().isOfflineAvailable(merch.tid, 3)) {
            url = OfflineManager.getInstance().toLocalUrl(merch.tid, merch.vouchers.get(0), 3);
        }else{
            url = merch.vouchers.get(0);
        }
        VoucherImageWebActivity.open(context, url);
    }




}
