/*
 * Reports an SVG map load: success after the drawable is set, or the failure.
 */
package com.dorletix.googlemap.imagemap;

public interface LoadCallback {
    void onSuccess();
    void onError(Exception e);
}
