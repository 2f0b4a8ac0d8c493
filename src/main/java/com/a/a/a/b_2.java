/*
 * Encodes protocol buffer fields into a fixed region of a byte array, and gives static size
 * functions that predict exactly how many bytes each write takes. e_2.toByteArray sizes the array
 * with getSerializedSize, which a message builds from these size functions, then writes with the
 * instance methods and calls checkNoSpaceLeft, so every write and its size function must agree
 * byte for byte. Each field is a varint tag, the field number shifted left three bits joined with
 * the wire type, followed by its value; a write past the limit throws IOException.
 */
package com.a.a.a;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes protocol buffer fields into a byte array, and computes their encoded sizes.
 */
public final class b_2 {

    /**
     * position moves forward with every byte written; limit is the absolute end, offset plus
     * length.
     */
    private final byte[] buffer;
    private final int limit;
    private int position;

    private b_2(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    public static b_2 newInstance(byte[] flatArray) {
        return new b_2(flatArray, 0, flatArray.length);
    }

    public static b_2 newInstance(byte[] flatArray, int offset, int length) {
        return new b_2(flatArray, offset, length);
    }

    /** Writes a fixed64 field. */
    public void a(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_FIXED64);
        writeRawLittleEndian64(value);
    }

    /** Writes an int32 (or enum) field. */
    public void a(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_VARINT);
        writeInt32NoTag(value);
    }

    /** Writes a bytes field. */
    public void a(int fieldNumber, byte[] value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_LENGTH_DELIMITED);
        writeRawVarint32(value.length);
        writeRawBytes(value);
    }

    /** Writes a string field. */
    public void a(int fieldNumber, String value) throws IOException {
        a(fieldNumber, value.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes an embedded message field. */
    public void a(int fieldNumber, e_2 value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_LENGTH_DELIMITED);
        // The length prefix is the size cached by the sizing pass, so the message must not change
        // between sizing and writing.
        writeRawVarint32(value.getCachedSize());
        value.writeTo(this);
    }

    /** Writes a fixed32 field. */
    public void b(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_FIXED32);
        writeRawLittleEndian32(value);
    }

    /** Writes an sfixed64 field. */
    public void b(int fieldNumber, long value) throws IOException {
        // Signed fixed64 shares the eight-byte little-endian encoding of fixed64.
        a(fieldNumber, value);
    }

    /** Writes an int64 field. */
    public void writeInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_VARINT);
        writeRawVarint64(value);
    }

    /** Writes a bool field. */
    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, g.WIRETYPE_VARINT);
        // A bool is a one-byte varint, 0 or 1, matching the fixed 1 of computeBoolSize.
        writeRawVarint32(value ? 1 : 0);
    }

    /** Size of a bytes field. */
    public static int b(int fieldNumber, byte[] value) {
        return computeTagSize(fieldNumber) + b(value);
    }

    /** Size of a string field. */
    public static int b(int fieldNumber, String value) {
        return b(fieldNumber, value.getBytes(StandardCharsets.UTF_8));
    }

    /** Size of an embedded message field. */
    public static int b(int fieldNumber, e_2 value) {
        // getSerializedSize here also refreshes the cached size that a(int, e_2) later writes as
        // the length prefix.
        int size = value.getSerializedSize();
        return computeTagSize(fieldNumber) + computeRawVarint32Size(size) + size;
    }

    /** Size of a bytes value without its tag. */
    public static int b(byte[] value) {
        return computeRawVarint32Size(value.length) + value.length;
    }

    /** Size of a fixed64 field. */
    public static int c(int fieldNumber, long value) {
        // Fixed-width values take 8 bytes whatever their value.
        return computeTagSize(fieldNumber) + 8;
    }

    /** Size of an int32 (or enum) field. */
    public static int d(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + computeInt32SizeNoTag(value);
    }

    /** Size of an sfixed64 field. */
    public static int d(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + 8;
    }

    /** Size of a fixed32 field. */
    public static int e(int fieldNumber, int value) {
        return computeTagSize(fieldNumber) + 4;
    }

    /** Size of an int64 field. */
    public static int computeInt64Size(int fieldNumber, long value) {
        return computeTagSize(fieldNumber) + computeRawVarint64Size(value);
    }

    /** Size of a bool field. */
    public static int computeBoolSize(int fieldNumber, boolean value) {
        return computeTagSize(fieldNumber) + 1;
    }

    public int spaceLeft() {
        return limit - position;
    }

    /**
     * Called after writing a whole message into an array sized for it; leftover space means sizes
     * and writes disagreed.
     */
    public void checkNoSpaceLeft() {
        if (spaceLeft() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    private void writeTag(int fieldNumber, int wireType) throws IOException {
        writeRawVarint32(g.makeTag(fieldNumber, wireType));
    }

    private void writeInt32NoTag(int value) throws IOException {
        if (value >= 0) {
            writeRawVarint32(value);
        } else {
            // Negative values take ten bytes, sign-extended to 64 bits.
            writeRawVarint64(value);
        }
    }

    private void writeRawByte(int value) throws IOException {
        // The array is fixed, so running out of room throws instead of growing it.
        if (position == limit) {
            throw new IOException("Out of space: position=" + position + ", limit=" + limit);
        }
        buffer[position++] = (byte) value;
    }

    private void writeRawBytes(byte[] value) throws IOException {
        if (limit - position < value.length) {
            throw new IOException("Out of space: position=" + position + ", limit=" + limit);
        }
        System.arraycopy(value, 0, buffer, position, value.length);
        position += value.length;
    }

    private void writeRawVarint32(int value) throws IOException {
        // Emits 7 bits per byte, low bits first, with 0x80 on every byte but the last; the
        // unsigned shift lets a negative int finish after five bytes. Example: 300 writes 0xAC
        // then 0x02.
        while ((value & ~0x7F) != 0) {
            writeRawByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte(value);
    }

    private void writeRawVarint64(long value) throws IOException {
        // Same loop over 64 bits, so -1 takes ten bytes.
        while ((value & ~0x7FL) != 0) {
            writeRawByte(((int) value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeRawByte((int) value);
    }

    private void writeRawLittleEndian32(int value) throws IOException {
        writeRawByte(value & 0xFF);
        writeRawByte((value >> 8) & 0xFF);
        writeRawByte((value >> 16) & 0xFF);
        writeRawByte((value >> 24) & 0xFF);
    }

    private void writeRawLittleEndian64(long value) throws IOException {
        writeRawLittleEndian32((int) value);
        writeRawLittleEndian32((int) (value >>> 32));
    }

    static int computeTagSize(int fieldNumber) {
        // The wire type only fills the low three bits and cannot change the varint length, so wire
        // type 0 is used; fields 1 to 15 take one byte, 16 to 2047 two.
        return computeRawVarint32Size(g.makeTag(fieldNumber, 0));
    }

    static int computeInt32SizeNoTag(int value) {
        // Mirrors writeInt32NoTag: a negative value is written sign-extended and always takes 10
        // bytes.
        return value >= 0 ? computeRawVarint32Size(value) : 10;
    }

    static int computeRawVarint32Size(int value) {
        // Each step tests whether any bit above the next 7-bit group is set; a negative value has
        // the top bit set and takes 5. Example: 300 has bits above bit 7 but none above bit 14, so
        // 2.
        if ((value & (0xffffffff << 7)) == 0) return 1;
        if ((value & (0xffffffff << 14)) == 0) return 2;
        if ((value & (0xffffffff << 21)) == 0) return 3;
        if ((value & (0xffffffff << 28)) == 0) return 4;
        return 5;
    }

    static int computeRawVarint64Size(long value) {
        int size = 1;
        while ((value & ~0x7FL) != 0) {
            size++;
            value >>>= 7;
        }
        return size;
    }
}
