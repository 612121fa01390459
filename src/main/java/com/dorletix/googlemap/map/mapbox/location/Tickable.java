/*
 * Package-private interface whose implementers expose one no-argument tick method.
 */
package com.dorletix.googlemap.map.mapbox.location;

interface Tickable {
    void tick();
}
