/*
 * Shows a list of detail rows in a RecyclerView, where each TripPoaDetailModel picks its layout
 * and styling by its type. The type's enum ordinal serves as the view type, so onCreateViewHolder
 * inflates one of four layouts and wraps it in a matching holder, and onBindViewHolder casts the
 * holder back by the same grouping before it styles text, loads images or wires clicks. A holder
 * can be reused by any type in its group, so each bind sets the properties it relies on rather
 * than trusting what a previous row left. Taps on the clickable tip rows post a TripPoaDetailEvent
 * on the default EventBus and report an analytics event through AnalysisReporter.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.dorletix.android.dorletix.widget.SelectableTextView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class PoaDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for resources, pixel conversion and image loading; the inner holder classes read it
     * too.
     */
    private Context context;
    /**
     * Held by reference, not copied, so positions index straight into the caller's list.
     */
    private List<TripPoaDetailModel> models;

    public PoaDetailAdapter(Context context, List<TripPoaDetailModel> values) {
        this.context = context;
        this.models = values;
    }


    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type, so onCreateViewHolder and onBindViewHolder must group the
        // same constants onto the same holder class, or the cast in the bind fails.
        return models.get(position).type.ordinal();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null when the view type matches none of the groups below.
        RecyclerView.ViewHolder holder = null;
        if (viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_TITLE.ordinal()) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poa_assist_bible_title, parent, false);
            holder = new TitleViewHolder(v);
        } else if (viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_SECOND_TITLE.ordinal() || viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_TEXT.ordinal() || viewType == TripPoaDetailModel.TripPoaDetailType.ASSIST_BIBLE_CONTENT_IMAGE.ordinal() || viewType == TripPoaDetailType.DES_TIPS.ordinal()) {
            // Four types share this layout and AssistViewHolder; the bind tells them apart by the
            // model's type.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poa_assist, parent, false);
            holder = new AssistViewHolder(v);
        } else if (viewType == TripPoaDetailModel.TripPoaDetailType.TIP_HEADER.ordinal() || viewType == TripPoaDetailModel.TripPoaDetailType.TIP_TITLE.ordinal() || viewType == TripPoaDetailModel.TripPoaDetailType.TIP_CONTENT.ordinal()) {
            // Header, title and content tips share one layout; the bind changes icon, color,
            // weight and size per type.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poa_scenery_tips, parent, false);
            holder = new TipsViewHolder(v);
        } else if (viewType == TripPoaDetailType.TIP_BANG_TITLE.ordinal() || viewType == TripPoaDetailType.TIP_BANG_CONTENT.ordinal()) {
            // Both clickable tip kinds share this layout and holder.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_poa_scenery_bang_tips, parent, false);
            holder = new BangTipsViewHolder(v);
        }


        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes the same list getItemViewType read, so the model's type matches the
        // holder built for it.
        TripPoaDetailModel model = models.get(position);
        switch (model.type) {
            case ASSIST_BIBLE_TITLE:
                TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
                titleViewHolder.title.setText(model.title);
                titleViewHolder.title.setSingleLine(true);
                titleViewHolder.title.setTextColor(getColor4(R.color.black_333));
                titleViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                titleViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                // model.icon must be a drawable resource id; it is resolved and placed to the left
                // of the title.
                titleViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(model.icon), null, null, null);
                break;


            case DES_TIPS:
            case ASSIST_BIBLE_SECOND_TITLE:
            case ASSIST_BIBLE_CONTENT_TEXT:
            case ASSIST_BIBLE_CONTENT_IMAGE:
                AssistViewHolder assistViewHolder = (AssistViewHolder) holder;
                // Both views start hidden on each bind because a reused holder may have shown
                // either for another type; each case then shows only what it fills.
                assistViewHolder.image.setVisibility(View.GONE);
                assistViewHolder.title.setVisibility(View.GONE);
                switch (model.type) {
                    case DES_TIPS:
                        assistViewHolder.title.setText(model.title);
                        assistViewHolder.title.setSingleLine(true);
                        assistViewHolder.title.setTextColor(getColor4(R.color.black_333));
                        assistViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        assistViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        assistViewHolder.title.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(model.icon), null, null, null);
                        assistViewHolder.title.setVisibility(View.VISIBLE);
                        break;

                    case ASSIST_BIBLE_SECOND_TITLE:
                        assistViewHolder.title.setSingleLine(false);
                        assistViewHolder.title.setText(model.title);
                        assistViewHolder.title.setTextColor(getColor4(R.color.black_333));
                        assistViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        assistViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        assistViewHolder.title.setVisibility(View.VISIBLE);
                        break;

                    case ASSIST_BIBLE_CONTENT_TEXT:
                        assistViewHolder.title.setSingleLine(false);
                        // Unlike the second title, content text goes through setHtmlText and uses
                        // a normal 14sp face instead of bold 17sp.
                        assistViewHolder.title.setHtmlText(model.title);
                        assistViewHolder.title.setTextColor(getColor4(R.color.black_333));
                        assistViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                        assistViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        assistViewHolder.title.setVisibility(View.VISIBLE);
                        break;

                    case ASSIST_BIBLE_CONTENT_IMAGE:
                        // Here model.title is the image source: it is shown straight into the view
                        // and also queried as a bitmap for the target below, which resizes the
                        // view.
                        ImageLoader.getInstance().displayImage(context, model.title, assistViewHolder.image);
                        SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {

                            // Fit the image to the screen width minus margins, keeping its aspect ratio;
                            // a load for a row that the rebound holder no longer shows is dropped
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> glideAnimation) {
                                // The tag holds the latest target for this view; a rebind stores a
                                // new one, so an older target's callback finds a different tag and
                                // returns.
                                if (assistViewHolder.image.getTag(R.id.itemImage) != this) {
                                    return;
                                }
                                assistViewHolder.image.setImageBitmap(resource);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) assistViewHolder.image.getLayoutParams();
                                // Example: a 1080px-wide screen at density 3 gives 1080 - 48 =
                                // 1032px.
                                params.width = DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 16f);
                                // Integer math keeps the bitmap's ratio: an 800x600 bitmap with
                                // width 1032 gets 1032 * 600 / 800 = 774px.
                                params.height = (params.width * resource.getHeight()) / resource.getWidth();
                                assistViewHolder.image.setLayoutParams(params);
                            }
                        };
                        // The tag is stored before the query so that a callback arriving at once
                        // still passes the check in onResourceReady.
                        assistViewHolder.image.setTag(R.id.itemImage, target);
                        CoverImageLoader.getInstance().query(context, model.getTitle(), target);
                        assistViewHolder.image.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case TIP_HEADER:
            case TIP_TITLE:
            case TIP_CONTENT:
                TipsViewHolder tipsViewHolder = (TipsViewHolder) holder;
                // Only content rows show the tips icon; header and title rows hide it, and each
                // branch sets color, face and size because the holder may last have shown another
                // kind.
                if (model.type == TripPoaDetailType.TIP_CONTENT) {
                    tipsViewHolder.cover.setVisibility(View.VISIBLE);
                    tipsViewHolder.cover.setImageResource(R.drawable.cplan_detail_tips_icon);
                    tipsViewHolder.title.setTextColor(getColor4(R.color.black_333));
                    tipsViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tipsViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    // Tip rows display model.description, not model.title, for all three types.
                    tipsViewHolder.title.setHtmlText(model.description);
                } else {
                    tipsViewHolder.cover.setVisibility(View.GONE);
                    if (model.type == TripPoaDetailType.TIP_TITLE) {
                        tipsViewHolder.title.setTextColor(getColor4(R.color.black_666));
                        tipsViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tipsViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    } else if (model.type == TripPoaDetailType.TIP_HEADER) {
                        tipsViewHolder.title.setTextColor(getColor4(R.color.black_aaa));
                        tipsViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        tipsViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

                    }
                    tipsViewHolder.title.setHtmlText(model.description);
                }
                break;
            case TIP_BANG_TITLE:
            case TIP_BANG_CONTENT:
                final BangTipsViewHolder bangViewHolder = (BangTipsViewHolder) holder;
                // Set on every bind, so the listener captures the model now bound; for both bang
                // kinds a container tap posts the event.
                bangViewHolder.container.setOnClickListener(v -> onBangTitleClick(model, bangViewHolder, v));
                // The title kind is a bold 14sp line with the arrow and no divider; the content
                // kind is a normal 12sp line under a divider, with the arrow INVISIBLE so it still
                // takes its space.
                if (model.type == TripPoaDetailType.TIP_BANG_TITLE) {
                    bangViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    bangViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    bangViewHolder.title.setHtmlText(model.description);
                    bangViewHolder.divider.setVisibility(View.GONE);
                    bangViewHolder.arrow.setVisibility(View.VISIBLE);
                } else if (model.type == TripPoaDetailType.TIP_BANG_CONTENT) {
                    bangViewHolder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    bangViewHolder.title.setHtmlText(model.description);
                    bangViewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    bangViewHolder.divider.setVisibility(View.VISIBLE);
                    bangViewHolder.arrow.setVisibility(View.INVISIBLE);
                    // Content rows also listen on the title itself; this path reports model.title
                    // rather than the displayed text.
                    bangViewHolder.title.setOnClickListener(v -> onBangContentClick(model, v));
                }
                break;

        }
    }

    // Reports the title text up to the first "("
    private static void onBangTitleClick(TripPoaDetailModel model, BangTipsViewHolder bangViewHolder, View v) {
        EventBus.getDefault().post(new TripPoaDetailEvent(model));
        // For example, displayed text "Entry (3)" is reported as "Entry "; text with no
        // parenthesis is reported whole, and empty text yields an empty string.
        AnalysisReporter.onEvent(1087, "", bangViewHolder.title.getText().toString().split("\\(")[0]);
    }

    private static void onBangContentClick(TripPoaDetailModel model, View v) {
        EventBus.getDefault().post(new TripPoaDetailEvent(model));
        // Reports the model's raw title, which can differ from the description the row displays.
        AnalysisReporter.onEvent(1087, "", model.title);
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.itemTitle);
        }
    }

    class AssistViewHolder extends RecyclerView.ViewHolder {
        /**
         * Cast to SelectableTextView, which the bind needs for setHtmlText.
         */
        public SelectableTextView title;
        public ImageView image;

        public AssistViewHolder(View itemView) {
            super(itemView);
            title = (SelectableTextView) itemView.findViewById(R.id.itemTitle);
            image = (ImageView) itemView.findViewById(R.id.itemImage);
        }
    }

    /**
     * A non-static inner class, so its constructor can read the adapter's context to turn 10dp
     * into pixels; the left padding is set once at creation and kept across binds.
     */
    class TipsViewHolder extends RecyclerView.ViewHolder {
        public ImageView cover;
        public SelectableTextView title;
        public RelativeLayout container;

        public TipsViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.itemCover);
            title = (SelectableTextView) itemView.findViewById(R.id.itemTitle);
            container = (RelativeLayout) itemView.findViewById(R.id.rlContainerTips);
            container.setPadding(DensityUtils.dip2px(context, 10f), 0, 0, 0);
        }
    }

    class BangTipsViewHolder extends RecyclerView.ViewHolder {
        public SelectableTextView title;
        public LinearLayout container, tipsContainer;
        public ImageView arrow;
        public View divider;

        /**
         * Work that holds for every bang row is done once here: the tips container's left padding
         * and the title color, which no bind branch changes.
         */
        public BangTipsViewHolder(final View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.llContainer);
            tipsContainer = (LinearLayout) itemView.findViewById(R.id.llContainerTips);
            tipsContainer.setPadding(DensityUtils.dip2px(context, 10f), 0, 0, 0);
            title = (SelectableTextView) itemView.findViewById(R.id.itemTitle);
            title.setTextColor(getColor4(R.color.black_333));
            arrow = (ImageView) itemView.findViewById(R.id.ivTipsRight);
            divider = itemView.findViewById(R.id.divTop);
        }
    }


    /**
     * Resolves a color resource id to its ARGB value through the context's resources.
     */
    private int getColor4(int id) {
        return context.getResources().getColor(id);
    }
}
