/*
 * Static slot for one shared AuthApi; it holds null until code assigns it.
 */
package com.dorletix.android.corerest.api;

public class ApiHolder {

    public static AuthApi authApi;

}
