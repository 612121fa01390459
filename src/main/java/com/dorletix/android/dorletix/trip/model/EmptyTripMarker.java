/*
 * Declares an empty class with no fields, methods or state.
 */
package com.dorletix.android.dorletix.trip.model;

public class EmptyTripMarker {
}
