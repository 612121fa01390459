/*
 * Immutable outcome holding an int code, optional data and optional message, built only through
 * the static factories because the constructor is private.
 */
package com.dorletix.android.dorletix.trip.controller.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class TripResult<T> {
    @NonNull
    public final int code;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    private TripResult(@NonNull int code, @Nullable T data, @Nullable String message) {
        this.code = code;
        this.data = data;
        this.message = message;
    }

    /**
     * Code 0, with no message.
     */
    public static <T> TripResult<T> success(@NonNull T data) {
        return new TripResult<>(0, data, null);
    }

    public static <T> TripResult<T> withCode(int code, @NonNull T data) {
        return new TripResult<>(code, data, null);
    }

    /**
     * Code alone; data and message are both null.
     */
    public static <T> TripResult<T> withCodeOnly(int code) {
        return new TripResult<>(code, null, null);
    }

    /**
     * Always code 1, carrying the message and the optional data.
     */
    public static <T> TripResult<T> withMessage(String message, @Nullable T data) {
        return new TripResult<>(1, data, message);
    }

    public static <T> TripResult<T> create(int code, String message, @Nullable T data) {
        return new TripResult<>(code, data, message);
    }

    /**
     * Code 10, with data only and no message.
     */
    public static <T> TripResult<T> warning(@Nullable T data) {
        return new TripResult<>(10, data, null);
    }
}
