/*
 * Wraps one string that the constructor sets in a public, mutable field.
 */
package com.dorletix.android.libshijiebang.events;

public class PrivilegEvent {
    public String info;

    public PrivilegEvent(String info) {
        this.info = info;
    }
}
