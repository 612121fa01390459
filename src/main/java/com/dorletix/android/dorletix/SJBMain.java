/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorletix.android.dorletix;

public class SJBMain{}
