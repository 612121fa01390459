/*
 * An empty public class in the diet view package with no members.
 */
package com.dorletix.android.dorletix.trip.view.diet;

public class DietPlaceholder {
}
