package com.a.a.a;

import java.io.IOException;

/**
 * Base of the protocol buffer message classes.
 */
public abstract class e_2 {

    protected volatile int cachedSize = -1;

    /** Size computed by the last {@link #getSerializedSize()}, computing it if not done yet. */
    public int getCachedSize() {
        if (cachedSize < 0) {
            getSerializedSize();
        }
        return cachedSize;
    }

    public int getSerializedSize() {
        int size = computeSerializedSize();
        cachedSize = size;
        return size;
    }

    /** Size of the fields of this message; subclasses add theirs to it. */
    protected int computeSerializedSize() {
        return 0;
    }

    /** Writes the fields of this message; subclasses write theirs before calling it. */
    public void writeTo(b_2 output) throws IOException {
    }

    public abstract e_2 mergeFrom(a_2 input) throws IOException;

    public static byte[] toByteArray(e_2 msg) {
        byte[] result = new byte[msg.getSerializedSize()];
        try {
            b_2 output = b_2.newInstance(result);
            msg.writeTo(output);
            output.checkNoSpaceLeft();
        } catch (IOException e) {
            throw new RuntimeException("Serializing to a byte array threw an IOException (should never happen).", e);
        }
        return result;
    }

    public static <T extends e_2> T mergeFrom(T msg, byte[] data) throws d_2 {
        return mergeFrom(msg, data, 0, data.length);
    }

    public static <T extends e_2> T mergeFrom(T msg, byte[] data, int off, int len) throws d_2 {
        try {
            a_2 input = a_2.newInstance(data, off, len);
            msg.mergeFrom(input);
            input.checkLastTagWas(0);
            return msg;
        } catch (d_2 e) {
            throw e;
        } catch (IOException e) {
            throw new RuntimeException("Reading from a byte array threw an IOException (should never happen).", e);
        }
    }
}
