/*
 * Single process-wide Observable through which DownloadService tells registered observers that a
 * download batch completed.
 */
package com.dorletix.android.common.download;

import java.util.Observable;

public class DownloadNotifier extends Observable {
    private static class SingletonHolder {
        private static DownloadNotifier INSTANCE = new DownloadNotifier();
    }

    private DownloadNotifier() {
    }

    public static DownloadNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Observable only notifies observers after setChanged, so that call comes first; observers
     * receive a null argument.
     */
    @Override
    public void notifyObservers() {
        setChanged();
        notifyObservers(null);
    }
}
