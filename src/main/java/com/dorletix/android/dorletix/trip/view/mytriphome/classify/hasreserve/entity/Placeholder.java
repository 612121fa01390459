/*
 * An empty class with no fields, constructors or methods.
 */
package com.dorletix.android.dorletix.trip.view.mytriphome.classify.hasreserve.entity;

public class Placeholder {
}
