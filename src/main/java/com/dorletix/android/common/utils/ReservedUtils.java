/*
 * Declares an empty public class with no members, state or behavior.
 */
package com.dorletix.android.common.utils;

public class ReservedUtils {}
