/*
 * Renders a list of Detail records as an expandable list and picks one of five row layouts for
 * each group from its Type. getGroupType maps each Type to a view-type id, and getGroupView sends
 * the row to a fill method that inflates or reuses a view and binds the Detail's target and icon.
 * The target can be a String, a list of two strings, or a Merchandise. Children come from a
 * group's subDetail and always use the text layout. Merchandise rows open a voucher PDF screen
 * when the item has vouchers and an H5 page otherwise.
 */
package com.dorletix.android.dorletix.ui.cplan;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.common.utils.Logger2;
import com.dorletix.android.common.utils.ViewUtils;
import com.dorletix.android.libshijiebang.pojo.CPlanDetail;
import com.dorletix.android.libshijiebang.store.LoginInfo;
import com.dorletix.android.libshijiebang.utils.AnalysisUtilsNew;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.ui.h5.HelperH5Activity;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CPlanDetailAdapterNew extends BaseExpandableListAdapter {

    private ArrayList<Detail> dataList = null;

    /**
     * View-type ids returned by getGroupType; total_type is added to the base count in
     * getGroupTypeCount, so every id stays below that count.
     */
    private int total_type = 5;
    private int common_type = 1;
    private int text_type = 2;
    private int type_gap = 3;
    private int type_mers = 4;
    private int type_mers_header = 5;

    /**
     * Set once, by the first common row that getGroupView builds, and never reset, so it keeps
     * that position if the data later changes.
     */
    private int mCommonFirstPosition = -1;//第一个显示的简单样式item的位置

    private LayoutInflater inflate;

    private int which;
    private Context context;

    public CPlanDetailAdapterNew(ArrayList<Detail> dataList, int which, Context context) {
        this.dataList = dataList;
        this.which = which;
        this.context = context;
        inflate = LayoutInflater.from(context);
    }

    /**
     * Gap rows carry no data, so a recycled view is returned unchanged.
     */
    private View fillGapitem(View convertView) {

        if (convertView == null) {
            convertView = inflate.inflate(R.layout.item_gap_20dp, null);
        }
        return convertView;
    }

    private View fillMersHeaderItem(View convertView, Detail detail) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.cplan_detail_des_item_mer_header, null);
            holder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.ItemTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The header text comes from the target's toString.
        holder.tvTitle.setText(detail.getTarget().toString());
        return convertView;
    }

    /**
     * Used for both MERS and MERS_LAST rows; the target is cast to Merchandise.
     */
    private View fillMersItem(View convertView, Detail detail) {
        ViewHolder holder = null;
        CPlanDetail.DetailContent.Merchandise mer = null;
        if (detail.getTarget() != null) {
            mer = (CPlanDetail.DetailContent.Merchandise) detail.getTarget();

        }
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.cplan_detail_des_item, null);
            holder.viewItem = convertView;
            holder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.ItemTitle);
            holder.ivCover = (ImageView) ViewUtils.findView(convertView, R.id.ItemCover);
            holder.ivArrow = (ImageView) ViewUtils.findView(convertView, R.id.ItemArrow);
            holder.divHor = ViewUtils.findView(convertView, R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Restores the divider and arrow before type-specific changes, because a recycled view may
        // keep what an earlier binding set.
        initHolder(holder);

        // The last merchandise row drops its divider, since no row follows it.
        if (detail.type == Type.MERS_LAST) {
            holder.divHor.setVisibility(View.GONE);
            /**
             * notice if you chage this layout this may be need change;
             */
        }

        holder.ivArrow.setVisibility(View.VISIBLE);
        // An empty cover URL shows the placeholder; otherwise Picasso loads the image and scales
        // it to fit the view.
        if (TextUtils.isEmpty(mer.cover)) {
            holder.ivCover.setImageResource(R.drawable.sjb_pic_holder);
        } else {
            Picasso.with(context).load(mer.cover).fit().into(holder.ivCover);
        }
        // The listener is replaced on every bind, so a recycled row opens the item it now shows.
        setClickListener(holder.viewItem, mer);
        holder.tvTitle.setText(mer.title);
        return convertView;
    }

    /**
     * Logs the click with the item title and the user name, then opens the vouchers starting at
     * index 0 if the list is non-empty, or the item's h5_url otherwise.
     */
    private void setClickListener(View viewItem, final CPlanDetail.DetailContent.Merchandise mer) {

        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisUtilsNew.onMinePoaDetailProduct(context, mer.title, LoginInfo.getUserName(context));

                if (mer.voucher != null && mer.voucher.size() > 0) {

                    VoucherPDFActivity.launch(context, mer.voucher, 0);
                } else {
                    HelperH5Activity.launch(context, mer.h5_url);
                }
            }
        });
    }

    /**
     * Binds the text-style rows: HELP_TITLE, HELP_CONTENT, HELP_CONTENT2, HELP_CONTENT3,
     * HELP_CONTENT4 and Tip_Helper groups, plus every child row. isExpanded only matters for
     * HELP_CONTENT2 groups that have children.
     */
    private View fillSpecialItem(View convertView, Detail detail, boolean isExpanded) {

        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.cplan_detail_des_item2, null);
            holder.viewItem = convertView;
            holder.ivIndicator = (ImageView) ViewUtils.findView(convertView, R.id.ivIndicator);
            holder.viewSpace = ViewUtils.findView(convertView, R.id.viewSpace);
            holder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.ItemTitle);
            holder.ivCover = (ImageView) ViewUtils.findView(convertView, R.id.ItemCover);
            holder.viewTopSpace = ViewUtils.findView(convertView, R.id.viewTop);
            holder.ivUpDownArrow = (ImageView) ViewUtils.findView(convertView, R.id.ivArrow);
            holder.divHor = ViewUtils.findView(convertView, R.id.div);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Indicator, arrow and divider are reset first, and each type then turns on only what it
        // needs, so state from a recycled view does not leak into this row.
        holder.ivIndicator.setVisibility(View.GONE);
        holder.ivUpDownArrow.setVisibility(View.GONE);

        holder.divHor.setVisibility(View.INVISIBLE);

        if (detail.type == Type.HELP_TITLE) {
            holder.tvTitle.setTextColor(getColor(R.color.orange_like));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            holder.tvTitle.setText(detail.target.toString());
            // The title row is orange, 16 sp and has top spacing; the other rows are black, 14 sp
            // and have no top spacing.
            holder.ivCover.setImageResource(0);//清除复用视图中的图片
            holder.viewTopSpace.setVisibility(View.VISIBLE);

        } else {
            holder.viewTopSpace.setVisibility(View.GONE);
            holder.tvTitle.setTextColor(getColor(R.color.black_common));
            holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Non-title text is parsed as HTML, so markup in the target shows as styling.
            holder.tvTitle.setText(Html.fromHtml(detail.target.toString()));
            holder.ivCover.setImageResource(0);
            if (detail.type == Type.HELP_CONTENT) {
                holder.ivCover.setImageResource(R.drawable.cplan_detail_tips_icon);
            } else if (detail.type == Type.Tip_Helper) {
                holder.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            } else if (detail.type == Type.HELP_CONTENT4) {
                // HELP_CONTENT4 rows get a 10 dp spacer and a light grey background.
                ViewGroup.LayoutParams lp = holder.viewSpace.getLayoutParams();
                lp.width = DensityUtils.dp2px(context, 10);
                holder.viewSpace.setLayoutParams(lp);

                holder.viewItem.setBackgroundColor(getColor(R.color.light_grag));
            } else if (detail.type == Type.HELP_CONTENT2) {
                holder.divHor.setVisibility(View.VISIBLE);
                // Only HELP_CONTENT2 groups that have children get the expand indicator. When
                // expanded, the arrow shows and the divider is hidden so the row joins its
                // children; when collapsed, the divider shows.
                if (detail.subDetail != null && detail.subDetail.size() > 0) {
                    holder.ivIndicator.setVisibility(View.VISIBLE);
                    holder.ivIndicator.setImageResource(isExpanded ? R.drawable.tab_on_btn_pressed : R.drawable.tab_on_btn_normal);
                    if (isExpanded) {
                        holder.divHor.setVisibility(View.INVISIBLE);
                        holder.ivUpDownArrow.setVisibility(View.VISIBLE);
                    } else {
                        holder.divHor.setVisibility(View.VISIBLE);
                        holder.ivUpDownArrow.setVisibility(View.GONE);
                    }

                }
            }

        }

        return convertView;
    }

    private int getColor(int colorId) {
        return context.getResources().getColor(colorId);
    }


    private Drawable getDrawable(int drawId) {
        return context.getResources().getDrawable(drawId);
    }


    /**
     * Binds common rows, meaning every Type that getGroupType does not map to another layout, such
     * as Des, Des_header, Des_content, Tip and DIRECTIONS.
     */
    private View fillCommonItem(View convertView, Detail detail, int position) {
        ViewHolder holder = null;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = inflate.inflate(R.layout.cplan_detail_des_item, null);
            holder.tvTitle = (TextView) ViewUtils.findView(convertView, R.id.ItemTitle);
            holder.ivCover = (ImageView) ViewUtils.findView(convertView, R.id.ItemCover);
            holder.divHor = ViewUtils.findView(convertView, R.id.div);
            holder.tvDes = (TextView) ViewUtils.findView(convertView, R.id.ItemDescription);
            holder.ivArrow = (ImageView) ViewUtils.findView(convertView, R.id.ItemArrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        initHolder(holder);

        // detail.icon is a drawable resource id.
        holder.ivCover.setImageResource(detail.icon);

        if (detail.type == Type.Des_header) {
            // A Des_header target must be a list of at least two strings. Index 0 is the title,
            // aligned to the bottom, and index 1 is the description, aligned to the top, so the
            // two lines sit close together.
            ArrayList<String> contents = (ArrayList<String>) detail.target;
            holder.tvTitle.setGravity(Gravity.BOTTOM);
            holder.tvTitle.setText(contents.get(0).toString());

            holder.tvDes.setGravity(Gravity.TOP);
            holder.tvDes.setPadding(0, 0, 0, 0);
            holder.tvDes.setVisibility(View.VISIBLE);
            holder.tvDes.setText(contents.get(1).toString());
        } else {
            holder.tvDes.setVisibility(View.GONE);
            holder.tvTitle.setText(detail.getTarget().toString());
        }
        // Des_content rows hide the icon, and all other common rows show it.
        if (detail.type == Type.Des_content) {
            holder.ivCover.setVisibility(View.GONE);
        } else {
            holder.ivCover.setVisibility(View.VISIBLE);
        }

        Logger2.d("%s", "position " + position);
        // Only the first common row hides its divider; the rest keep the visible divider set by
        // initHolder.
        if (position == mCommonFirstPosition) {
            holder.divHor.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Both callers set divHor and ivArrow on their holders; the null checks cover holders built
     * without them.
     */
    private void initHolder(ViewHolder holder) {
        if (null != holder.divHor)
            holder.divHor.setVisibility(View.VISIBLE);
        if (null != holder.ivArrow)
            holder.ivArrow.setVisibility(View.GONE);
    }

    private String format(int i) {
        // The comma flag also adds grouping separators, so 1234 becomes "1,234" in an English
        // locale.
        return String.format("%1$,02d", i); //处理为2=>02
    }

    @Override
    public int getGroupCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A missing group or a null subDetail counts as zero children.
        return getGroup(groupPosition) == null ? 0 :
                ((Detail) getGroup(groupPosition)).subDetail == null ? 0 : ((Detail) getGroup(groupPosition)).subDetail.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return dataList == null ? null : dataList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Assumes subDetail is non-null; the list only asks for children at indices below
        // getChildrenCount.
        return ((Detail) getGroup(groupPosition)).subDetail.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // For example, group 3 and child 7 give id 307.
        return (groupPosition * 100 + childPosition);
    }

    @Override
    public boolean hasStableIds() {
        // Ids are built from positions, not from the data, so they are not stable.
        return false;
    }

    @Override
    public int getGroupType(int groupPosition) {
        Detail detail = (Detail) getGroup(groupPosition);
        // The HELP_* types other than HELP_GAP, plus Tip_Helper, use the text layout; MERS and
        // MERS_LAST use the merchandise layout; MERS_HEADER and HELP_GAP get their own; every
        // other type falls back to the common layout.
        if ((detail != null && detail.type == Type.HELP_CONTENT)
                || detail.type == Type.HELP_TITLE
                || detail.type == Type.HELP_CONTENT2
                || detail.type == Type.HELP_CONTENT3
                || detail.type == Type.HELP_CONTENT4
                || detail.type == Type.Tip_Helper) {
            return text_type;
        } else if (detail != null &&
                (detail.type == Type.MERS) || (detail.type == Type.MERS_LAST)) {
            return type_mers;
        } else if (detail != null && detail.type == Type.MERS_HEADER) {
            return type_mers_header;
        } else if (detail != null && detail.type == Type.HELP_GAP) {
            return type_gap;
        } else {
            return common_type;
        }
    }

    @Override
    public int getGroupTypeCount() {
        // The base class reports one type, so the count is 6, which covers the ids 1 to 5.
        return super.getGroupTypeCount() + total_type;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        int type = getGroupType(groupPosition);
        Detail detail = (Detail) getGroup(groupPosition);
        Logger2.d("%s", " position " + groupPosition + " type " + type);
        if (type == text_type) {
            convertView = fillSpecialItem(convertView, detail, isExpanded);
        } else if (type == common_type) {
            // Remembers the first common group that is rendered, so fillCommonItem can hide that
            // row's divider.
            if (-1 == mCommonFirstPosition) {
                mCommonFirstPosition = groupPosition;
            }
            convertView = fillCommonItem(convertView, detail, groupPosition);
        } else if (type == type_mers_header) {
            convertView = fillMersHeaderItem(convertView, detail);

        } else if (type == type_mers) {
            convertView = fillMersItem(convertView, detail);
        } else if (type == type_gap) {
            // Only the five ids from getGroupType reach this point, so one branch always fills
            // convertView.
            convertView = fillGapitem(convertView);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Detail group = (Detail) getGroup(groupPosition);
        Detail child = group.subDetail.get(childPosition);

        // Children are always bound as collapsed text rows, so they never show the expand
        // indicator.
        convertView = fillSpecialItem(convertView, child, false);

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }


    /**
     * One row of the list. type picks the layout, target holds content whose class depends on
     * type, icon is the resource used by common rows, and subDetail holds the children shown when
     * the group expands.
     */
    public static class Detail {

        public Type type;
        public Object target;
        public int icon;
        public ArrayList<Detail> subDetail;/*下拉的子部分*/

        public Detail(Object target, int icon, Type type) {
            this.target = target;
            this.icon = icon;
            this.type = type;
        }

        public Object getTarget() {
            return target;
        }

        public void setTarget(Object target) {
            this.target = target;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }
    }


    public enum Type {Des, Des_header, Des_content, Tip, Tip_Helper, DIRECTIONS, HELP_TITLE, HELP_CONTENT, HELP_GAP, MERS, MERS_HEADER, HELP_CONTENT3, HELP_CONTENT2, HELP_CONTENT4, MERS_LAST}

    /**
     * Subviews cached in the row's tag. Each fill method sets only the fields its layout has and
     * leaves the others null; views are recycled only between rows of the same group type.
     */
    class ViewHolder {
        public TextView tvTitle;
        public TextView tvDes;
        public ImageView ivCover;
        public ImageView ivArrow;
        public ImageView ivIndicator;
        public ImageView ivUpDownArrow;
        public View viewSpace;
        public View viewItem;
        public View viewTopSpace;
        public View divHor;

    }
}
