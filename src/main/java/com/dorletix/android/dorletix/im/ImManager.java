/*
 * Singleton whose one instance is built when getInstance first touches the nested holder class;
 * the JVM initializes that class once, so this is thread-safe.
 */
package com.dorletix.android.dorletix.im;

public class ImManager {

    public static ImManager getInstance() {
        return InstanceHolder.instance;
    }

    private ImManager() {
    }

    private static class InstanceHolder {
        public static ImManager instance = new ImManager();
    }

    public void release() {
    }
}
