/*
 * Signals input that is not valid protocol buffer data, raised by a_2 while decoding and passed on
 * by e_2.mergeFrom. The static factories give one fixed message per kind of failure: truncation,
 * negative length, bad varint, zero tag, mismatched end-group tag and unknown wire type.
 */
package com.a.a.a;

import java.io.IOException;

/**
 * Thrown when bytes do not hold a valid protocol buffer message.
 */
public class d_2 extends IOException {

    public d_2(String message) {
        super(message);
    }

    static d_2 truncated() {
        return new d_2("While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
    }

    static d_2 negativeSize() {
        return new d_2("A protocol message field claimed to have a negative length.");
    }

    static d_2 malformedVarint() {
        return new d_2("A protocol message contained a malformed varint.");
    }

    static d_2 invalidTag() {
        return new d_2("A protocol message contained an invalid tag (zero).");
    }

    static d_2 invalidEndTag() {
        return new d_2("A protocol message end-group tag did not match the expected tag.");
    }

    static d_2 invalidWireType() {
        return new d_2("A protocol message tag had an invalid wire type.");
    }
}
