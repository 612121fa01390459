/*
 * Mutable boolean flag, false by default, readable through the public field or getFlag.
 */
package com.dorletix.android.dorletix.trip.controller.b;

public class FlagHolder {
    public boolean flag;

    public boolean getFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
