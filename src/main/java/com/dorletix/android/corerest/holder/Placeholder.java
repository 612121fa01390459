/*
 * An empty class with no fields or methods.
 */
package com.dorletix.android.corerest.holder;

public class Placeholder {
}
