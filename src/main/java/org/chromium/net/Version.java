/*
 * Builds a version string from the release number, an @ sign and an eight-character change prefix.
 */
package org.chromium.net;

public class Version {
    public static final String LAST_CHANGE = "56dfbd0755a72d49e9ea748c14b01706b7df4ef5";
    public static final String CRONET_VERSION = "50.0.2661.89";

    public static String getVersion() {
        return CRONET_VERSION + "@" + LAST_CHANGE.substring(0, 8);
    }
}
