package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;

/**
 * Asks the shared-trips screen to share one trip's pictures (TripItemViewHolder →
 * MineDoashareActivity / MineDoashareFragment).
 */
public class ShareDoaEvent {

    public final ShareTripDOAMode tripsMode;

    public ShareDoaEvent(ShareTripDOAMode tripsMode) {
        this.tripsMode = tripsMode;
    }
}
