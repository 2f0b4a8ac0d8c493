/*
 * Lists the protocols a response can report, each with its wire name for lookup and printing, and
 * maps okhttp's protocol constants onto them.
 */
package com.baidu.ultranet;

import java.io.IOException;

/**
 * The protocols a response can come over.
 */
public enum Protocol {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    SPDY_3("spdy/3.1"),
    HTTP_2("h2");

    private final String protocol;

    Protocol(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Exact, case-sensitive match on the wire name, such as h2 for HTTP_2; an unknown or null name
     * throws IOException.
     */
    public static Protocol get(String protocol) throws IOException {
        for (Protocol p : values()) {
            if (p.protocol.equals(protocol)) {
                return p;
            }
        }
        throw new IOException("Unexpected protocol: " + protocol);
    }

    static Protocol of(okhttp3.Protocol protocol) {
        if (protocol == null) {
            return null;
        }
        // okhttp's prior-knowledge HTTP/2 counts as HTTP_2, and every constant not listed,
        // HTTP_1_1 included, falls to HTTP_1_1.
        switch (protocol) {
            case HTTP_1_0:
                return HTTP_1_0;
            case SPDY_3:
                return SPDY_3;
            case HTTP_2:
            case H2_PRIOR_KNOWLEDGE:
                return HTTP_2;
            default:
                return HTTP_1_1;
        }
    }

    @Override
    public String toString() {
        return protocol;
    }
}
