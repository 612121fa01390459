/*
 * Builds an expandable list of tip categories in which each group shows a two-digit index and each
 * child is one rich-content entry, drawn either as text or as a loaded image. The constructor
 * drops categories whose content is null or empty. It also collects the value of each "img" entry,
 * across all kept groups, into one flat URL list. A tap on an image then opens the photo browser
 * at that image's place in the whole list rather than within its own group.
 */
package com.dorletix.android.dorletix.trip.view.tips;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletixBase.base.ViewHolder;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;

import java.util.ArrayList;

public class TipsAdapter extends BaseExpandableListAdapter {

    private Context context;
    /**
     * Holds only categories with a non-empty content_rich, so getChildrenCount and getChild never
     * see a null list and group positions can differ from positions in the constructor's input.
     */
    private ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> tipGroups = new ArrayList<>();
    /**
     * URLs in group-then-child order. Duplicates are kept, so indexOf in openPhotoBrowser finds
     * the first copy.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public TipsAdapter(Context context, ArrayList<CPlanDetail.DetailContent.TipCate.CategoryItem> content) {

        this.context = context;

        for (CPlanDetail.DetailContent.TipCate.CategoryItem item : content) {

            // With a null list the size check is skipped by short-circuit, so both null and empty
            // categories are dropped.
            if (item.content_rich == null || item.content_rich.size() == 0) continue;

            tipGroups.add(item);

            for (ContentEntity entity : item.content_rich) {
                // Comparing from the literal side means an entry with a null type is skipped
                // instead of throwing.
                if ("img".equals(entity.getType())) {
                    imageUrls.add(entity.getValue());
                }
            }
        }
    }

    @Override
    public int getGroupCount() {
        return tipGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts every rich-content entry, text and image alike, so each one becomes a child row.
        return tipGroups.get(groupPosition).content_rich.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return tipGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return tipGroups.get(groupPosition).content_rich.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so the list does not rely on
        // them staying tied to the same data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_tips_group);
        TextView indexText = (TextView) holder.findView(R.id.tvTipsIndex);

        int index = groupPosition + 1;
        // Pads single digits to two: group 0 shows "01", group 9 shows "10", and group 99 shows
        // "100".
        String indexString = index < 10 ? "0" + index : String.valueOf(index);

        // The typeface is read from assets each time a group view is bound.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/time_subfont.ttf");
        indexText.setTypeface(typeFace);
        indexText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        indexText.setText(indexString);

        return holder.getRootView();
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ViewHolder holder = ViewHolder.get(convertView, parent, R.layout.item_tips_child);
        LinearLayout textLayout = (LinearLayout) holder.findView(R.id.TipsText);
        TextView textView = (TextView) holder.findView(R.id.tvBibleDetailText);
        LinearLayout imageLayout = (LinearLayout) holder.findView(R.id.TipsImg);
        final ImageView imageView = (ImageView) holder.findView(R.id.ivBibleDetailImg);

        final ContentEntity child = (ContentEntity) this.getChild(groupPosition, childPosition);

        // Type id 0 shows the text container and 1 shows the image container. Any other id leaves
        // both containers' visibility unchanged in the returned view.
        int contentType = TripUtils.getBibleContentTypeId(child.getType());
        switch (contentType) {

            case 0: // text

                imageLayout.setVisibility(View.GONE);
                textLayout.setVisibility(View.VISIBLE);
                textView.setText(child.getValue());
                break;

            case 1: // image

                imageLayout.setVisibility(View.VISIBLE);
                textLayout.setVisibility(View.GONE);

                // Tags the view with the URL it should show, so that when the asynchronous load
                // finishes the callback can tell whether this view has since been bound to another
                // entry.
                imageView.setTag(R.id.ivBibleDetailImg, child.getValue());
                SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                        // A bitmap whose URL no longer matches the tag is dropped, so a late load
                        // cannot overwrite a newer image.
                        if (imageView != null
                                && child.getValue() != null
                                && child.getValue().equals(imageView.getTag(R.id.ivBibleDetailImg))) {
                            imageView.setImageBitmap(resource);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                            // Width is the screen width minus 8dp on each side, and height keeps the
                            // bitmap's aspect ratio. For example, 1080 minus 2*24px gives 1032,
                            // and a 1600x900 bitmap gets 1032*900/1600 = 580 (integer division).
                            lp.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 8.0F)
                                    * 2;
                            lp.height = (lp.width * resource.getHeight())
                                    / resource.getWidth();
                            imageView.setLayoutParams(lp);
                        }
                    }
                };

                // The load starts only after the tag is set, so the tag check in the callback
                // always compares against this bind's URL.
                CoverImageLoader.getInstance().loadBitmap(context, child.getValue(), target);
                imageView.setOnClickListener(v -> openPhotoBrowser(child, v));
                break;
        }

        return holder.getRootView();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable, so only the image's own click listener reacts to taps.
        return false;
    }

    private void openPhotoBrowser(ContentEntity entity, View view) {
        // Position in the flat list across all groups. With imageUrls [a, b, c], tapping image b
        // opens the browser at index 1.
        int item = imageUrls.indexOf(entity.getValue());
        PhotoBrowserActivity.start(context, imageUrls, item);
    }
}
