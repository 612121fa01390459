/*
 * Drives a two-level list of trips and their per-day DOA entries, stored as one flat list of rows.
 * Construction wraps each trip in a TripDoaItem header row. A child row exists in the list only
 * while its trip is expanded. The nodeListener, handed to every bound TripItemViewHolder, splices
 * a trip's children in right after the header on expand and cuts them out on collapse. Rows are
 * found by their trip id plus their first DOA's day, both when expanding and when upload progress
 * events arrive. Every change to the list is followed by the matching notify call so RecyclerView
 * stays in step.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletix.android.libshijiebang.imageupload.ImageUploadEvent;
import com.dorletix.android.libshijiebang.pojo.sns.MineDoaTripsMode;
import com.dorletix.android.dorletix.R;

import java.util.ArrayList;
import java.util.List;

public class DoaShareAdapter extends RecyclerView.Adapter<BaseDoaViewHolder> {
    private Context context;
    private List<ShareListItem> items;
    /**
     * Called by a trip row before it flips its own expanded flag, so these methods see the
     * pre-click state.
     */
    private TripExpandListener nodeListener = new TripExpandListener() {
        @Override
        public void onExpand(ShareListItem item) {
            // The header's current position is looked up rather than stored, because earlier
            // expansions above it shift it.
            int index = indexOfTrip((TripDoaItem) item);
            List<TripDoaItem> children = item.getChildren();
            if (children == null) {
                return;
            }
            // Children go directly below the header; for a header at 2 with 3 children, rows 3 to
            // 5 are inserted.
            insertItems(children, index + 1);
            if (expandCallback != null) {
                expandCallback.onScrollToPosition(index);
            }
        }

        @Override
        public void onCollapse(ShareListItem item) {
            int index = indexOfTrip((TripDoaItem) item);
            if (item.getChildren() == null) {
                return;
            }
            // Removes exactly as many rows as the trip owns, starting just below the header.
            removeRange(index + 1, item.getChildCount());
        }
    };
    /**
     * Optional; when null, expanding only inserts rows and nothing scrolls.
     */
    private OnScrollToPositionListener expandCallback;

    @Override
    public void onBindViewHolder(BaseDoaViewHolder holder, int position) {
        bindItemHolder(holder, position);
    }

    @Override
    public BaseDoaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * datas must not be null, since it is iterated directly; only header rows are created here.
     */
    public DoaShareAdapter(Context context, List<MineDoaTripsMode> datas) {
        this.context = context;
        this.items = new ArrayList<>();
        for (MineDoaTripsMode trip : datas) {
            TripDoaItem item = new TripDoaItem();
            item.bindTrip(trip);
            items.add(item);
        }
    }

    public void setExpandCallback(OnScrollToPositionListener callback) {
        this.expandCallback = callback;
    }

    /**
     * Every branch inflates the same layout and differs only in the type given to the holder;
     * unknown types fall back to a trip holder.
     */
    public BaseDoaViewHolder createItemHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TripItemViewHolder.TYPE_TRIP:
                View v = LayoutInflater.from(context).inflate(R.layout.item_sns_doashare_trip, parent, false);
                return new TripItemViewHolder(context, v, TripItemViewHolder.TYPE_TRIP);
            case TripItemViewHolder.TYPE_CHILD:
                v = LayoutInflater.from(context).inflate(R.layout.item_sns_doashare_trip, parent, false);
                return new TripItemViewHolder(context, v, TripItemViewHolder.TYPE_CHILD);
            default:
                v = LayoutInflater.from(context).inflate(R.layout.item_sns_doashare_trip, parent, false);
                return new TripItemViewHolder(context, v, TripItemViewHolder.TYPE_TRIP);
        }
    }

    /**
     * Both known types share the same holder class, so they share one bind path.
     */
    public void bindItemHolder(BaseDoaViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TripItemViewHolder.TYPE_TRIP:
            case TripItemViewHolder.TYPE_CHILD:
                ((TripItemViewHolder) holder).bind((TripDoaItem) items.get(position), position, nodeListener);
            default:
                break;

        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Each removal at start shifts the next row down into start, so the same index is removed
     * count times. One range notification is sent after all the removals.
     */
    protected void removeRange(int start, int count) {
        for (int i = 0; i < count; i++) {
            items.remove(start);
        }
        notifyItemRangeRemoved(start, count);
    }

    /**
     * Returns the first row whose tid and firstDoa.day both equal the given item's, or -1 when no
     * row matches.
     */
    protected int indexOfTrip(TripDoaItem trip) {
        for (int i = 0; i < items.size(); i++) {
            TripDoaItem temp = (TripDoaItem) items.get(i);
            if (trip.isSameDay(temp)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }


    public void insertItem(ShareListItem item, int position) {
        items.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * Positions are in flat-list terms, so position 0 puts the rows before every header.
     */
    public void insertItems(List<TripDoaItem> beans, int position) {
        items.addAll(position, beans);
        notifyItemRangeInserted(position, beans.size());
    }

    /**
     * Out-of-range positions are ignored without error.
     */
    public void removeItemAt(int position) {
        if (position >= 0 && position < items.size()) {
            if (items.get(position).getType() == TripItemViewHolder.TYPE_TRIP && items.get(position).isExpanded()) {
                // an expanded trip is removed together with its visible children
                int count = items.get(position).getChildCount() + 1;
                for (int i = 0; i < count; i++) {
                    items.remove(position);
                }
                notifyItemRangeRemoved(position, count);
            } else {
                items.remove(position);
                notifyItemRemoved(position);
            }
        }
    }

    /**
     * Scans every row instead of stopping at the first hit, so each row matching both the trip id
     * and the day gets the new progress and is redrawn.
     */
    public void onUploadProgress(ImageUploadEvent event) {
        for (int i = 0 ; i < items.size(); i++) {
            TripDoaItem item = (TripDoaItem)items.get(i);
            if (event.tid == item.tid && event.day == item.firstDoa.day) {
                item.uploadProgress = event.progress;
                items.set(i, item);
                notifyItemChanged(i);
            }
        }
    }

    /** Told which row to bring to the top after a trip opened its rows. */
    public interface OnScrollToPositionListener {
        void onScrollToPosition(int position);
    }
}
