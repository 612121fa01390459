/*
 * Callback handed to loadMap, loadImage and onSourceChanged to report completion.
 */
package com.dorletix.googlemap.map;

public interface OnCompleteCallback {
    void onComplete();
}
