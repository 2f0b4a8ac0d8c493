package com.a.a.a;

import com.google.protobuf.nano.MessageNano;

/**
 * Serializes messages for the packet bodies.
 */
public final class ProtoUtil {

    private ProtoUtil() {
    }

    public static byte[] toByteArray(MessageNano msg) {
        return MessageNano.toByteArray(msg);
    }
}
