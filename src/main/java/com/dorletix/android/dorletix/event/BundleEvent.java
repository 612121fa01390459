/*
 * Event object that holds one Android Bundle, set at construction and readable or replaceable
 * later.
 */
package com.dorletix.android.dorletix.event;

import android.os.Bundle;

public class BundleEvent {

    private Bundle bundle;
    public BundleEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
