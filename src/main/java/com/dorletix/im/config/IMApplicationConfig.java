/*
 * Keeps the protocol Version in a mutable static field that starts at DEFAULT_VERSION and is
 * returned by getVersion.
 */
package com.dorletix.im.config;

import com.dorletix.messaging.protocol.Version;

public class IMApplicationConfig {
	public static Version DEFAULT_VERSION=Version.ONE;
	public static Version version=DEFAULT_VERSION;

    public static Version getVersion() {
        return version;
    }

}
