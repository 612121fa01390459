package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.sns.ShareTripDOAMode;

/**
 * The share icon of a shared trip was tapped (ShareTripAdapter).
 */
public class ShareTripEvent {
    public final ShareTripDOAMode shareTrip;

    public ShareTripEvent(ShareTripDOAMode shareTrip) {
        this.shareTrip = shareTrip;
    }
}
