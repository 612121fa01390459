/*
 * Holds the protocol version in use; it starts at Version.ONE and can be changed through the
 * public field.
 */
package com.dorletix.im.constants;

import com.dorletix.messaging.protocol.Version;

public class ProtocolConfig {
    public static Version DEFAULT_VERSION = Version.ONE;
    public static Version currentVersion = DEFAULT_VERSION;
    public static Version getVersion() {
        return currentVersion;
    }
}
