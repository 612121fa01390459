/*
 * Mutable boolean holder whose value can be changed through a shared reference.
 */
package com.dorletix.android.common.flag;

public class Flag {
    public boolean value;

    public Flag(boolean value) {
        this.value = value;
    }
}
