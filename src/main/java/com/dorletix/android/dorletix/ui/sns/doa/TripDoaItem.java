/*
 * Models one row of the share list: either a trip header or one of its day entries. bindTrip turns
 * a trip's DOA list into a header that shows the first DOA, plus one child item for each remaining
 * DOA. Every child carries the trip's id, and each DOA gets tripId stamped on it so later screens
 * can tell which trip it belongs to.
 */
package com.dorletix.android.dorletix.ui.sns.doa;

import com.dorletix.android.libshijiebang.pojo.sns.MineDoaTripsMode;
import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;

import java.util.ArrayList;
import java.util.List;

public class TripDoaItem extends ShareListItem {
    //这里这个TripDoaItem既可以是小结点，也可以是根节点

    public ShareTripDOAMode firstDoa;
    /**
     * Only filled on header items; children leave it null.
     */
    public String tripTitle;
    public List<TripDoaItem> children;
    /**
     * A percentage from upload events; the row shows it only when it is strictly between 0 and
     * 100.
     */
    public int uploadProgress;
    public int tid;


    public void bindTrip(MineDoaTripsMode mode) {
        // A null trip or DOA list leaves the item unfilled.
        if (mode == null || mode.getDoas() == null) {
            return;
        }
        fillHeader(mode);
        buildChildren(mode.getDoas());
    }

    private void fillHeader(MineDoaTripsMode mode) {
        type = 0;
        tripTitle = mode.getTripTitle();
        tid = mode.getTid();
        if(mode.getDoas() != null && mode.getDoas().size() >0){
            firstDoa = mode.getDoas().get(0);
            firstDoa.tripId = tid;
        }
    }


    /**
     * With 4 DOAs, the header shows DOA 0 and three type-1 children hold DOAs 1 to 3. With one DOA
     * or none, children stays null.
     */
    private void buildChildren(List<ShareTripDOAMode> items) {
        if (items.size() <= 1) {
            return;
        }

        children = new ArrayList<>();

        // the first DOA belongs to the trip node itself, the rest become child nodes
        for (int i = 1; i < items.size(); i++) {
            TripDoaItem item = new TripDoaItem();
            item.tid = tid;
            item.type = 1;
            item.firstDoa = items.get(i);
            item.firstDoa.tripId = tid;
            children.add(item);
        }
    }

    @Override
    public List<TripDoaItem> getChildren() {
        return children;
    }

    @Override
    public int getChildCount() {
        // Returns -1 when there are no children, which separates "none built" from an empty list.
        if (children == null) {
            return -1;
        } else {
            return children.size();
        }
    }

    /**
     * Both items need a non-null firstDoa; two rows match when their trip id and DOA day are
     * equal.
     */
    public boolean isSameDay(TripDoaItem doa) {
        return this.tid == doa.tid && this.firstDoa.day == doa.firstDoa.day;
    }
}
