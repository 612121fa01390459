package com.dorletix.android.corerest;

import android.app.Application;

public class CoreApp {

    /**
     * Public and unset here; it stays null until some caller assigns it.
     */
    public static Application application;

    /**
     * The same application under the name some callers read; set with application.
     */
    public static Application app;
}
