/*
 * Fills an ExpandableListView with the detail rows of one point in a trip, one group for each
 * TripPoaDetailModel in models and one child for each entry in a group's subList. getGroupView
 * chooses a bind method from the model's type. Each bind method gets a holder for its own layout,
 * applies the walk-line style through applyWalkLine and fills in the views. Group and child view
 * types are the ordinals of the type enum, so a recycled view is only handed back to the binder
 * for its own layout. Tapping a row either posts poaPosition to TripUtils or starts
 * PoaBibleActivity or PhotoBrowserActivity.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaBibleIntentModel;
import com.dorletix.android.dorletix.trip.controller.intentmodel.PoaDetailIntentModel;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.bible.PoaBibleActivity;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.tripdetail.CustomDashline;
import com.dorletix.android.dorletixBase.base.AbsBasePagerAdapter;
import com.dorletix.android.dorletixBase.base.BasePageChangeListener;
import com.dorletix.android.dorletixBase.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TripPoaDetailAdapter extends BaseExpandableListAdapter {
    private final ExpandableListView listView;
    private Context context;
    private List<TripPoaDetailModel> models;
    /**
     * This value is compared against 15 in applyWalkLine. It is fixed at construction, so every
     * row of one adapter uses the same line style.
     */
    private int travelMode;
    /**
     * This value is passed unchanged to TripUtils when the map row or a TRAFFIC_STEP row is
     * tapped, so every such tap refers to the same point position.
     */
    private int poaPosition;
    /**
     * It supplies the trip id for the offline URL lookup and the title shown in the photo browser.
     */
    private PoaDetailIntentModel intentModel;

    public TripPoaDetailAdapter(Context context, List<TripPoaDetailModel> models, final ExpandableListView listView,
                                int travelMode, int poaPosition, PoaDetailIntentModel intentModel) {
        this.listView = listView;
        this.context = context;
        this.models = models;
        this.travelMode = travelMode;
        this.poaPosition = poaPosition;
        this.intentModel = intentModel;
    }


    @Override
    public int getGroupCount() {
        // models must not be null here, because unlike getChildrenCount this method has no null
        // guard.
        return models.size();
    }

    @Override
    public Object getGroup(int position) {
        return models.get(position);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions, which matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView;
        TripPoaDetailModel model = (TripPoaDetailModel) getGroup(groupPosition);
        // Each type maps to one layout. DES_COMMON and DES_TIPS share one layout, and the three
        // TIP types share item_poa_tips. A type not listed here, such as TRAFFIC_SUBSTEP used as a
        // group, falls to default, which returns convertView unchanged.
        switch (model.type) {
            case DES_HEADER:
                view = bindTrafficHeader(groupPosition, model, convertView, parent);
                break;
            case DES_WITHOUT_UNDERSCORE:
                view = bindDescription(model, convertView, parent);
                break;
            case DES_COMMON:
            case DES_TIPS:
                view = bindCommonGroup(groupPosition, model, convertView, parent);
                break;
            case TIP_CONTENT:
            case TIP_HEADER:
            case TIP_TITLE:
                view = bindTips(model, convertView, parent);
                break;
            case TRAFFIC_STEP:
                // A group TRAFFIC_STEP row receives the real isExpanded flag, so its indicator
                // follows the row's expansion. Children are always bound with false.
                view = bindTrafficItem(groupPosition, convertView, model, isExpanded, parent);
                break;
            case TRAFFIC_IMG:
                view = bindTrafficImgs(convertView, model, parent);
                break;
            case TRAFFIC_MAP:
                view = bindTrafficMap(convertView, model, parent);
                break;
            case BIBLES:
                view = bindBibles(model, convertView, parent);
                break;
            default:
                break;
        }
        return view;
    }

    private View bindJapanTraffic(View convertView, TripPoaDetailModel model, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_japan);
        ((LinearLayout) holder.findView(R.id.ll_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        applyWalkLine(holder);
        return holder.getRootView();
    }

    private View bindDescription(TripPoaDetailModel model, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_without_underscore);
        TextView title = ((TextView) holder.findView(R.id.itemTitle));
        TextView description = ((TextView) holder.findView(R.id.itemDescription));
        applyWalkLine(holder);
        // getGroupView sends only DES_WITHOUT_UNDERSCORE rows here, so on that path the else
        // branch runs: the description is hidden and only the HTML title is shown.
        if (model.type == TripPoaDetailModel.TripPoaDetailType.DES_HEADER) {
            description.setVisibility(View.VISIBLE);
            title.setText(Html.fromHtml(model.title));
            description.setText(model.description);
        } else {
            description.setVisibility(View.GONE);
            title.setText(Html.fromHtml(model.title));
        }
        return holder.getRootView();
    }

    private View bindTrafficMap(View convertView, TripPoaDetailModel model, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_map);
        View rootView = holder.getRootView();
        ImageView icon = (ImageView) holder.findView(R.id.ivMapIcon);
        icon.setImageResource(R.drawable.cplan_detail_palce_location);
        applyWalkLine(holder);
        // Tapping anywhere on the row posts the timeline code for poaPosition through TripUtils.
        // The row's own model is not used.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TripUtils.postTimelineCode(poaPosition);
            }
        });
        return rootView;
    }

    private View bindBibles(final TripPoaDetailModel model, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_bible_layout);
        ImageView icon1 = (ImageView) holder.findView(R.id.ivBibleIcon1);
        ImageView icon2 = (ImageView) holder.findView(R.id.ivBibleIcon2);
        TextView des1 = (TextView) holder.findView(R.id.tvBibleDes1);
        TextView des2 = (TextView) holder.findView(R.id.tvBibleDes2);
        View divider = holder.findView(R.id.bibleDivider);
        applyWalkLine(holder);
        // bibles must hold at least one entry, because get(0) throws on an empty list.
        icon1.setImageResource(model.bibles.get(0).getIconRes());
        des1.setText(model.bibles.get(0).getDesc());
        // The second slot is hidden first and shown again only when a second entry exists, so a
        // recycled row never keeps a previous model's second entry. Entries after index 1 are
        // never shown.
        divider.setVisibility(View.GONE);
        icon2.setVisibility(View.GONE);
        des2.setVisibility(View.GONE);
        if (model.bibles.size() > 1) {
            divider.setVisibility(View.VISIBLE);
            des2.setVisibility(View.VISIBLE);
            icon2.setVisibility(View.VISIBLE);
            des2.setText(model.bibles.get(1).getDesc());
            icon2.setImageResource(model.bibles.get(1).getIconRes());
        }
        // The click builds a PoaBibleIntentModel that carries only the poaId and tripId of this
        // row's model, then starts PoaBibleActivity with the adapter's context.
        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PoaBibleIntentModel model1 = new PoaBibleIntentModel();
                model1.poaId = model.poaId;
                model1.tripId = model.tripId;
                PoaBibleActivity.start(context,model1);
            }
        });
        return holder.getRootView();
    }

    private View bindTrafficImgs(View convertView, final TripPoaDetailModel model, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_imgs);
        ViewPager viewPager = (ViewPager) holder.findView(R.id.vpImgs);
        applyWalkLine(holder);
        ((TextView) holder.findView(R.id.tvIndex)).setText("共" + model.imgUrls.size() + "张图片，请点击查看");
        // A new pager adapter is built from this model's imgUrls on every bind, so a recycled row
        // always pages through the current model's images.
        viewPager.setAdapter(new AbsBasePagerAdapter<String>(model.imgUrls) {
            @Override
            public View createPageView(final int position) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageLoader.getInstance().displayImage(context, model.imgUrls.get(position), R.drawable.sjb_pic_holder_big, imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // URLs are converted to local ones only when an image is tapped, using the
                        // intentModel trip id. The cast needs toLocalUrls to return an ArrayList,
                        // and the browser opens at the tapped page's position.
                        List<String> urls = OfflineManager.getInstance().toLocalUrls(intentModel.getTripId(), model.imgUrls, 2);
                        PhotoBrowserActivity.startWithTitle(context, intentModel.title, (ArrayList<String>) urls, position);
                    }
                });
                return imageView;
            }
        });
        viewPager.setOnPageChangeListener(new BasePageChangeListener() {
            @Override
            public void onPageSelected(final int pagerPosition) {
            }
        });
        return holder.getRootView();
    }

    private View bindTips(TripPoaDetailModel model, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_tips);
        TextView title = (TextView) holder.findView(R.id.itemTitle);
        applyWalkLine(holder);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) title.getLayoutParams();
        //重设时间线间矩
        params.topMargin = 0;
        params.bottomMargin = 0;
        // The typeface is reset along with the margins because a recycled view may still have the
        // bold TIP_TITLE style from an earlier row.
        title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // All three tip types render the description as HTML at 14sp. TIP_CONTENT and TIP_HEADER
        // are black, while TIP_TITLE is orange and bold with 10dp converted to pixels above and
        // below.
        if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT) {
            title.setTextColor(getColor(R.color.black_common));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setText(Html.fromHtml(model.description));
        } else {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE) {
                title.setTextColor(getColor(R.color.orange_like));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                params.topMargin = DensityUtils.dip2px(context, 10);
                params.bottomMargin = DensityUtils.dip2px(context, 10);
            }
            if (model.type == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER) {
                title.setTextColor(getColor(R.color.black_common));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            title.setText(Html.fromHtml(model.description));
        }
        // The params object was edited in place; setting it again makes the title lay out with the
        // new margins.
        title.setLayoutParams(params);
        return holder.getRootView();
    }

    private int getColor(int res) {
        return context.getResources().getColor(res);
    }

    private View bindCommonGroup(int groupPosition, TripPoaDetailModel model, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_common_group);
        TextView title = ((TextView) holder.findView(R.id.itemTitle));
        TextView description = ((TextView) holder.findView(R.id.itemDescription));
        applyWalkLine(holder);
        View div = holder.findView(R.id.div);
        // Each text is hidden when empty, and the title is also cleared in that case. The title is
        // parsed as HTML, while the description is set as plain text.
        if (TextUtils.isEmpty(model.getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(model.description);
        }
        if (TextUtils.isEmpty(model.title)) {
            title.setVisibility(View.GONE);
            title.setText("");
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(Html.fromHtml(model.title));
        }
        return holder.getRootView();
    }

    private View bindTrafficHeader(int groupPosition, TripPoaDetailModel model, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic_header);
        // The description is always shown, even when it is empty, and no title is set for this
        // header.
        TextView desc = (TextView) holder.findView(R.id.itemDescription);
        applyWalkLine(holder);
        desc.setVisibility(View.VISIBLE);
        desc.setText(model.description);
        return holder.getRootView();
    }

    @Override
    public int getGroupTypeCount() {
        // The type count is the enum size and each type is an ordinal, so every type falls in the
        // range 0 to count-1, and recycling only passes a view between rows of the same type.
        return TripPoaDetailModel.TripPoaDetailType.values().length;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return models.get(groupPosition).type.ordinal();
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null subList counts as having no children, so such groups have nothing
        // to expand.
        if (getGroup(groupPosition) == null) {
            return 0;
        }
        TripPoaDetailModel model = (TripPoaDetailModel) getGroup(groupPosition);
        return model.subList != null ? model.subList.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This assumes subList is not null. The list only requests children within
        // getChildrenCount, which returns zero when subList is null.
        return ((TripPoaDetailModel) getGroup(groupPosition)).subList.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        TripPoaDetailModel model = (TripPoaDetailModel) getChild(groupPosition, childPosition);
        return model.type.ordinal();
    }

    @Override
    public int getChildTypeCount() {
        return TripPoaDetailModel.TripPoaDetailType.values().length;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TripPoaDetailModel model = (TripPoaDetailModel) getChild(groupPosition, childPosition);
        // Every child is drawn as a traffic row with isExpanded set to false, whatever its type.
        return bindTrafficItem(groupPosition, convertView, model, false, parent);
    }

    private View bindTrafficItem(final int groupPosition, View convertView, final TripPoaDetailModel model, final boolean isExpanded, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_poa_traffic);
        View rootView = holder.getRootView();
        View div = holder.findView(R.id.div);
        View viewSpace = holder.findView(R.id.viewSpace);
        applyWalkLine(holder);
        ImageView indicator = (ImageView) holder.findView(R.id.ivIndicator);
        ImageView ivNav = (ImageView) holder.findView(R.id.ivNav);
        ImageView arrow = (ImageView) holder.findView(R.id.ivArrow);
        TextView title = ((TextView) holder.findView(R.id.itemTitle));
        TextView description = ((TextView) holder.findView(R.id.itemDescription));

        // The icon, indicator, divider, title color and size are reset on every bind, so a
        // recycled row drops the previous model's state. Rows of any other type keep the divider
        // INVISIBLE.
        ivNav.setImageResource(model.icon);
        indicator.setVisibility(View.GONE);
        div.setVisibility(View.INVISIBLE);
        title.setTextColor(getColor(R.color.gray));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setText(Html.fromHtml(model.title));
        description.setText(model.description);
        // A TRAFFIC_SUBSTEP row is indented by setting the spacer width to 10dp, and it gets a
        // white background.
        if (model.type == TripPoaDetailModel.TripPoaDetailType.TRAFFIC_SUBSTEP) {
            ViewGroup.LayoutParams params = viewSpace.getLayoutParams();
            params.width = DensityUtils.dip2px(context, 10);
            viewSpace.setLayoutParams(params);
            rootView.setBackgroundColor(getColor(R.color.white));
            div.setVisibility(View.VISIBLE);
        } else if (model.type == TripPoaDetailModel.TripPoaDetailType.TRAFFIC_STEP) {
            div.setVisibility(View.VISIBLE);
            // The expand indicator appears only for a step that has sub-steps. It shows the
            // pressed icon when the group is expanded and the normal icon otherwise.
            if (model.subList != null && model.subList.size() > 0) {
                indicator.setVisibility(View.VISIBLE);
                indicator.setImageResource(isExpanded ? R.drawable.tab_on_btn_pressed : R.drawable.tab_on_btn_normal);
                if (isExpanded) {
                    div.setVisibility(View.VISIBLE);
                } else {
                    div.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only TRAFFIC_STEP taps do anything: they post poaPosition and the model's
                // whichMap to TripUtils. Sub-step taps are ignored.
                if (model.type == TripPoaDetailModel.TripPoaDetailType.TRAFFIC_STEP) {
                    TripUtils.postTimelineState(poaPosition, model.whichMap);
                }
            }
        });
        return rootView;
    }

    private void applyWalkLine(ViewHolder holder) {
        // Every layout used in this adapter must contain a CustomDashline with the id tarfficLine,
        // or the cast or the setIsWalk call fails.
        CustomDashline dashLine = (CustomDashline) holder.findView(R.id.tarfficLine);
        // travel mode 15 is drawn as a walking line
        dashLine.setIsWalk(travelMode == 15);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report that they are not selectable. Their taps are handled by the click
        // listener that bindTrafficItem sets on the root view.
        return false;
    }
}
