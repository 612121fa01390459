/*
 * Holds one index; the constructor always overwrites the -1 field default.
 */
package com.dorletix.android.libshijiebang.events;

public class SNSSelectEvent {
    public int poaIndex = -1;

    public SNSSelectEvent(int poaIndex){
        this.poaIndex = poaIndex;
    }
}
