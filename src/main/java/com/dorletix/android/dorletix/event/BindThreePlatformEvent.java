package com.dorletix.android.dorletix.event;

/**
 * The outcome of binding a third-party account (ThirdPartyLogin → PersonalDetailActivity).
 */
public class BindThreePlatformEvent {

    /** The nickname of the bound account. */
    public final String user;
    private final boolean success;

    public BindThreePlatformEvent(String user, boolean success) {
        this.user = user;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
