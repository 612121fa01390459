/*
 * Returns the runtime's http.agent system property as the device user agent, or null when it is
 * unset.
 */
package com.dorletix.android.dorletixBase.utils;

public class SystemProUtils {
    /***
     * 获取设备当前的UA值
     *
     * @return String 设备当前的UA值
     */
    public static String getUserAgent() {
        return System.getProperty("http.agent");
    }
}
