/*
 * Mutable box for one int, set from the constructor argument.
 */
package com.dorletix.googlemap.holder;

public class Holder {
    public int value;

    public Holder(int space) {
        value = space;
    }
}
