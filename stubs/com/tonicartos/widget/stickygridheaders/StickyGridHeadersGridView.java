/*
 * Unlike the library, this grid lays each header out as an ordinary cell in the adapter's own
 * rows. The wrapping adapter turns each run of items that share a header id into a header row
 * followed by those items, and pads both the header row and the section's last row with blank
 * cells. It rebuilds that cell list when the inner data changes, and also when a measure pass
 * finds a column count other than the one it was built for.
 */
package com.tonicartos.widget.stickygridheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the StickyGridHeaders library's grid (not served on Maven Central): a GridView in
 * which every section of a StickyGridHeadersSimpleAdapter starts on a new row under its header,
 * which spans the whole row. Blank cells fill the rest of a header row and of a section's last
 * row. The header does not stay pinned while scrolling.
 */
public class StickyGridHeadersGridView extends GridView {

    private static final int DEFAULT_COLUMNS = 4;

    private SectionAdapter sectionAdapter;

    public StickyGridHeadersGridView(Context context) {
        super(context);
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }

    public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClipChildren(false);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any adapter that is not a StickyGridHeadersSimpleAdapter goes to GridView unwrapped, so
        // no header rows are laid out; the library wraps every adapter it is given.
        if (adapter instanceof StickyGridHeadersSimpleAdapter) {
            sectionAdapter = new SectionAdapter((StickyGridHeadersSimpleAdapter) adapter);
            super.setAdapter(sectionAdapter);
        } else {
            sectionAdapter = null;
            super.setAdapter(adapter);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (sectionAdapter != null && columns() != sectionAdapter.columns) {
            sectionAdapter.rebuild();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : DEFAULT_COLUMNS;
    }

    private int rowWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private static final int HEADER = 0;
    private static final int HEADER_FILL = 1;
    private static final int ITEM = 2;
    private static final int ITEM_FILL = 3;

    /**
     * kind, and the item position it stands for (the section's first item for a header, the row's
     * last item for a blank).
     */
    private static final class Cell {
        final int kind;
        final int position;

        Cell(int kind, int position) {
            this.kind = kind;
            this.position = position;
        }
    }

    /**
     * A header laid out across the grid's width from the first column.
     */
    private final class HeaderCell extends FrameLayout {
        HeaderCell(Context context) {
            super(context);
            setClipChildren(false);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            View child = getChildAt(0);
            int height = 0;
            if (child != null) {
                child.measure(MeasureSpec.makeMeasureSpec(Math.max(rowWidth(), 0), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = child.getMeasuredHeight();
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            View child = getChildAt(0);
            if (child != null) {
                child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
            }
        }
    }

    private final class SectionAdapter extends BaseAdapter {

        private final StickyGridHeadersSimpleAdapter inner;
        private final List<Cell> cells = new ArrayList<>();
        int columns;

        SectionAdapter(StickyGridHeadersSimpleAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    build();
                    notifyDataSetInvalidated();
                }
            });
            build();
        }

        private void build() {
            columns = columns();
            cells.clear();
            int n = inner.getCount();
            int i = 0;
            while (i < n) {
                long header = inner.getHeaderId(i);
                cells.add(new Cell(HEADER, i));
                for (int c = 1; c < columns; c++) {
                    cells.add(new Cell(HEADER_FILL, i));
                }
                int count = 0;
                while (i < n && inner.getHeaderId(i) == header) {
                    cells.add(new Cell(ITEM, i));
                    i++;
                    count++;
                }
                for (int c = count % columns; c != 0 && c < columns; c++) {
                    cells.add(new Cell(ITEM_FILL, i - 1));
                }
            }
        }

        void rebuild() {
            build();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            Cell cell = cells.get(position);
            return cell.kind == ITEM ? inner.getItem(cell.position) : null;
        }

        @Override
        public long getItemId(int position) {
            Cell cell = cells.get(position);
            return cell.kind == ITEM ? inner.getItemId(cell.position) : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            Cell cell = cells.get(position);
            return cell.kind == ITEM && inner.isEnabled(cell.position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            Cell cell = cells.get(position);
            int base = inner.getViewTypeCount();
            switch (cell.kind) {
                case HEADER:
                    return base;
                case HEADER_FILL:
                    return base + 1;
                case ITEM_FILL:
                    return base + 2;
                default:
                    return inner.getItemViewType(cell.position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Cell cell = cells.get(position);
            switch (cell.kind) {
                case ITEM:
                    return inner.getView(cell.position, convertView, parent);
                case HEADER:
                    return wrap(convertView instanceof HeaderCell ? (FrameLayout) convertView
                            : new HeaderCell(parent.getContext()), cell, true, View.VISIBLE);
                case HEADER_FILL:
                    // an invisible copy of the header gives the blank the header's height
                    return wrap(convertView instanceof HeaderCell ? (FrameLayout) convertView
                            : new HeaderCell(parent.getContext()), cell, true, View.INVISIBLE);
                default:
                    // an invisible copy of the row's last item gives the blank the row's height
                    return wrap(convertView instanceof FrameLayout ? (FrameLayout) convertView
                            : new FrameLayout(parent.getContext()), cell, false, View.INVISIBLE);
            }
        }

        private View wrap(FrameLayout holder, Cell cell, boolean header, int visibility) {
            View old = holder.getChildCount() > 0 ? holder.getChildAt(0) : null;
            View content = header ? inner.getHeaderView(cell.position, old, holder)
                    : inner.getView(cell.position, null, holder);
            if (content != old) {
                holder.removeAllViews();
                holder.addView(content);
            }
            content.setVisibility(visibility);
            return holder;
        }
    }
}
