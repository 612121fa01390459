/*
 * A public class with no fields, methods or declared constructor.
 */
package com.dorletix.android.dorletixBase.util;

public class ReservedHolder {

}
