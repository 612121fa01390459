/*
 * Holds one Android Bundle reference given at construction; the getter and setter read or replace
 * that same reference.
 */
package com.dorletix.android.dorletix.event;

import android.os.Bundle;

public class BundleHolderEvent {

    private Bundle bundle;

    public BundleHolderEvent(Bundle bundle) {
        this.bundle = bundle;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
