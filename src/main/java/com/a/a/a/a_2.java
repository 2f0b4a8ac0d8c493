/*
 * Decodes protocol buffer wire data from a slice of a byte array, one field at a time, for the
 * message classes built on e_2. A message's mergeFrom loop calls a() for each tag, then the typed
 * readers for known fields, or skipField through g for unknown ones; a() returns 0 once bufferPos
 * reaches bufferSize. Embedded messages go through a(e_2), which lowers bufferSize with pushLimit
 * so the nested loop sees the message's end as the end of input, then restores the outer limit
 * with popLimit. Malformed input raises d_2.
 */
package com.a.a.a;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads protocol buffer fields from a byte array.
 */
public final class a_2 {

    /**
     * Each embedded message read by a(e_2) adds one level, and reaching this depth throws instead
     * of recursing further.
     */
    private static final int DEFAULT_RECURSION_LIMIT = 64;

    private final byte[] buffer;
    /**
     * bufferStart and bufferEnd bound the caller's slice; bufferPos is absolute within buffer, and
     * bufferSize is the read end in force, the lower of bufferEnd and the current limit.
     */
    private final int bufferStart;
    private final int bufferEnd;
    private int bufferSize;
    private int bufferPos;
    /**
     * Holds the last tag read by a(), so checkLastTagWas can tell whether a loop stopped at the
     * end of input (0) or on an end-group tag.
     */
    private int lastTag;
    /**
     * An absolute position in buffer; Integer.MAX_VALUE means no embedded message is being read.
     */
    private int currentLimit = Integer.MAX_VALUE;
    private int recursionDepth;

    private a_2(byte[] buffer, int off, int len) {
        this.buffer = buffer;
        this.bufferStart = off;
        this.bufferEnd = off + len;
        this.bufferSize = bufferEnd;
        this.bufferPos = off;
    }

    public static a_2 newInstance(byte[] buf) {
        return newInstance(buf, 0, buf.length);
    }

    public static a_2 newInstance(byte[] buf, int off, int len) {
        return new a_2(buf, off, len);
    }

    /**
     * Reads a field tag; returns 0 at the end of the input or of the current message.
     */
    public int a() throws IOException {
        // Reaching bufferSize is a clean end, and lastTag 0 records that no end-group tag stopped
        // the loop.
        if (bufferPos == bufferSize) {
            lastTag = 0;
            return 0;
        }
        lastTag = readRawVarint32();
        // A zero tag in the data is rejected, since 0 is kept to signal the end.
        if (lastTag == 0) {
            throw d_2.invalidTag();
        }
        return lastTag;
    }

    /**
     * Reads an embedded message into msg.
     */
    public void a(e_2 msg) throws IOException {
        int length = readRawVarint32();
        if (recursionDepth >= DEFAULT_RECURSION_LIMIT) {
            throw new d_2("Protocol message had too many levels of nesting.");
        }
        // Example: at bufferPos 10 with length 5 the limit becomes 15, so msg.mergeFrom stops
        // after those five bytes; the outer limit is kept for restoring.
        int oldLimit = pushLimit(length);
        recursionDepth++;
        msg.mergeFrom(this);
        // The nested loop must have stopped at the limit, not on an end-group tag.
        checkLastTagWas(0);
        recursionDepth--;
        // Restoring the outer limit lets the caller go on reading the fields after the embedded
        // message.
        popLimit(oldLimit);
    }

    /** Reads an int32 (or enum) field. */
    public int c() throws IOException {
        return readRawVarint32();
    }

    /** Reads a fixed64 field. */
    public long d() throws IOException {
        return readRawLittleEndian64();
    }

    /** Reads a fixed32 field. */
    public int e() throws IOException {
        return readRawLittleEndian32();
    }

    /** Reads a string field. */
    public String g() throws IOException {
        // The string is decoded as UTF-8 straight out of buffer, and bufferPos moves by the byte
        // count, not the character count.
        int size = readRawVarint32();
        if (size < 0) {
            throw d_2.negativeSize();
        }
        if (size > bufferSize - bufferPos) {
            throw d_2.truncated();
        }
        String result = new String(buffer, bufferPos, size, StandardCharsets.UTF_8);
        bufferPos += size;
        return result;
    }

    /** Reads a bytes field. */
    public byte[] h() throws IOException {
        int size = readRawVarint32();
        if (size < 0) {
            throw d_2.negativeSize();
        }
        // Empty bytes share the g.h array rather than allocating a new one.
        if (size == 0) {
            return g.h;
        }
        return readRawBytes(size);
    }

    /** Reads an sfixed64 field. */
    public long j() throws IOException {
        return readRawLittleEndian64();
    }

    /** Reads an int64 field. */
    public long readInt64() throws IOException {
        return readRawVarint64();
    }

    /** Reads a bool field. */
    public boolean readBool() throws IOException {
        // Any nonzero varint reads as true.
        return readRawVarint32() != 0;
    }

    void checkLastTagWas(int value) throws d_2 {
        if (lastTag != value) {
            throw d_2.invalidEndTag();
        }
    }

    /**
     * Skips the field of the given tag.
     *
     * @return false if the tag is an end-group tag
     */
    boolean skipField(int tag) throws IOException {
        // The low three bits of the tag give the wire type, which alone decides how many bytes to
        // consume.
        switch (g.getTagWireType(tag)) {
            case g.WIRETYPE_VARINT:
                readRawVarint64();
                return true;
            case g.WIRETYPE_FIXED64:
                readRawLittleEndian64();
                return true;
            case g.WIRETYPE_LENGTH_DELIMITED:
                skipRawBytes(readRawVarint32());
                return true;
            // A group is skipped field by field up to its end tag, which must carry the same field
            // number: a start tag for field 2 is (2<<3)|3 = 19, so the end tag must be (2<<3)|4 =
            // 20.
            case g.WIRETYPE_START_GROUP:
                skipMessage();
                checkLastTagWas(g.makeTag(g.getTagFieldNumber(tag), g.WIRETYPE_END_GROUP));
                return true;
            case g.WIRETYPE_END_GROUP:
                // Returning false tells the caller's loop that the enclosing group ends here.
                return false;
            case g.WIRETYPE_FIXED32:
                readRawLittleEndian32();
                return true;
            default:
                throw d_2.invalidWireType();
        }
    }

    /**
     * Stops at the end of input, at the current limit, or on an end-group tag, which stays in
     * lastTag for the caller to check.
     */
    private void skipMessage() throws IOException {
        while (true) {
            int tag = a();
            if (tag == 0 || !skipField(tag)) {
                return;
            }
        }
    }

    int readRawVarint32() throws IOException {
        // The cast keeps the low 32 bits, so a ten-byte sign-extended negative int32 reads back as
        // the same negative value.
        return (int) readRawVarint64();
    }

    long readRawVarint64() throws IOException {
        int shift = 0;
        long result = 0;
        // Each byte adds 7 bits, low group first, and a set high bit means another byte follows:
        // 0xAC 0x02 gives 0x2C | (0x02 << 7) = 300. A shift reaching 64 (more than ten bytes) is
        // malformed.
        while (shift < 64) {
            byte b = readRawByte();
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
            shift += 7;
        }
        throw d_2.malformedVarint();
    }

    int readRawLittleEndian32() throws IOException {
        byte b1 = readRawByte();
        byte b2 = readRawByte();
        byte b3 = readRawByte();
        byte b4 = readRawByte();
        // Least significant byte first; masking with 0xff stops each byte's sign from spreading
        // into the higher bits.
        return (b1 & 0xff) | ((b2 & 0xff) << 8) | ((b3 & 0xff) << 16) | ((b4 & 0xff) << 24);
    }

    long readRawLittleEndian64() throws IOException {
        // Both halves are masked to unsigned so the low word's top bit does not fill the high
        // word.
        long low = readRawLittleEndian32() & 0xffffffffL;
        long high = readRawLittleEndian32() & 0xffffffffL;
        return low | (high << 32);
    }

    private int pushLimit(int byteLimit) throws d_2 {
        if (byteLimit < 0) {
            throw d_2.negativeSize();
        }
        // The length becomes an absolute end position; an end past the enclosing limit means the
        // embedded message claims more bytes than its parent holds.
        byteLimit += bufferPos;
        int oldLimit = currentLimit;
        if (byteLimit > oldLimit) {
            throw d_2.truncated();
        }
        currentLimit = byteLimit;
        recomputeBufferSizeAfterLimit();
        return oldLimit;
    }

    private void popLimit(int oldLimit) {
        currentLimit = oldLimit;
        recomputeBufferSizeAfterLimit();
    }

    private void recomputeBufferSizeAfterLimit() {
        bufferSize = bufferEnd;
        if (currentLimit != Integer.MAX_VALUE && currentLimit < bufferSize) {
            bufferSize = currentLimit;
        }
    }

    /**
     * Relative to bufferStart; paired with rewindToPosition so g.b can look ahead and then return.
     */
    int getPosition() {
        return bufferPos - bufferStart;
    }

    void rewindToPosition(int position) {
        bufferPos = bufferStart + position;
    }

    private byte readRawByte() throws IOException {
        // Reaching bufferSize here means the field runs past the input or past the current limit.
        if (bufferPos == bufferSize) {
            throw d_2.truncated();
        }
        return buffer[bufferPos++];
    }

    private byte[] readRawBytes(int size) throws IOException {
        if (size > bufferSize - bufferPos) {
            throw d_2.truncated();
        }
        // The bytes are copied, so the result does not share buffer.
        byte[] bytes = new byte[size];
        System.arraycopy(buffer, bufferPos, bytes, 0, size);
        bufferPos += size;
        return bytes;
    }

    private void skipRawBytes(int size) throws IOException {
        if (size < 0) {
            throw d_2.negativeSize();
        }
        if (size > bufferSize - bufferPos) {
            throw d_2.truncated();
        }
        bufferPos += size;
    }
}
