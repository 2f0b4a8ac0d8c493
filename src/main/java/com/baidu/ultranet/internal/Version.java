/*
 * Prefixes okhttp's own User-Agent with "ultranet/", so one string names both libraries.
 */
package com.baidu.ultranet.internal;

/**
 * The library's User-Agent.
 */
public final class Version {
    private Version() {
    }

    public static String userAgent() {
        return "ultranet/" + okhttp3.internal.Version.userAgent();
    }
}
