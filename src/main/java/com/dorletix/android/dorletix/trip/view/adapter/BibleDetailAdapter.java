/*
 * Shows a detail page as a RecyclerView list that mixes HTML text blocks, images, traffic
 * segments, end text and empty rows. populateItems stores the list and collects the values of
 * image entities, in list order, into imageUrls for the photo browser. It may also append a
 * trailing entity typed "empty". getItemViewType derives each row's number from its type string
 * through TripUtils, and both onCreateViewHolder and onBindViewHolder switch on that same number.
 * The offline flag and tripKey set by populateItems decide, at bind time, whether image values are
 * rewritten to local URLs.
 */
package com.dorletix.android.dorletix.trip.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dorletix.android.common.utils.DensityUtils;
import com.dorletix.android.image.loader.CoverImageLoader;
import com.dorletix.android.libshijiebang.ui.PhotoBrowserActivity;
import com.dorletix.android.dorletix.R;
import com.dorletix.android.dorletix.trip.controller.b.EmptyMarker;
import com.dorletix.android.dorletix.trip.controller.typeicon.TripUtils;
import com.dorletix.android.dorletix.trip.offline.OfflineManager;
import com.dorletix.android.dorletix.trip.view.timeline.ArrivalTimeAdapter;
import com.dorletix.android.dorletix.trip.view.timeline.TrafficSubTypeAdapter;
import com.dorletix.android.dorletix.trip.model.CPlanDetail;
import com.dorletix.googlemap.model.ContentEntity;
import com.dorletix.googlemap.model.bible.BibleDetailContentType;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BibleDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows are ContentEntity objects or other objects such as CPlanDetail.DetailContent for
     * traffic segments. This is the caller's own list, so anything appended here also shows up in
     * it.
     */
    private List<Object> items = new ArrayList<>();
    private final Context context;
    private boolean offline;
    private String tripKey;
    /**
     * Values of image-type entities in row order. The list is rebuilt on each populateItems call
     * and handed whole to PhotoBrowserActivity, so the browser can page across every image on the
     * page.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    public BibleDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * Online variant: it passes an empty trip key and offline false, so images load straight from
     * their own values.
     */
    public void setItems(List<Object> items, boolean hasDeleteTraffic) {
        populateItems("", false, items, hasDeleteTraffic);
    }

    /**
     * When hasDeleteTraffic is false, items must be mutable, because the empty entity is appended
     * to the caller's list rather than to a copy.
     */
    public void populateItems(String tripKey, boolean offline, List<Object> items, boolean hasDeleteTraffic) {
        this.offline = offline;
        this.tripKey = tripKey;
        this.items = items;
        // A new list is created on each call, so images from a previous population never reach the
        // browser.
        imageUrls = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof ContentEntity) {
                ContentEntity contentEntity = (ContentEntity) item;
                if (TripUtils.getBibleContentTypeId(contentEntity.getType()) == BibleDetailContentType.BIBLE_DETAIL_TYPE_IMG.getmType()) {
                    imageUrls.add(contentEntity.getValue());
                }
            }
        }
        // The trailing empty entity is appended only when hasDeleteTraffic is false. Calling again
        // with the same list and false appends a second one.
        if (!hasDeleteTraffic) {
            this.items.add(new ContentEntity().setType("empty"));
        }

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;
        View view;
        // Types 0, 2 and 3 share the text layout and differ only in size and color at bind time.
        // Any number not listed here gets the empty layout.
        switch (viewType) {
            case 0:
            case 2:
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_detail_text, parent, false);
                holder = new BibleTextViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_detail_img, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_detail_trip, parent, false);
                holder = new TrafficViewHolder(view);
                break;
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_detail_end_text, parent, false);
                holder = new EndTextViewHolder(view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bible_detail_empty, parent, false);
                holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int itemPosition) {
        // This switch must use the same type that onCreateViewHolder chose, so that each cast
        // below matches the holder class inflated for it.
        final Object item = items.get(itemPosition);
        switch (getItemViewType(itemPosition)) {
            case 0: {
                BibleTextViewHolder textHolder = (BibleTextViewHolder) viewHolder;
                ContentEntity contentItem = (ContentEntity) item;
                textHolder.textView.setTextSize(14);
                textHolder.textView.setTextColor(Color.parseColor("#333333"));
                textHolder.textView.setHtmlText(contentItem.getValue());

            }
            break;
            case 1: {
                final ImageViewHolder imageHolder = (ImageViewHolder) viewHolder;
                // The target resizes the ImageView to the screen width less 16dp and keeps the
                // bitmap's aspect ratio. For example, a 1080px screen at density 3 gives a width
                // of 1080 - 48 = 1032, and an 800x600 bitmap then gives a height of 1032 * 600 /
                // 800 = 774.
                com.bumptech.glide.request.target.SimpleTarget<Bitmap> target = new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                        if (imageHolder.imageView != null) {
                            imageHolder.imageView.setImageBitmap(bitmap);
                            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) imageHolder.imageView.getLayoutParams();
                            linearParams.width = DensityUtils.getScreenWidth(context) - DensityUtils.dp2px(context, 16);
                            linearParams.height = linearParams.width * bitmap.getHeight() / bitmap.getWidth();
                            imageHolder.imageView.setLayoutParams(linearParams);
                        }
                    }
                };
                ContentEntity contentItem = (ContentEntity) item;
                String imageUrl = contentItem.getValue();
                // Offline mode swaps the value for OfflineManager's local URL for this trip.
                // imageUrls still holds the original values, which is why the click handler looks
                // up getValue rather than imageUrl.
                if (offline) {
                    imageUrl = OfflineManager.getInstance().toLocalUrl(tripKey, contentItem.getValue());
                }
                CoverImageLoader.getInstance().loadBitmap(context, imageUrl, target);
                imageHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // indexOf returns the first match, so two rows with the same image value
                        // both open the browser at the earlier row's position.
                        int imagePostion = imageUrls.indexOf(((ContentEntity) item).getValue());
                        PhotoBrowserActivity.start(context, imageUrls, imagePostion);
                    }
                });
            }
            break;
            case 2: {
                BibleTextViewHolder textHolder = (BibleTextViewHolder) viewHolder;
                ContentEntity contentItem = (ContentEntity) item;
                textHolder.textView.setTextSize(22);
                textHolder.textView.setTextColor(Color.BLACK);
                textHolder.textView.setHtmlText(contentItem.getValue());
            }
            break;
            case 3: {
                BibleTextViewHolder textHolder = (BibleTextViewHolder) viewHolder;
                ContentEntity contentItem = (ContentEntity) item;
                textHolder.textView.setTextSize(19);
                textHolder.textView.setTextColor(Color.parseColor("#333333"));
                textHolder.textView.setHtmlText(contentItem.getValue());
            }
            break;
            case 4: {
                TrafficViewHolder trafficHolder = (TrafficViewHolder) viewHolder;
                CPlanDetail.DetailContent detailContent = (CPlanDetail.DetailContent) item;
                // sub_type must be numeric text: this parseInt is not guarded, so a null or
                // non-numeric value throws during binding.
                int subType = Integer.parseInt(detailContent.sub_type);
                int iconResId = R.drawable.icon_timeline_traffic_taxi;
                trafficHolder.icon.setImageResource(iconResId);
                // Sub type 7 shows no duration. Any other sub type parses duration as minutes and
                // falls back to 0 on failure; 0 formats to an empty string, which leaves only the
                // 预计 prefix.
                if (subType != 7) {
                    int duration = 0;
                    try {
                        duration = Integer.parseInt(detailContent.duration);
                    } catch (Exception e) {
                    }
                    trafficHolder.durationText.setText("预计" + formatDuration(duration));
                } else {
                    trafficHolder.durationText.setText("");
                }
                // New layout managers and adapters are created on every bind, so a recycled
                // holder's lists are replaced with this segment's.
                LinearLayoutManager horizontalGisLayoutManager
                        = new LinearLayoutManager(context);
                horizontalGisLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                trafficHolder.subTypeList.setLayoutManager(horizontalGisLayoutManager);
                // The sub type list holds a single entry: the timeline type id that TripUtils maps
                // from subType.
                TrafficSubTypeAdapter subTypeAdapter = new TrafficSubTypeAdapter(getTrafficTypes(subType));
                trafficHolder.subTypeList.setAdapter(subTypeAdapter);
                horizontalGisLayoutManager = new LinearLayoutManager(context);
                horizontalGisLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                trafficHolder.arrivalTimeList.setLayoutManager(horizontalGisLayoutManager);
                ArrivalTimeAdapter arrivalAdapter = new ArrivalTimeAdapter();
                trafficHolder.arrivalTimeList.setAdapter(arrivalAdapter);
                List<ArrivalTimeAdapter.ArrivalTimeItem> arrivalItems = new ArrayList<ArrivalTimeAdapter.ArrivalTimeItem>();
                if (arrivalItems.size() > 0) {
                    trafficHolder.arrivalTimeList.setVisibility(View.VISIBLE);
                    arrivalAdapter.setItems(arrivalItems);
                } else {
                    trafficHolder.arrivalTimeList.setVisibility(View.GONE);
                }
                // The first and second POI names go on separate lines. A missing POI shows as an
                // empty line because the helpers catch the failure.
                trafficHolder.startText.setText(getFirstPoiName(detailContent) + "\n" + getSecondPoiName(detailContent));
                trafficHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Tapping the segment only posts an EmptyMarker on the default EventBus;
                        // the outcome depends on whichever subscriber is registered.
                        EventBus.getDefault().post(new EmptyMarker());
                    }
                });
            }
            break;
            case 5: {
                ContentEntity contentItem = (ContentEntity) item;
                EndTextViewHolder textHolder = (EndTextViewHolder) viewHolder;
                textHolder.endText.setText(contentItem.getValue());
            }
            break;
        }
    }

    /**
     * Any exception, such as a null or empty POIs list, yields an empty string so the bind does
     * not fail.
     */
    private String getFirstPoiName(CPlanDetail.DetailContent arrival) {
        try {
            return arrival.POIs.get(0).poi_cname;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as getFirstPoiName but for index 1, so a segment with one POI returns an empty string
     * here.
     */
    private String getSecondPoiName(CPlanDetail.DetailContent arrival) {
        try {
            return arrival.POIs.get(1).poi_cname;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Wraps the mapped type id in a one-element list, which is the form TrafficSubTypeAdapter
     * takes.
     */
    private List<Integer> getTrafficTypes(int postion) {
        List<Integer> subTypes = new ArrayList<Integer>();
        subTypes.add(TripUtils.getTimelineTypeId(postion));
        return subTypes;
    }

    private static final int MINUTES_PER_DAY = 24 * 60;

    /**
     * Splits a minute count into days, hours of the day and leftover minutes, and drops any part
     * that is zero. For example, 1500 gives 1 day, (1500 / 60) % 24 = 1 hour and 0 minutes, so the
     * result is 1天1小时; an input of 0 gives an empty string.
     */
    public static String formatDuration(int duration) {
        int day = duration / MINUTES_PER_DAY;
        int hour = (duration / 60) % (24);
        int min = duration % 60;
        return (day == 0 ? "" : (day + "天"))
                + (hour == 0 ? "" : (hour + "小时"))
                + (min == 0 ? "" : (min + "分钟"));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Entities are typed by their own type string. Every other object, such as a traffic
        // DetailContent, takes the type that TripUtils gives for "trip".
        Object object = items.get(position);
        int type = 0;
        if (object instanceof ContentEntity) {
            type = TripUtils.getBibleContentTypeId(((ContentEntity) object).getType());
        } else {
            type = TripUtils.getBibleContentTypeId("trip");
        }
        return type;
    }

    /**
     * Called when a view created by this adapter has been attached to a window.
     * <p>
     * <p>This can be used as a reasonable signal that the view should be ready for reuse if the
     * bound data has changed.</p>
     *
     * @param holder Holder of the view being attached
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Text holders get an enabled false-then-true toggle each time they are attached,
        // including after being recycled.
        if (holder instanceof BibleTextViewHolder) {
            ((BibleTextViewHolder) holder).textView.setEnabled(false);
            ((BibleTextViewHolder) holder).textView.setEnabled(true);
        }
    }
}
