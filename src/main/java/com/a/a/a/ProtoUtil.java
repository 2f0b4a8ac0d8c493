package com.a.a.a;

/**
 * Serializes messages for the packet bodies.
 */
public final class ProtoUtil {

    private ProtoUtil() {
    }

    public static byte[] toByteArray(e_2 msg) {
        return e_2.toByteArray(msg);
    }
}
