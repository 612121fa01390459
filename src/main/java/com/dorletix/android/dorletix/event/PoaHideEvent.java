package com.dorletix.android.dorletix.event;

import com.dorletix.android.libshijiebang.pojo.sns.ShareDOAPOAMode;

/**
 * Hides one POA from the shared trip (→ ShareDOAPOAListActivity, which moves it to the hidden list).
 */
public class PoaHideEvent {

    public final ShareDOAPOAMode poa;

    public PoaHideEvent(ShareDOAPOAMode poa) {
        this.poa = poa;
    }
}
