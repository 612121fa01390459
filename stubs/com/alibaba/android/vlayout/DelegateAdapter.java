/*
 * STAND-IN for vlayout's DelegateAdapter (see LayoutHelper): one RecyclerView adapter made of a
 * list of section adapters, one after the other. View types and positions are mapped to the
 * section that owns them; each section's LayoutHelper decides its span size, item count, padding,
 * gaps, background and item aspect ratio.
 */
package com.alibaba.android.vlayout;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import java.util.ArrayList;
import java.util.List;

public class DelegateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** A section: a plain RecyclerView adapter that also says how it is laid out. */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();
    }

    private static final int TYPE_SHIFT = 1000;

    private final List<Adapter> adapters = new ArrayList<>();
    private final List<LayoutHelper> helpers = new ArrayList<>();
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public DelegateAdapter(VirtualLayoutManager layoutManager) {
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int section = sectionOf(position);
                if (section < 0) {
                    return VirtualLayoutManager.TOTAL_SPANS;
                }
                LayoutHelper helper = helpers.get(section);
                int columns = helper.getSpanCount();
                if (helper instanceof GridLayoutHelper && ((GridLayoutHelper) helper).isAutoExpand()) {
                    int count = countOf(section);
                    int inSection = position - offsetOf(section);
                    int lastRowStart = count - count % columns;
                    if (count % columns != 0 && inSection >= lastRowStart) {
                        columns = count - lastRowStart;
                    }
                }
                return VirtualLayoutManager.TOTAL_SPANS / columns;
            }
        });
    }

    /**
     * The flag is ignored in this stub, and view types are always offset per section; in vlayout,
     * passing true lets sections share view types.
     */
    public DelegateAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType) {
        this(layoutManager);
    }

    public void setAdapters(List<Adapter> newAdapters) {
        for (Adapter adapter : adapters) {
            adapter.unregisterAdapterDataObserver(observer);
        }
        adapters.clear();
        helpers.clear();
        if (newAdapters != null) {
            for (Adapter adapter : newAdapters) {
                adapters.add(adapter);
                helpers.add(adapter.onCreateLayoutHelper());
                adapter.registerAdapterDataObserver(observer);
            }
        }
        notifyDataSetChanged();
    }

    public void clear() {
        setAdapters(null);
    }

    public int getAdaptersCount() {
        return adapters.size();
    }

    private int countOf(int section) {
        int count = adapters.get(section).getItemCount();
        int limit = helpers.get(section).getItemCount();
        return limit >= 0 ? Math.min(limit, count) : count;
    }

    /** The section of a global position, or -1. */
    int sectionOf(int position) {
        int start = 0;
        for (int i = 0; i < adapters.size(); i++) {
            int count = countOf(i);
            if (position < start + count) {
                return i;
            }
            start += count;
        }
        return -1;
    }

    private int offsetOf(int section) {
        int start = 0;
        for (int i = 0; i < section; i++) {
            start += countOf(i);
        }
        return start;
    }

    @Override
    public int getItemCount() {
        int total = 0;
        for (int i = 0; i < adapters.size(); i++) {
            total += countOf(i);
        }
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        int section = sectionOf(position);
        int local = position - offsetOf(section);
        return section * TYPE_SHIFT + adapters.get(section).getItemViewType(local);
    }

    @Override
    @SuppressWarnings("unchecked")
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int section = viewType / TYPE_SHIFT;
        return adapters.get(section).onCreateViewHolder(parent, viewType - section * TYPE_SHIFT);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int section = sectionOf(position);
        int local = position - offsetOf(section);
        adapters.get(section).onBindViewHolder(holder, local);
        LayoutHelper helper = helpers.get(section);
        if (holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            // section padding on the outer items, grid gaps between items
            int columns = helper.getSpanCount();
            int count = countOf(section);
            int[] pad = helper.getPadding();
            int hGap = helper instanceof GridLayoutHelper ? ((GridLayoutHelper) helper).getHGap() : 0;
            int vGap = helper instanceof GridLayoutHelper ? ((GridLayoutHelper) helper).getVGap() : 0;
            int column = local % columns;
            int row = local / columns;
            int lastRow = (count - 1) / columns;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
            mlp.leftMargin = column == 0 ? pad[0] : hGap / 2;
            mlp.rightMargin = column == columns - 1 ? pad[2] : hGap / 2;
            mlp.topMargin = row == 0 ? pad[1] : vGap;
            mlp.bottomMargin = row == lastRow ? pad[3] : 0;
            holder.itemView.setLayoutParams(mlp);
        }
        if (helper.getBgColor() != 0) {
            holder.itemView.setBackgroundColor(helper.getBgColor());
        }
        final float ratio = helper.getAspectRatio();
        if (!Float.isNaN(ratio) && ratio > 0) {
            final int spans = helper.getSpanCount();
            final View item = holder.itemView;
            item.post(new Runnable() {
                @Override
                public void run() {
                    View parent = (View) item.getParent();
                    if (parent == null) {
                        return;
                    }
                    ViewGroup.LayoutParams lp = item.getLayoutParams();
                    lp.height = (int) (parent.getWidth() / spans / ratio);
                    item.setLayoutParams(lp);
                }
            });
        }
    }
}
