/*
 * Returns the JVM's http.agent system property, or null when it is not set.
 */
package com.dorletix.android.dorletixBase.util;

/**
 * UserAgent
 */
public class UserAgent {
    public static String getUserAgent(){
        return System.getProperty("http.agent");
    }
}
