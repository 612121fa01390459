/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorletix.android.libshijiebang.asyncTools.a;

public class ReservedMediaHelper {}
