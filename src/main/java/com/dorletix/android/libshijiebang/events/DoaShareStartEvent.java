package com.dorletix.android.libshijiebang.events;

/**
 * Sharing of a trip day started from the poa at poaPosition.
 */
public class DoaShareStartEvent {

    public final int poaPosition;

    public DoaShareStartEvent(int poaPosition) {
        this.poaPosition = poaPosition;
    }
}
