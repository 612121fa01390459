/*
 * Declares an empty public class with no fields, constructors or methods of its own.
 */
package com.dorletix.android.dorletix.utils;

public class CacheAPI {
}
