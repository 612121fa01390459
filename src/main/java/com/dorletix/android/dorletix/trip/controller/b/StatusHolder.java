/*
 * Mutable int status, 0 by default, reachable through the field or the getter and setter.
 */
package com.dorletix.android.dorletix.trip.controller.b;

public class StatusHolder {
    public int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
