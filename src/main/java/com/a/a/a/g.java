package com.a.a.a;

import java.io.IOException;

/**
 * Wire format constants and helpers of the message classes.
 */
public final class g {

    static final int WIRETYPE_VARINT = 0;
    static final int WIRETYPE_FIXED64 = 1;
    static final int WIRETYPE_LENGTH_DELIMITED = 2;
    static final int WIRETYPE_START_GROUP = 3;
    static final int WIRETYPE_END_GROUP = 4;
    static final int WIRETYPE_FIXED32 = 5;

    static final int TAG_TYPE_BITS = 3;
    static final int TAG_TYPE_MASK = (1 << TAG_TYPE_BITS) - 1;

    /** Empty byte array, the default of bytes fields. */
    public static final byte[] h = new byte[0];

    /** Empty array of byte arrays, the default of repeated bytes fields. */
    public static final byte[][] g = new byte[0][];

    private g() {
    }

    static int getTagWireType(int tag) {
        return tag & TAG_TYPE_MASK;
    }

    static int getTagFieldNumber(int tag) {
        return tag >>> TAG_TYPE_BITS;
    }

    static int makeTag(int fieldNumber, int wireType) {
        return (fieldNumber << TAG_TYPE_BITS) | wireType;
    }

    /**
     * Skips an unknown field whose tag has just been read.
     *
     * @return false when the tag ends a group (the message ends there), true otherwise
     */
    public static boolean a(a_2 input, int tag) throws IOException {
        return input.skipField(tag);
    }

    /**
     * Counts how many times the repeated field with the given tag occurs in a row, starting with the
     * occurrence whose tag has just been read, and leaves the input where it was.
     */
    public static int b(a_2 input, int tag) throws IOException {
        int arrayLength = 1;
        int startPos = input.getPosition();
        input.skipField(tag);
        while (input.a() == tag) {
            input.skipField(tag);
            arrayLength++;
        }
        input.rewindToPosition(startPos);
        return arrayLength;
    }
}
