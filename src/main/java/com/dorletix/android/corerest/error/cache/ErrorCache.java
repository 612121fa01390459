package com.dorletix.android.corerest.error.cache;

/**
 * The error cache under the name error.ErrorReporter uses; all members are those of
 * {@link ErrorReporter} in this package.
 */
public class ErrorCache extends ErrorReporter {
}
