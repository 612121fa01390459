/*
 * Feeds the same detail rows to an ExpandableListView, treating each TripPoaDetailModel as a group
 * with no children so the list behaves as a flat list. getGroupView switches on the model's type
 * and hands off to one of four bind helpers. Each helper gets a row from ViewHolder.get with a
 * layout id, looks up its views, styles them for the type and returns the holder's root view.
 * getGroupType and getGroupTypeCount give one view type per enum constant, so the list hands back
 * a convertView from the same type. Taps on the clickable tip rows post a TripPoaDetailEvent on
 * the default EventBus and send an analytics event.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.corerest.analysis.AnalysisReporter;
import com.dorletix.android.image.ImageLoader;
import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.event.TripPoaDetailEvent;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel;
import com.dorletix.android.dorletix.trip.model.TripPoaDetailModel.TripPoaDetailType;
import com.dorletix.android.dorletixBase.base.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PoaDetailExpandableAdapter extends BaseExpandableListAdapter {


    private Context context;
    /**
     * Each element is one group; the list is read in place, not copied.
     */
    private List<TripPoaDetailModel> models;
    /**
     * Passed to ViewHolder.get together with each layout id when a row is fetched.
     */
    private final ExpandableListView listView;

    public PoaDetailExpandableAdapter(Context context, List<TripPoaDetailModel> datas, ExpandableListView listView) {
        this.listView = listView;
        this.context = context;
        this.models = datas;
    }

    @Override
    public int getGroupCount() {
        return models.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group has children, so the child methods below never supply a row.
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return models.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The position doubles as the id; with hasStableIds false the list does not rely on ids
        // surviving data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The type of the model at this position decides which helper builds the row.
        TripPoaDetailModel model = (TripPoaDetailModel) getGroup(groupPosition);
        switch (model.type) {
            case ASSIST_BIBLE_TITLE:
                convertView = bindBibleTitle(model, convertView);
                break;
            case ASSIST_BIBLE_SECOND_TITLE:
            case ASSIST_BIBLE_CONTENT_TEXT:
            case ASSIST_BIBLE_CONTENT_IMAGE:
                convertView = bindAssistItem(model, convertView);
                break;
            case DES_TIPS:
                convertView = bindAssistItem(model, convertView);
                break;
            case TIP_HEADER:
            case TIP_TITLE:
            case TIP_CONTENT:
                convertView = bindTipsItem(model, convertView);
                break;
            case TIP_BANG_TITLE:
            case TIP_BANG_CONTENT:
                convertView = bindBangTipsItem(model, convertView);
                break;
        }
        // The helper's row replaces convertView; a type with no case returns the convertView
        // passed in.
        return convertView;
    }

    private View bindAssistItem(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_assist);
        TextView title = (TextView) holder.findView(R.id.itemTitle);
        ImageView image = (ImageView) holder.findView(R.id.itemImage);
        // Both views are hidden first because a recycled row may have shown either; each case then
        // shows only what it fills.
        image.setVisibility(View.GONE);
        title.setVisibility(View.GONE);
        switch (model.type) {
            case DES_TIPS:
                title.setText(model.title);
                title.setSingleLine(true);
                title.setTextColor(getColor3(R.color.black_333));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                title.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(model.icon), null, null, null);
                title.setVisibility(View.VISIBLE);
                break;

            case ASSIST_BIBLE_SECOND_TITLE:
                title.setSingleLine(false);
                title.setText(model.title);
                title.setTextColor(getColor3(R.color.black_333));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                title.setVisibility(View.VISIBLE);
                break;

            case ASSIST_BIBLE_CONTENT_TEXT:
                title.setSingleLine(false);
                // Content text is set here as plain text, while the tips helpers parse HTML.
                title.setText(model.title);
                title.setTextColor(getColor3(R.color.black_333));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title.setVisibility(View.VISIBLE);
                break;

            case ASSIST_BIBLE_CONTENT_IMAGE:
                // model.title is the image source: it is displayed into the view directly and also
                // queried as a bitmap for the target that resizes the view.
                ImageLoader.getInstance().displayImage(context, model.title, image);
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {


                    // Fit the image to the screen width minus margins, keeping its aspect ratio;
                    // a load for a row that the recycled view no longer shows is dropped
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                        // Only the target stored in the tag, the latest one set on this view, may
                        // apply its bitmap.
                        if (image.getTag(R.id.itemImage) != this) {
                            return;
                        }
                        image.setImageBitmap(resource);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image.getLayoutParams();
                        params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 16f);
                        // Example: width 1032px and an 800x600 bitmap give 1032 * 600 / 800 =
                        // 774px in integer math.
                        params.height = (params.width * resource.getHeight()) / resource.getWidth();
                        image.setLayoutParams(params);
                    }
                };
                // Tagging before the query means a target that fires at once already matches the
                // tag.
                image.setTag(R.id.itemImage, target);
                CoverImageLoader.getInstance().query(context, model.getTitle(), target);
                image.setVisibility(View.VISIBLE);


                break;
        }
        return holder.getRootView();
    }

    private View bindBibleTitle(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_assist_bible_title);
        TextView title = (TextView) holder.findView(R.id.itemTitle);
        title.setText(model.title);
        title.setSingleLine(true);
        title.setTextColor(getColor3(R.color.black_333));
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(model.icon), null, null, null);
        return holder.getRootView();
    }

    private View bindTipsItem(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_tips);
        RelativeLayout container = (RelativeLayout) holder.findView(R.id.rlContainerTips);
        // Padding is reapplied on each bind, converting 10dp to pixels with the context's density.
        container.setPadding(DensityUtils.dip2px(context, 10f), 0, 0, 0);
        ImageView cover = (ImageView) holder.findView(R.id.itemCover);
        TextView title = (TextView) holder.findView(R.id.itemTitle);
        // Content rows show the tips icon; header and title rows hide it and differ only in color
        // and size.
        if (model.type == TripPoaDetailType.TIP_CONTENT) {
            cover.setVisibility(View.VISIBLE);
            cover.setImageResource(R.drawable.cplan_detail_tips_icon);
            title.setTextColor(getColor3(R.color.black_333));
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Html.fromHtml parses the description markup into styled text; tip rows never show
            // model.title.
            title.setText(Html.fromHtml(model.description));
        } else {
            cover.setVisibility(View.GONE);
            if (model.type == TripPoaDetailType.TIP_TITLE) {
                title.setTextColor(getColor3(R.color.black_666));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
            if (model.type == TripPoaDetailType.TIP_HEADER) {
                title.setTextColor(getColor3(R.color.black_aaa));
                title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            title.setText(Html.fromHtml(model.description));
        }
        return holder.getRootView();
    }

    private View bindBangTipsItem(TripPoaDetailModel model, View convertView) {
        ViewHolder holder = ViewHolder.get(convertView, listView, R.layout.item_poa_scenery_bang_tips);
        final LinearLayout container = (LinearLayout) holder.findView(R.id.llContainer);
        final LinearLayout tipsContainer = (LinearLayout) holder.findView(R.id.llContainerTips);
        tipsContainer.setPadding(DensityUtils.dip2px(context, 10f), 0, 0, 0);
        TextView title = (TextView) holder.findView(R.id.itemTitle);
        // Both bang kinds share this color, so it is set before the type split.
        title.setTextColor(getColor3(R.color.black_333));
        ImageView arrow = (ImageView) holder.findView(R.id.ivTipsRight);
        View divider = holder.findView(R.id.divTop);
        // The listener captures this row's model and title view, so the reported text is read from
        // the title at tap time.
        container.setOnClickListener((v) -> trackBangTitleClick(model, title, v));
        if (model.type == TripPoaDetailType.TIP_BANG_TITLE) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

            title.setText(Html.fromHtml(model.description));
            divider.setVisibility(View.GONE);
            arrow.setVisibility(View.VISIBLE);
        } else if (model.type == TripPoaDetailType.TIP_BANG_CONTENT) {
            title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            title.setText(Html.fromHtml(model.description));
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            divider.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the arrow's space in the layout.
            arrow.setVisibility(View.INVISIBLE);
            // The title's own listener reports the model's title instead of the displayed text.
            title.setOnClickListener(v -> trackBangContentClick(model, v));
        }
        return holder.getRootView();
    }

    // Reports the title text up to the first "("
    private static void trackBangTitleClick(TripPoaDetailModel model, TextView title, View v) {
        EventBus.getDefault().post(new TripPoaDetailEvent(model));
        // Example: displayed text "Entry (3)" is reported as "Entry "; text without a parenthesis
        // is sent whole.
        AnalysisReporter.onEvent(1087, "", title.getText().toString().split("\\(")[0]);
    }

    private static void trackBangContentClick(TripPoaDetailModel model, View v) {
        EventBus.getDefault().post(new TripPoaDetailEvent(model));
        AnalysisReporter.onEvent(1087, "", model.title);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getGroupTypeCount() {
        // One type per enum constant, so each ordinal returned by getGroupType lies in 0 to length
        // - 1, as the list requires.
        return TripPoaDetailType.values().length;
    }

    @Override
    public int getGroupType(int groupPosition) {
        return models.get(groupPosition).type.ordinal();
    }

    /**
     * Resolves a color resource id through the context's resources.
     */
    private int getColor3(int id) {
        return context.getResources().getColor(id);
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // The child type methods keep the base class defaults, since no group has children.
        return super.getChildType(groupPosition, childPosition);
    }

    @Override
    public int getChildTypeCount() {
        return super.getChildTypeCount();
    }
}
