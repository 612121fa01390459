package com.dorletix.android.corerest;

import android.app.Application;

public class CoreApp {

    /**
     * Public and unset here; it stays null until some caller assigns it.
     */
    public static Application application;
}
