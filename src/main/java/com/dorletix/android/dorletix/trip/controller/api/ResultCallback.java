/*
 * Callback contract reporting a query's result or its failure, each with an int code.
 */
package com.dorletix.android.dorletix.trip.controller.api;

public interface ResultCallback<T> {

        void onResult(int code, T queryResult);

        void onFailure(int code, T result, Throwable throwable);
    }
