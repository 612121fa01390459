/*
 * Holds the shared default status code, which is 1 here.
 */
package com.dorletix.im.constants;

public class StatusCodes {
    public static final int DEFAULT_CODE = 1;
}
