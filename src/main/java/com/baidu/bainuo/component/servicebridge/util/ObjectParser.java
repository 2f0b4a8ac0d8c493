/*
 * Encodes Java values into a tagged, length-prefixed byte stream and decodes them back, plus
 * little-endian helpers for converting primitives to and from bytes. Each encoded value starts
 * with a 4-byte little-endian header whose top byte is a type code and whose low 24 bits are a
 * size; writeValue(Object) chooses a writer by an instanceof chain and readValue(byte[]) switches
 * on the type code to the matching reader. Maps, lists, sets and object arrays recurse through
 * writeValue and readValue for each element, so a reader must consume exactly the bytes its writer
 * produced or every later value is misread. Parcelables travel as an Android Parcel image preceded
 * by their class name, whose CREATOR is found by reflection on read; Serializable values use Java
 * object streams; any other object becomes Gson JSON wrapped in ObjectParcel and marshalled
 * through a Parcel.
 */
package com.baidu.bainuo.component.servicebridge.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.baidu.tuan.core.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.Gson;

/**
 * 将一个对象转换为byte[]，应该尽可能的使用不同的类型来转换，如果是原生类型，可以优先考虑使用原生方法 如果是Bundle，Intent等容器类，则使用编码方式
 *
 */
public class ObjectParser {

    public static final String TAG = "ObjectParser";

    /**
     * Shared by toJsonBytes and fromJsonBytes, so every VAL_OBJECT value is written and read with
     * the same default Gson settings.
     */
    private static final Gson gson = new Gson();

    /**
     * Carries an arbitrary object through a Parcel as JSON text plus its runtime class name.
     * writeToParcel lays out an int length, the JSON bytes and the class name, and the Parcel
     * constructor reads them back in that same order before rebuilding the object with Gson;
     * objectToBytes and toObject are the only callers in this class.
     */
    static class ObjectParcel implements Parcelable {
        /**
         * toObject hands this creator to toParcelable, which is how a VAL_OBJECT block is turned
         * back into an ObjectParcel.
         */
        public static final Creator<ObjectParcel> CREATOR = new Creator<ObjectParcel>() {
            @Override
            public ObjectParcel createFromParcel(Parcel in) {
                return new ObjectParcel(in);
            }

            @Override
            public ObjectParcel[] newArray(int size) {
                return new ObjectParcel[size];
            }
        };
        private final Object object;

        protected ObjectParcel(Parcel in) {
            // A length of 0 is what writeToParcel writes for a null object or empty JSON; nothing
            // follows it, so reading stops here and object stays null.
            int length = in.readInt();
            if (length <= 0) {
                object = null;
                return;
            }
            byte[] data = new byte[length];
            // The array written by writeByteArray carries its own length too; the int read above
            // only sizes this buffer so the two must agree.
            in.readByteArray(data);
            String className = in.readString();
            Class cls = null;
            try {
                // getName on the writer side yields the binary name (for example Outer$Inner for a
                // nested class), which is the form Class.forName accepts; if the class cannot be
                // found the object is left null instead of throwing.
                cls = Class.forName(className);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
                object = null;
                return;
            }

            // fromJsonBytes also yields null for empty JSON or when Gson fails, so object can be
            // null even when a class name was present.
            object = fromJsonBytes(data, cls);
        }

        public ObjectParcel(Object object) {
            this.object = object;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Example: an object whose only field is an int x set to 3 becomes the JSON {"x":3},
            // so 7 is written as the length, then those 7 bytes, then the class name.
            byte[] data = toJsonBytes(object);
            if (data == null || data.length <= 0) {
                // A lone zero int marks the null case; the constructor returns as soon as it reads
                // it, so no class name is written or expected.
                dest.writeInt(0);
            } else {
                dest.writeInt(data.length);
                dest.writeByteArray(data);
                // 使用可被Class.forName加载的类名
                dest.writeString(object.getClass().getName());
            }
        }
    }

    /**
     * Type codes stored in the top byte of every value header; readValue dispatches on them and
     * throws IllegalArgumentException for any code its switch has no case for. All codes,
     * including VAL_STRING at 100, are below 128 so the byte is never negative.
     */
    private static final int VAL_NULL = 0;

    private static final int VAL_INTEGER = 1;

    private static final int VAL_MAP = 2;

    private static final int VAL_BUNDLE = 3;

    private static final int VAL_PARCELABLE = 4;

    private static final int VAL_SHORT = 5;

    private static final int VAL_LONG = 6;

    private static final int VAL_FLOAT = 7;

    private static final int VAL_DOUBLE = 8;

    private static final int VAL_BOOLEAN = 9;

    private static final int VAL_CHARSEQUENCE = 10;

    private static final int VAL_LIST = 11;

    private static final int VAL_SPARSEARRAY = 12;

    private static final int VAL_BYTEARRAY = 13;

    private static final int VAL_STRINGARRAY = 14;

    private static final int VAL_IBINDER = 15;

    private static final int VAL_PARCELABLEARRAY = 16;

    private static final int VAL_OBJECTARRAY = 17;

    private static final int VAL_INTARRAY = 18;

    private static final int VAL_LONGARRAY = 19;

    private static final int VAL_BYTE = 20;

    private static final int VAL_SERIALIZABLE = 21;

    private static final int VAL_SPARSEBOOLEANARRAY = 22;

    private static final int VAL_BOOLEANARRAY = 23;

    private static final int VAL_CHARSEQUENCEARRAY = 24;

    private static final int VAL_OBJECT = 25;

    private static final int VAL_SET = 26;

    private static final int VAL_FLOATARRAY = 30;

    private static final int VAL_DOUBLEARRAY = 31;

    private static final int VAL_SHORTARRAY = 32;

    private static final int VAL_STRING = 100;

    /**
     * 推荐的最大的entry size
     */
    private static final int MAX_ENTRY_SIZE = 16 * 1024 * 1024 - 1;

    /**
     * Keeps the low 24 bits of a header. Example: the header 0x64000005 gives a size of 5.
     */
    public static final int getMeasureSize(final int measures) {
        return measures & 0x00FFFFFF;
    }

    /**
     * The shift is signed, but since every type code is below 128 the sign bit is clear and the
     * code comes back unchanged; 0x64000005 gives 100 (VAL_STRING).
     */
    private static final int getMeasureType(final int measures) {
        return (measures & 0xFF000000) >> 24;
    }

    /**
     * Packs a type into the top byte and a size into the low 24 bits. Example: type 11 (VAL_LIST)
     * with size 3 gives 0x0B000003, which intToBytes then writes as 03 00 00 0B. A size above
     * MAX_ENTRY_SIZE (0xFFFFFF, the largest 24-bit value) throws OutOfMemoryError, which nothing
     * in this class catches.
     */
    public static final int getMeasures(final int type, final int size) {
        if (size > MAX_ENTRY_SIZE) {
            throw new OutOfMemoryError();
        }
        return (int) (0xFF000000 & (((long) type) << 24) | (0x00FFFFFF & size));
    }

    /**
     * Little-endian: b[0] is the low byte and b[1] the high byte, and b[0] is masked so its sign
     * bit does not spread into the high byte. Example: {0x34, 0x12} gives 0x1234. Needs at least 2
     * bytes.
     */
    public static short byteArrayToShort(byte[] b) {
        return (short) (((b[1] << 8) | b[0] & 0xff) & 0xffff);
    }

    /**
     * Same low-byte-first layout as charToBytes; the char cast keeps only the low 16 bits of the
     * combined value.
     */
    public static char bytesToChar(final byte[] bytes) {
        return (char) (((bytes[1] << 8) | bytes[0] & 0xff) & 0xffffff);
    }

    /**
     * Reads bytes[0..7] low byte first through bytesToLong, the layout doubleToBytes produces.
     */
    public static double bytesToDouble(final byte[] bytes) {
        return Double.longBitsToDouble(bytesToLong(bytes));
    }

    /**
     * Reads bytes[0..3] low byte first through bytesToInt, matching the reversed order that
     * floatToBytes produces.
     */
    public static float bytesToFloat(final byte[] bytes) {
        return Float.intBitsToFloat(bytesToInt(bytes));
    }

    /**
     * Same little-endian assembly as bytesToInt(byte[], int), reading bytes startIndex to
     * startIndex+3 before reinterpreting the bits as a float.
     */
    public static float bytesToFloat(final byte[] bytes, final int startIndex) {
        return Float.intBitsToFloat((int) (((((((long) bytes[startIndex + 3] << 24) | (0x00FFFFFF & ((long) bytes[startIndex + 2] << 16)))
                | (0x0000FFFF & ((long) bytes[startIndex + 1] << 8)))) | bytes[startIndex] & 0x000000FF)));
    }

    /**
     * 返回[0-3]之间的4位的转化成整形的数, bytes.length < 4 强行转换将会报出数组越界错误
     */
    public static int bytesToInt(final byte[] bytes) {
        // Each lower byte is masked after shifting so its sign extension cannot overwrite higher
        // bits, while bytes[3] is left unmasked because its sign is the int's sign. Example:
        // {0x01, 0x02, 0x00, 0x80} gives 0x80000201.
        return (bytes[3] << 24) | (0x00FFFFFF & (bytes[2] << 16)) | (0x0000FFFF & (bytes[1] << 8)) | (0x000000FF & bytes[0]);
    }

    /**
     * 根据startIndex返回[startIndex, startIndex+3]之间的4位的转化成整形的数， bytes.length <
     * (startIndex + 4) 强行转换将会报出数组越界错误
     */
    public static int bytesToInt(final byte[] bytes, final int startIndex) {
        // Same assembly as bytesToInt(byte[]) but starting at startIndex, so it reads the four
        // bytes startIndex to startIndex+3.
        return (bytes[startIndex + 3] << 24) | (0x00FFFFFF & (bytes[startIndex + 2] << 16)) | (0x0000FFFF & (bytes[startIndex + 1] << 8))
                | (0x000000FF & bytes[startIndex]);
    }

    /**
     * 通过两个整数连续编码的方式解开成整形，第一个整数在前4位 第二个整数在后4位, bytes 长度必须大于7,否则会返回长度不足的错误
     */
    public static int[] bytesToInt2(byte[] data, int dataStartIndex) {
        // Reads two consecutive little-endian ints at dataStartIndex and dataStartIndex+4, the
        // layout int2ToBytes writes.
        int[] ints = new int[2];
        ints[0] = bytesToInt(data, dataStartIndex);
        ints[1] = bytesToInt(data, dataStartIndex + 4);
        return ints;
    }

    public static long bytesToLong(final byte[] bytes) {
        return bytesToLong(bytes, 0);
    }

    public static long bytesToLong(final byte[] bytes, final int index) {
        // Each byte is widened to long before shifting so shifts of 32 and more keep their bits,
        // and each term is masked to one byte position to drop sign extension. Example:
        // longToBytes(1L) gives {1,0,0,0,0,0,0,0}, which reads back as 1.
        return ((0x00000000000000FFL & bytes[index]) | (0x000000000000FF00L & (((long) bytes[index + 1]) << 8)) | (0x0000000000FF0000L & ((long) bytes[index + 2] << 16))
                | (0x00000000FF000000L & ((long) bytes[index + 3] << 24)) | (0x000000FF00000000L & ((long) bytes[index + 4] << 32))
                | (0x0000FF0000000000L & ((long) bytes[index + 5] << 40)) | (0x00FF000000000000L & ((long) bytes[index + 6] << 48)) | (0xFF00000000000000L & ((long) bytes[index + 7] << 56)));
    }

    /**
     * 将数组转换为Object
     */
    public static <T> T bytesToSerializable(final byte[] bytes) {
        // Returns null for null or empty input and also when the stream is corrupt or a class is
        // missing, since both exceptions are only printed; the cast to T is unchecked, so a type
        // mismatch surfaces only where the caller uses the result.
        T o = null;
        if (bytes == null || bytes.length <= 0) {
            return o;
        }
        ByteArrayInputStream array = new ByteArrayInputStream(bytes);
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(array);
            o = (T) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            // safeClose ignores a null argument, which covers the case where the ObjectInputStream
            // constructor threw before in was assigned.
            safeClose(array);
            safeClose(in);
        }

        return o;
    }

    /**
     * 将bytes转换为字符串
     */
    public static String bytesToString(final byte[] bytes) {
        // Decodes with the platform default charset, the same one stringToBytes and
        // toBytes(String) use for encoding; null or empty input gives null rather than an empty
        // string.
        return (bytes == null || bytes.length <= 0) ? null : new String(bytes);
    }

    /**
     * 将字符转换为byte数组
     */
    public static byte[] charToBytes(final char c) {
        // Low byte first, the layout bytesToChar reads back.
        return new byte[] {
                (byte) c,
                (byte) (c >> 8)
        };
    }

    /**
     * 将双精度浮点型转换为字节数组
     */
    public static byte[] doubleToBytes(final double a) {
        // Stores the IEEE bit pattern with longToBytes, so the result is eight bytes, low byte
        // first.
        return longToBytes(Double.doubleToLongBits(a));
    }

    /**
     * 将浮点型转换为字节数组
     */
    public static byte[] floatToBytes(final float a) {
        int intBit = Float.floatToIntBits(a);
        byte[] intBits = new byte[4];
        // 由高位到低位
        for (int i = 0; i < intBits.length; i++) {
            // Fills the array high byte first: i = 0 takes bits 31..24 and i = 3 takes bits 7..0.
            intBits[i] = (byte) (intBit >> (24 - i * 8));
        }

        byte[] revBits = new byte[intBits.length];
        System.arraycopy(intBits, 0, revBits, 0, intBits.length);

        // 反转数组
        int length = revBits.length;
        // Reversing gives low byte first, the order bytesToFloat expects. Example: 1.0f has bits
        // 0x3F800000, built as {3F, 80, 00, 00} and returned as {00, 00, 80, 3F}.
        for (int i = 0; i < length / 2; i++) {
            byte b = revBits[i];
            revBits[i] = revBits[length - i - 1];
            revBits[length - i - 1] = b;
        }

        return revBits;
    }

    /**
     * 将数组转换为Object
     */
    private static <T> T fromJsonBytes(final byte[] data, final Class<T> cls) {
        // Bytes are decoded with the platform charset before parsing; any Throwable from Gson is
        // printed and turned into a null result.
        if (data == null || data.length <= 0) {
            return null;
        }
        String string = toString(data);
        if (isEmpty(string)) {
            return null;
        }

        T es = null;
        try {
            es = gson.fromJson(string, cls);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return es;
    }

    /**
     * 将两个整数编码成一个字节数组，纳入系统编码的考虑范围 int1 放到前面，int2放到后面
     */
    public static byte[] int2ToBytes(final int int1, final int int2) {
        // Eight bytes: int1 in positions 0..3 and int2 in 4..7, each low byte first, which
        // bytesToInt2 reads back at the same offsets.
        byte result[] = new byte[8];
        intToBytes(int1, result, 0);
        intToBytes(int2, result, 4);
        return result;
    }

    /**
     * 将整数放入到一个字节数组中
     *
     * @param target 拷贝的字节数组
     * @param startIndex 拷贝的起始下标
     * @param integer 拷贝的整数
     */
    public static void intToBytes(final int integer, final byte[] target, final int startIndex) {
        // Writes integer low byte first into target, so target needs at least startIndex + 4
        // elements.
        target[startIndex] = (byte) (integer & 0xFF);
        target[startIndex + 1] = (byte) (integer >> 8 & 0xFF);
        target[startIndex + 2] = (byte) (integer >> 16 & 0xFF);
        target[startIndex + 3] = (byte) (integer >> 24 & 0xFF);
    }

    /**
     * 将基本类型转换为字节数组
     */
    public static byte[] intToBytes(final int a) {
        // Low byte first. Example: 258 (0x102) gives {0x02, 0x01, 0x00, 0x00}; every value header
        // in this class goes through this method.
        byte[] result = new byte[4];
        result[0] = (byte) (a & 0xFF);
        result[1] = (byte) (a >> 8 & 0xFF);
        result[2] = (byte) (a >> 16 & 0xFF);
        result[3] = (byte) (a >> 24 & 0xFF);
        return result;
    }

    /**
     * String is null or length <= 0
     */
    public static boolean isEmpty(final String string) {
        // Writers use this to decide whether a string becomes VAL_NULL instead of VAL_STRING.
        return string == null || string.length() <= 0;
    }

    /**
     * 将基本类型转换为字节数组
     */
    public static byte[] longToBytes(final long a) {
        // Low byte first, one byte per 8-bit shift, the layout bytesToLong reads.
        byte[] result = new byte[8];
        result[0] = (byte) (a & 0xFFL);
        result[1] = (byte) (a >> 8 & 0xFFL);
        result[2] = (byte) (a >> 16 & 0xFFL);
        result[3] = (byte) (a >> 24 & 0xFFL);
        result[4] = (byte) (a >> 32 & 0xFFL);
        result[5] = (byte) (a >> 40 & 0xFFL);
        result[6] = (byte) (a >> 48 & 0xFFL);
        result[7] = (byte) (a >> 56 & 0xFFL);
        return result;
    }

    /**
     * 将Object转换为字节数组
     */
    private static byte[] objectToBytes(final Object obj) {
        // The result is the marshalled Parcel image of an ObjectParcel, not the raw JSON text;
        // readObject undoes it with toObject.
        if (obj == null) {
            return null;
        }
        return toBytes(new ObjectParcel(obj));
    }

    /**
     * 读取第一个类型为{@link #VAL_BOOLEAN}指定长度的数据，并对数据进行布尔类型的转换
     */
    private static Boolean readBoolean(final InputStream in) throws IOException {
        // Consumes exactly one byte whatever size the header held; only a positive byte reads as
        // true, and writeBoolean writes 0x01 or 0x00.
        byte[] data = readSpecifySize(in, 1);
        return (data == null || data.length <= 0) ? null : ObjectParser.toBoolean(data);
    }

    /**
     * 读取第一个类型为{@link #VAL_BOOLEANARRAY}指定长度的数据，返回一个boolean数组<br />
     * booleanAry[4] 表示4个布尔组成的boolean数组 布尔采用1个字节来表示
     *
     */
    private static boolean[] readBooleanArray(final InputStream in, final int measureSize) throws IOException {
        // measureSize is the element count and each element takes one byte, so a count of 3
        // consumes 3 bytes; a count of 0 returns null, so an empty boolean[] comes back as null.
        if (measureSize <= 0) {
            return null;
        }
        boolean[] booleanAry = new boolean[measureSize];
        for (int i = 0; i < booleanAry.length; i++) {
            booleanAry[i] = ObjectParser.toBoolean(readSpecifySize(in, 1));
        }
        return booleanAry;
    }

    /**
     * 读取第一个类型为{@link #VAL_BYTE}指定长度的数据，并对数据进行byte类型的转换
     *
     * @see #readBoolean(InputStream)
     */
    private static Byte readByte(final InputStream in) throws IOException {
        // One byte is consumed, matching writeByte.
        byte[] data = readSpecifySize(in, 1);
        return (data == null || data.length <= 0) ? null : data[0];
    }

    /**
     * 读取第一个类型为{@link #VAL_BYTEARRAY}的数据 ,需要测量保存的size的个数
     *
     */
    private static byte[] readByteArray(final InputStream in) throws IOException {
        // Reads its own header before the data, which is how the class-name block in front of a
        // Parcelable's bytes is read; only the size part of that header is used.
        final int size = getMeasureSize(readMeasuredSize(in));
        return size <= 0 ? null : readSpecifySize(in, size);
    }

    /**
     * 读取第一个类型为{@link #VAL_BYTEARRAY}的数据 ,需要测量保存的size的个数
     *
     * @param measureSize 测量的字节数组大小
     */
    private static byte[] readByteArray(final InputStream in, final int measureSize) throws IOException {
        // Used when readValue has already consumed the header, so measureSize is the byte count;
        // zero gives null, so an empty byte[] reads back as null.
        return measureSize <= 0 ? null : readSpecifySize(in, measureSize);
    }

    /**
     * @see #readFloat(InputStream)
     */
    private static Double readDouble(final InputStream in) throws IOException {
        // Always consumes eight bytes even though writeDouble's header records a size of 1.
        byte[] data = readSpecifySize(in, 8);
        return (data == null || data.length <= 0) ? null : ObjectParser.bytesToDouble(data);
    }

    /**
     * @see #readFloatArray(InputStream, int)
     */
    private static double[] readDoubleArray(final InputStream in, final int measureSize) throws IOException {
        // measureSize is the element count and each double takes eight bytes, so a count of 3
        // consumes 24 bytes; zero gives null.
        if (measureSize <= 0) {
            return null;
        }

        double[] data = new double[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = ObjectParser.bytesToDouble(readSpecifySize(in, 8));
        }
        return data;
    }

    /**
     * 读取第一个类型为{@link #VAL_FLOAT}的数据
     */
    private static Float readFloat(final InputStream in) throws IOException {
        // Consumes four bytes even though writeFloat's header records a size of 1.
        byte[] data = readSpecifySize(in, 4);
        return (data == null || data.length <= 0) ? null : ObjectParser.bytesToFloat(data);
    }

    /**
     * 读取第一个类型为{@link #VAL_FLOATARRAY}的数据
     */
    private static float[] readFloatArray(final InputStream in, final int measureSize) throws IOException {
        // Element count times four bytes; a count of 0 gives null instead of an empty array.
        if (measureSize <= 0) {
            return null;
        }

        float[] data = new float[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = ObjectParser.bytesToFloat(readSpecifySize(in, 4));
        }
        return data;
    }

    /**
     * 读取第一个类型为{@link #VAL_INTEGER}指定长度的数据，并对数据进行int类型的转换
     *
     * @see #readBoolean(InputStream)
     */
    private static Integer readInt(final InputStream in) throws IOException {
        // Consumes four bytes even though writeInt's header records a size of 1.
        byte[] data = readSpecifySize(in, 4);
        return (data == null || data.length <= 0) ? null : ObjectParser.bytesToInt(data);
    }

    /**
     * 读取第一个类型为{@link #VAL_INTARRAY}的数据
     *
     * @see #readByteArray(InputStream)
     */
    private static int[] readIntArray(final InputStream in, final int measureSize) throws IOException {
        // Element count times four bytes; a count of 0 gives null instead of an empty array.
        if (measureSize <= 0) {
            return null;
        }

        int[] data = new int[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = ObjectParser.bytesToInt(readSpecifySize(in, 4));
        }
        return data;
    }

    /**
     * 读取第一个类型为{@link #VAL_LIST}的数据
     */
    private static List readList(final InputStream in, final int measureSize) throws IOException {
        // Each element is a complete tagged value read by recursion, so nested containers and null
        // elements are kept; an empty list, written with size 0, comes back as null.
        if (measureSize <= 0) {
            return null;
        }
        List data = new ArrayList();
        for (int i = 0; i < measureSize; i++) {
            data.add(readValue(in));
        }
        return data;
    }

    /**
     * @see #readFloat(InputStream)
     */
    private static Long readLong(final InputStream in) throws IOException {
        // Consumes eight bytes even though writeLong's header records a size of 1.
        byte[] data = readSpecifySize(in, 8);
        return (data == null || data.length <= 0) ? null : ObjectParser.bytesToLong(data);
    }

    /**
     * @see #readFloatArray(InputStream, int)
     */
    private static long[] readLongArray(final InputStream in, final int measureSize) throws IOException {
        // Element count times eight bytes; a count of 0 gives null instead of an empty array.
        if (measureSize <= 0) {
            return null;
        }

        long[] data = new long[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = ObjectParser.bytesToLong(readSpecifySize(in, 8));
        }
        return data;
    }

    /**
     * 读取第一个类型为{@link #VAL_MAP}的数据
     */
    private static Map readMap(final InputStream in, final int measureSize) throws IOException {
        // measureSize is the entry count; each entry is a key value followed by a value value, as
        // writeMap wrote them.
        if (measureSize <= 0) {
            return null;
        }

        ArrayMap map = new ArrayMap();
        for (int i = 0; i < measureSize; i++) {
            Object key = readValue(in);
            // The value is read even when the key is null so the stream stays aligned for the next
            // entry; such an entry is then left out of the map.
            Object value = readValue(in);

            if (key != null) {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * 读一个4个字节长度处理的信息,使用主要的measureData的信息
     */
    private static int readMeasuredSize(final InputStream in) throws IOException {
        // Returns the whole packed header; callers split it with getMeasureType and
        // getMeasureSize. Fewer than four remaining bytes raise EOFException.
        final byte[] measures = readSpecifySize(in, 4);
        return ObjectParser.bytesToInt(measures);
    }

    /**
     * 将普通对象Json化之后，再包装成一个ParcelableParcel
     */
    private static Object readObject(final InputStream in, final int measureSize) throws IOException {
        // measureSize is the byte length of a marshalled ObjectParcel; toObject turns it back into
        // the wrapped object.
        if (measureSize <= 0) {
            return null;
        }
        return toObject(readSpecifySize(in, measureSize));
    }

    /**
     * 读取第一个类型为{@link #VAL_OBJECTARRAY}的数据
     */
    private static Object[] readObjectArray(final InputStream in, final int measureSize) throws IOException {
        // Each element is a tagged value read by recursion, and the result is a plain Object[]
        // whatever array type was written, so an Integer[] comes back as Object[].
        if (measureSize <= 0) {
            return null;
        }

        Object[] data = new Object[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = readValue(in);
        }
        return data;
    }

    /**
     * 先从流中读取大小信息，再读取Parcelable对象
     */
    private static Parcelable readParcelable(final InputStream in) throws IOException {
        // Used for array elements, each of which carries its own header: a VAL_NULL type means
        // writeNull wrote a null element and no further bytes follow.
        final int measures = readMeasuredSize(in);
        return getMeasureType(measures) == VAL_NULL ? null : readParcelable(in, getMeasureSize(measures));
    }

    /**
     * 按长度从流中读取Parcelable对象
     *
     * @param measureSize 大小信息
     */
    private static Parcelable readParcelable(final InputStream in, final int measureSize) throws IOException {
        // Layout after the header: a byte-array block (its own header plus the class-name bytes),
        // then measureSize bytes of Parcel data; a size of 0 means the writer put nothing after
        // the header.
        if (measureSize <= 0) {
            return null;
        }

        // 首先取类的路径
        byte[] classPathBytes = readByteArray(in);
        // When the class name is missing, the parcel bytes are still read and discarded so the
        // next value starts at the right offset.
        if (classPathBytes == null || classPathBytes.length <= 0) {
            DebugUtil.printCallStack(TAG, "Class path is null!");
            readSpecifySize(in, measureSize);
            return null;
        }

        // 根据类得路径来取值
        String classPath = new String(classPathBytes);
        if (isEmpty(classPath)) {
            DebugUtil.printCallStack(TAG, "Class path is null!");
            readSpecifySize(in, measureSize);
            return null;
        }

        Log.d(TAG, "readParcelable Get class path " + classPath);

        byte[] parcelBytes = null;
        try {
            // getDeclaredField only finds CREATOR if it is declared on this exact class, not
            // inherited; field.get(null) reads it as a static field, and any failure lands in the
            // catch below.
            final Class<Parcelable> cls = (Class<Parcelable>) Class.forName(classPath);
            final Field field = cls.getDeclaredField("CREATOR");
            field.setAccessible(true);
            final Parcelable.Creator<Parcelable> creator = (Parcelable.Creator<Parcelable>) field.get(null);
            // The parcel bytes are read only after the creator is found, so the catch block can
            // tell from parcelBytes whether they still need skipping.
            parcelBytes = readSpecifySize(in, measureSize);
            return toParcelable(parcelBytes, creator);

        } catch (Exception e) {
            // A null parcelBytes means the failure came before the data was consumed (unknown
            // class, no CREATOR, wrong cast), so the bytes are skipped; if unmarshalling itself
            // failed they were already consumed.
            e.printStackTrace();
            // 如果执行异常，则整个都抛弃掉
            if (parcelBytes == null) {
                readSpecifySize(in, measureSize);
            }
            return null;
        }
    }

    /**
     * 读取第一个类型为{@link #VAL_PARCELABLEARRAY}的数据
     *
     * @see #readByteArray(InputStream)
     * @see #readString(InputStream)
     */
    private static Parcelable[] readParcelableArray(final InputStream in, final int measureSize) throws IOException {
        if (measureSize <= 0) {
            return null;
        }

        // measureSize is the element count; each element has its own header, so null elements
        // written by writeParcelable come back as null entries.
        Parcelable[] data = new Parcelable[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = readParcelable(in);
        }
        return data;
    }

    /**
     * 按长度从流中读取Serializable对象
     *
     * @param measureSize 大小信息
     */
    private static Serializable readSerializable(final InputStream in, final int measureSize) throws IOException {
        // measureSize is the byte length of a Java serialization stream; toSerializable returns
        // null if it cannot be read back.
        if (measureSize <= 0) {
            return null;
        }
        return toSerializable(readSpecifySize(in, measureSize));
    }

    /**
     * Each element is a tagged value read by recursion into a HashSet; an empty set, written with
     * size 0, comes back as null.
     */
    private static Set readSet(final InputStream in, final int measureSize) throws IOException {
        if (measureSize <= 0) {
            return null;
        }

        Set data = new HashSet();
        for (int i = 0; i < measureSize; i++) {
            data.add(readValue(in));
        }
        return data;
    }

    /**
     * @see #readFloat(InputStream)
     */
    private static Short readShort(InputStream in) throws IOException {
        // Consumes two bytes, low byte first, although writeShort's header records a size of 1.
        byte[] data = readSpecifySize(in, 2);
        return (data == null || data.length <= 0) ? null : ObjectParser.byteArrayToShort(data);
    }

    /**
     * @see #readFloatArray(InputStream, int)
     */
    private static short[] readShortArray(InputStream in, int measureSize) throws IOException {
        // Element count times two bytes; a count of 0 gives null instead of an empty array.
        if (measureSize <= 0) {
            return null;
        }

        short[] data = new short[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = ObjectParser.byteArrayToShort(readSpecifySize(in, 2));
        }
        return data;
    }

    /**
     * 从输入流当中读取指定长度的字节
     *
     * @param size 读取的字节数
     */
    private static byte[] readSpecifySize(final InputStream in, final int size) throws IOException {
        // The loop is needed because InputStream.read may return fewer bytes than asked. Example:
        // for size 8, a read returning 5 leaves 3, and the next read starts at offset 5. A -1
        // return means the data ended early and raises EOFException.
        if (size <= 0) {
            return null;
        }
        byte[] data = new byte[size];
        int toReaded = size;
        while (toReaded > 0) {
            int read = in.read(data, size - toReaded, toReaded);
            if (read < 0) {
                throw new EOFException();
            }
            toReaded -= read;
        }
        return data;
    }

    /**
     * 读取第一个类型为{@link #VAL_STRING}的数据
     */
    private static String readString(final InputStream in) throws IOException {
        // Reads the element's own header first, which is how string-array entries are read; an
        // entry written as VAL_NULL with size 0 gives size 0 and so null.
        return readString(in, getMeasureSize(readMeasuredSize(in)));
    }

    /**
     * 读取第一个类型为{@link #VAL_STRING}的数据, 需要先指定长度
     *
     * @param measureSize 指定的字符数组长度
     */
    private static String readString(final InputStream in, final int measureSize) throws IOException {
        // Decodes with the platform default charset; a size of 0 gives null.
        byte[] buffer = readSpecifySize(in, measureSize);
        return buffer == null || buffer.length <= 0 ? null : new String(buffer);
    }

    /**
     * 读取第一个类型为{@link #VAL_STRINGARRAY}的数据
     *
     * @see #readByteArray(InputStream)
     * @see #readString(InputStream)
     */
    private static String[] readStringArray(final InputStream in, final int measureSize) throws IOException {
        // measureSize is the element count; each element is read with its own header through
        // readString(InputStream).
        if (measureSize <= 0) {
            return null;
        }

        String[] data = new String[measureSize];
        for (int i = 0; i < data.length; i++) {
            data[i] = readString(in);
        }
        return data;
    }

    /**
     * 从输入流当中读取一个值，解读类型，然后投放到指定地方, 一次只读一个参数的数据， 前8位表示类型 <br />
     * 后24位 表示从该buffer当中的某段字节数，怎么转到相应的类型
     */
    private static Object readValue(final InputStream in) throws IOException {
        // The header is read first, and its type decides how the following bytes are interpreted.
        final int measures = readMeasuredSize(in);
        final int type = getMeasureType(measures);

        /*
         * java int to bytes order: |3|2|1|0| 0:表示byte[0] 最低为; 3:表示byte[3] 表示最高位
         */

        // 前面8位保存的类型
        Object obj = null;
        final int measureSize = getMeasureSize(measures);
        // Scalar types ignore measureSize and read a fixed width, containers and arrays treat it
        // as an element count, and string, object, Serializable and Parcelable blocks treat it as
        // a byte length.
        switch (type) {
            // Nothing follows a VAL_NULL header, whether the writer recorded size 0 or 1.
            case VAL_NULL:
                break;
            case VAL_STRING:
                obj = readString(in, measureSize);
                break;
            case VAL_INTEGER:
                obj = readInt(in);
                break;
            case VAL_MAP:
                obj = readMap(in, measureSize);
                break;
            case VAL_BOOLEAN:
                obj = readBoolean(in);
                break;
            case VAL_LIST:
                obj = readList(in, measureSize);
                break;
            case VAL_LONG:
                obj = readLong(in);
                break;
            case VAL_FLOAT:
                obj = readFloat(in);
                break;
            case VAL_DOUBLE:
                obj = readDouble(in);
                break;
            case VAL_BYTE:
                obj = readByte(in);
                break;
            case VAL_SHORT:
                obj = readShort(in);
                break;
            case VAL_SET:
                obj = readSet(in, measureSize);
                break;

            case VAL_PARCELABLE:
                obj = readParcelable(in, measureSize);
                break;
            case VAL_PARCELABLEARRAY:
                obj = readParcelableArray(in, measureSize);
                break;
            case VAL_OBJECTARRAY:
                obj = readObjectArray(in, measureSize);
                break;
            case VAL_SERIALIZABLE:
                obj = readSerializable(in, measureSize);
                break;
            case VAL_OBJECT:
                obj = readObject(in, measureSize);
                break;

            case VAL_STRINGARRAY:
                obj = readStringArray(in, measureSize);
                break;

            case VAL_FLOATARRAY:
                obj = readFloatArray(in, measureSize);
                break;

            case VAL_INTARRAY:
                obj = readIntArray(in, measureSize);
                break;
            case VAL_LONGARRAY:
                obj = readLongArray(in, measureSize);
                break;
            case VAL_DOUBLEARRAY:
                obj = readDoubleArray(in, measureSize);
                break;
            case VAL_SHORTARRAY:
                obj = readShortArray(in, measureSize);
                break;
            case VAL_BOOLEANARRAY:
                obj = readBooleanArray(in, measureSize);
                break;
            case VAL_BYTEARRAY:
                obj = readByteArray(in, measureSize);
                break;
            // This is not an IOException, so readValue(byte[]) does not catch it and it reaches
            // the caller.
            default:
                throw new IllegalArgumentException("Not supprt type " + type);
        }

        return obj;
    }

    /**
     * 读取任意类型的数据值 <br />
     * 这里要注意，这里是根据{@link #writeValue(Object)}来编写的读取过程
     *
     */
    public static Object readValue(final byte[] data) {
        // Entry point for decoding a buffer produced by writeValue(Object); null or empty input
        // gives null, and only the first value in the buffer is read.
        Object result = null;
        if (data == null || data.length <= 0) {
            return result;
        }

        ByteArrayInputStream array = null;
        try {
            // Only IOException is caught, including EOFException from truncated data, which makes
            // the result null; IllegalArgumentException for an unknown type and runtime exceptions
            // from Parcel handling propagate.
            array = new ByteArrayInputStream(data);
            result = readValue(array);
        } catch (IOException e) {
            e.toString();
        } finally {
            if (array != null) {
                try {
                    array.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 安全关闭函数
     *
     * @param dest 资源对象
     */
    public static void safeClose(Closeable dest) {
        // Accepts null so callers can close streams whose construction may have failed; close
        // errors are printed, not thrown.
        if (dest == null) {
            return;
        }
        try {
            dest.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 将Object转换为byte数组
     */
    public static byte[] serializableToBytes(final Serializable obj) {
        // Returns null for null input, the serialized bytes on success, and an empty array when
        // serialization throws.
        if (obj == null) {
            return null;
        }

        byte[] result = null;
        ByteArrayOutputStream array = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(array);
            out.writeObject(obj);
            // ObjectOutputStream buffers its output, so flushing before toByteArray is what puts
            // the complete stream into the byte array.
            out.flush();
            result = array.toByteArray();
        } catch (IOException e) {
            // An empty result makes writeSerializable record size 0, which readSerializable reads
            // back as null.
            result = new byte[0];
            e.printStackTrace();
        } finally {
            safeClose(array);
            safeClose(out);
        }

        return result;
    }

    /**
     * 将short值转换为byte数组
     */
    public static byte[] shortToBytes(final short a) {
        // Low byte first, the layout byteArrayToShort reads back.
        byte[] result = new byte[2];
        result[0] = (byte) (a & 0xFF);
        result[1] = (byte) ((a & 0xFF00) >> 8);
        return result;
    }

    /**
     * 将字符串转换为字节数组
     */
    public static byte[] stringToBytes(final String string) {
        // Uses the platform default charset; unlike toBytes(String) it does not check for null or
        // empty input.
        return string.getBytes();
    }

    /**
     * 将byte[]数组转换为boolean<br />
     * 大于0为true, <= 0为false
     */
    public static boolean toBoolean(final byte[] data) {
        // Only a positive first byte is true; null, empty, zero and negative bytes all give false.
        return (data != null && data.length > 0 && data[0] > 0);
    }

    /**
     * 将byte[]数组转换为boolean<br />
     * 大于0为true, <= 0为false
     */
    public static boolean toBoolean(final byte[] data, final boolean defValue) {
        // Like toBoolean(byte[]) but returns defValue when there is no first byte to test.
        boolean value = false;
        if (data == null || data.length <= 0) {
            value = defValue;
        } else {
            value = data[0] > 0;
        }
        return value;
    }

    /**
     * 将Parcelable对象转换为字节数组
     */
    public static <T extends Parcelable> byte[] toBytes(final T object) {
        if (object == null) {
            return null;
        }
        // The Parcel comes from the pool and is recycled once marshall has produced the byte
        // array.
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        byte[] result = parcel.marshall();
        parcel.recycle();
        return result;
    }

    /**
     * 将字符串转换为字节数组
     */
    public static byte[] toBytes(final String string) {
        // Empty input gives null rather than an empty array; this is how toJsonBytes encodes the
        // JSON.
        return isEmpty(string) ? null : string.getBytes();
    }

    /**
     * 将布尔类型转换为字节数组
     */
    public static byte[] toBytes(final boolean a) {
        // One byte, 0x01 or 0x00, the values toBoolean reads back as true or false.
        byte[] bOut = new byte[1];
        bOut[0] = (byte) (a ? 0x01 : 0x00);
        return bOut;
    }

    /**
     * 将字节数组转换为整形
     */
    public static int toInt(final byte[] data, final int defValue) {
        // Reads the first four bytes low byte first; null or empty input gives defValue.
        return (data == null || data.length <= 0) ? defValue : bytesToInt(data);
    }

    /**
     * 将Object转换为Json
     */
    private static byte[] toJsonBytes(final Object object) {
        // Null gives null; otherwise the Gson JSON encoded with the platform charset.
        if (object == null) {
            return null;
        }
        return toBytes(gson.toJson(object));
    }

    /**
     * 将数组转换为Object
     */
    private static Object toObject(final byte[] data) {
        if (data == null || data.length <= 0) {
            return null;
        }
        // toParcelable only returns null for empty data, which was ruled out above, so parcel is
        // not null here.
        ObjectParcel parcel = toParcelable(data, ObjectParcel.CREATOR);
        return parcel.object;
    }

    /**
     * 将数组转换为Parcelable
     */
    public static <T extends Parcelable> T toParcelable(final byte[] data, final Parcelable.Creator<T> creator) {
        // Null or empty data gives null without calling the creator.
        T t = null;
        if (data == null || data.length <= 0) {
            return t;
        }
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(data, 0, data.length);
        // unmarshall leaves the read position at the end of the data, so it must be reset to 0
        // before createFromParcel reads from it.
        parcel.setDataPosition(0);
        t = creator.createFromParcel(parcel);
        return t;
    }

    /**
     * 将数组转换为Object
     */
    public static <T extends Serializable> T toSerializable(final byte[] bytes) {
        // Every failure, including a class missing on this side, is printed and yields null; the
        // cast to T is unchecked.
        ByteArrayInputStream stream = null;
        try {
            stream = new ByteArrayInputStream(bytes);
            ObjectInputStream ois;
            ois = new ObjectInputStream(stream);
            return (T) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将byte转换为字符串
     */
    public static String toString(final byte[] bytes) {
        // Same platform-charset decoding as bytesToString; null or empty input gives null.
        return (bytes == null || bytes.length <= 0) ? null : new String(bytes);
    }

    /**
     * 将boolean数据写入到流中
     */
    private static void writeBoolean(final boolean data, final OutputStream out) throws IOException {
        // Header records size 1, followed by one byte: 0x01 for true, 0x00 for false.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_BOOLEAN, 1)));
        out.write(ObjectParser.toBytes(data));
    }

    /**
     * 写入boolean数组 <br />
     * 一个boolean占用1个字节
     */
    private static void writeBooleanArray(final boolean[] data, final OutputStream out) throws IOException {
        // Header size is the element count, then one byte per element. Example: {true, false}
        // gives the header 0x17000002 followed by 01 00.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_BOOLEANARRAY, data.length)));
        for (boolean b : data) {
            out.write(ObjectParser.toBytes(b));
        }
    }

    private static void writeByte(final byte data, final OutputStream out) throws IOException {
        // OutputStream.write(int) writes only the low eight bits, so exactly one byte follows the
        // header.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_BYTE, 1)));
        // byte 占用 1 个字节
        out.write(data);
    }

    private static void writeByteArray(final byte[] data, final OutputStream out) throws IOException {
        // Header size is the byte count, followed by the raw bytes; writeParcelable also uses this
        // for the class name.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_BYTEARRAY, data.length)));
        out.write(data);
    }

    private static void writeDouble(final double data, final OutputStream out) throws IOException {
        // The header records size 1 while eight bytes follow; readers of scalar types rely on
        // fixed widths, not this size.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_DOUBLE, 1)));
        out.write(ObjectParser.doubleToBytes(data));
    }

    private static void writeDoubleArray(final double[] data, final OutputStream out) throws IOException {
        // An empty or null array writes only a header with size 0, which readDoubleArray turns
        // into null.
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_DOUBLEARRAY, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_DOUBLEARRAY, data.length)));
        for (double d : data) {
            out.write(ObjectParser.doubleToBytes(d));
        }
    }

    private static void writeFloat(final float data, final OutputStream out) throws IOException {
        // Header size 1, then four bytes from floatToBytes.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_FLOAT, 1)));
        out.write(ObjectParser.floatToBytes(data));
    }

    private static void writeFloatArray(final float[] data, final OutputStream out) throws IOException {
        // An empty or null array writes only a header with size 0, which readFloatArray turns into
        // null.
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_FLOATARRAY, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_FLOATARRAY, data.length)));
        for (float f : data) {
            out.write(ObjectParser.floatToBytes(f));
        }
    }

    private static void writeInt(final int data, final OutputStream out) throws IOException {
        // Header size 1, then four bytes low byte first. Example: 7 gives 01 00 00 01 then 07 00
        // 00 00.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_INTEGER, 1)));
        out.write(ObjectParser.intToBytes(data));
    }

    private static void writeIntArray(final int[] data, final OutputStream out) throws IOException {
        // An empty or null array writes only a header with size 0, which readIntArray turns into
        // null.
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_INTARRAY, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_INTARRAY, data.length)));
        for (int a : data) {
            out.write(ObjectParser.intToBytes(a));
        }
    }

    private static void writeList(final List data, final OutputStream out) throws IOException {
        // An empty list writes a size-0 header with no elements, which readList turns into null.
        if (data == null || data.isEmpty()) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_LIST, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_LIST, data.size())));
        for (Object value : data) {
            // Each element goes through writeValue, so it carries its own header and may itself be
            // a container.
            writeValue(value, out);
        }
    }

    private static void writeLong(final long data, final OutputStream out) throws IOException {
        // Header size 1, then eight bytes from longToBytes.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_LONG, 1)));
        out.write(ObjectParser.longToBytes(data));
    }

    private static void writeLongArray(final long[] data, final OutputStream out) throws IOException {
        // An empty or null array writes only a header with size 0, which readLongArray turns into
        // null.
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_LONGARRAY, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_LONGARRAY, data.length)));
        for (long a : data) {
            out.write(ObjectParser.longToBytes(a));
        }
    }

    private static void writeMap(final Map<Object, Object> data, final OutputStream out) throws IOException {
        // An empty map writes a size-0 header with no entries, which readMap turns into null.
        if (data == null || data.isEmpty()) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_MAP, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_MAP, data.size())));
        // Key then value, the order readMap reads. Example: {"a": 1} becomes the map header, a
        // string header plus the byte 'a', then an int header plus four bytes, 17 bytes in all.
        for (Map.Entry entry : data.entrySet()) {
            writeValue(entry.getKey(), out);
            writeValue(entry.getValue(), out);
        }
    }

    private static void writeNull(final OutputStream out) throws IOException {
        // Writes only a header; readers consume nothing after a VAL_NULL header, so the size of 1
        // here has no effect.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_NULL, 1)));
    }

    private static void writeObject(final Object data, final OutputStream out) throws IOException {
        if (data == null) {
            writeNull(out);
            return;
        }

        // The size recorded below is the length of the marshalled ObjectParcel, which holds the
        // JSON and the class name.
        byte[] jsonData = objectToBytes(data);

        if (jsonData == null || jsonData.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_OBJECT, 0)));
        } else {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_OBJECT, jsonData.length)));
            out.write(jsonData);
        }

    }

    /**
     * An empty array is written as VAL_NULL, so it reads back as null; otherwise the header size
     * is the element count.
     */
    private static void writeObjectArray(final Object[] data, final OutputStream out) throws IOException {
        if (data == null || data.length <= 0) {
            writeNull(out);
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_OBJECTARRAY, data.length)));
        for (Object object : data) {
            writeValue(object, out);
        }
    }

    private static <T extends Parcelable> void writeParcelable(final T data, final OutputStream out) throws IOException {
        if (data == null) {
            writeNull(out);
            return;
        }
        // The bytes are produced by the object's own writeToParcel through a Parcel.
        byte[] parcelData = toBytes(data);
        if (parcelData == null || parcelData.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_PARCELABLE, 0)));
            return;
        }

        // 写入类的名称，读取时用Class.forName加载
        final byte[] parcelClassPathBytes = ObjectParser.stringToBytes(data.getClass().getName());
        // Written layout: a header whose size is the parcel length only, then the class name as a
        // byte-array block with its own header, then the parcel bytes. Example: class name a.B and
        // 40 parcel bytes give 4 + 4 + 3 + 40 = 51 bytes.
        if (parcelClassPathBytes == null || parcelClassPathBytes.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_PARCELABLE, 0)));
            return;
        }

        // 写入值的类型，长度
        out.write(ObjectParser.intToBytes(getMeasures(VAL_PARCELABLE, parcelData.length)));
        // 写入类型
        writeByteArray(parcelClassPathBytes, out);
        // 写入值
        out.write(parcelData);
    }

    /**
     * 写入标识为{@link #VAL_PARCELABLEARRAY}的数据块
     *
     * @param data 一个Parcelable的数组
     */
    private static void writeParcelableArray(final Parcelable[] data, final OutputStream out) throws IOException {
        // An empty array writes a size-0 header; otherwise each element goes through
        // writeParcelable, which writes VAL_NULL for a null element as readParcelable(InputStream)
        // expects.
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_PARCELABLEARRAY, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_PARCELABLEARRAY, data.length)));
        for (Parcelable object : data) {
            writeParcelable(object, out);
        }
    }

    /**
     * 将Serializable转换为字节数组
     */
    private static void writeSerializable(final Serializable object, final OutputStream out) throws IOException {
        // A null object writes VAL_NULL; a serialization failure writes a size-0 header, which
        // readSerializable reads back as null.
        if (object == null) {
            writeNull(out);
            return;
        }

        byte[] data = serializableToBytes(object);
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_SERIALIZABLE, 0)));
        } else {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_SERIALIZABLE, data.length)));
            out.write(data);
        }
    }

    private static void writeSet(final Set data, final OutputStream out) throws IOException {
        // An empty set writes a size-0 header with no elements, which readSet turns into null.
        if (data == null || data.isEmpty()) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_SET, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_SET, data.size())));
        for (Object value : data) {
            writeValue(value, out);
        }
    }

    private static void writeShort(final short data, final OutputStream out) throws IOException {
        // Header size 1, then two bytes low byte first.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_SHORT, 1)));
        out.write(ObjectParser.shortToBytes(data));
    }

    private static void writeShortArray(final short[] data, final OutputStream out) throws IOException {
        // An empty or null array writes only a header with size 0, which readShortArray turns into
        // null.
        if (data == null || data.length <= 0) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_SHORTARRAY, 0)));
            return;
        }

        out.write(ObjectParser.intToBytes(getMeasures(VAL_SHORTARRAY, data.length)));
        for (short a : data) {
            out.write(ObjectParser.shortToBytes(a));
        }
    }

    /**
     * 写入String数据
     */
    private static void writeString(final String data, final OutputStream out) throws IOException {
        // Empty strings are written as VAL_NULL rather than VAL_STRING, so they read back as null.
        if (isEmpty(data)) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_NULL, 0)));
            return;
        }

        // The header size is the encoded byte count, which can exceed length() for characters
        // taking several bytes in the platform charset.
        byte[] stringData = stringToBytes(data);
        out.write(ObjectParser.intToBytes(getMeasures(VAL_STRING, stringData.length)));
        out.write(stringData);
    }

    /**
     * 写一个字符串数组到流缓冲当中
     */
    private static void writeStringArray(final String[] data, final OutputStream out) throws IOException {
        // Header size is the element count; each element then gets its own header through
        // writeString, so null or empty entries come back as null.
        out.write(ObjectParser.intToBytes(getMeasures(VAL_STRINGARRAY, data.length)));
        for (String str : data) {
            writeString(str, out);
        }
    }

    /**
     * 按类型写入任意值，每个值以4个字节的类型和长度信息开头，后接数据
     */
    private static void writeValue(final Object data, final OutputStream out) throws IOException {

        // Null becomes a VAL_NULL header of size 0 with no payload.
        if (data == null) {
            out.write(ObjectParser.intToBytes(getMeasures(VAL_NULL, 0)));
            return;
        }

        // 判断的顺序决定了同时属于多个类型的值使用哪种写法，Parcelable和Serializable靠后，其余对象最后按Json写入

        if (data instanceof String) {
            writeString((String) data, out);
        } else if (data instanceof Integer) {
            writeInt((Integer) data, out);
        } else if (data instanceof Short) {
            writeShort((Short) data, out);
        } else if (data instanceof Long) {
            writeLong((Long) data, out);
        } else if (data instanceof Float) {
            writeFloat((Float) data, out);
        } else if (data instanceof Double) {
            writeDouble((Double) data, out);
        } else if (data instanceof Boolean) {
            writeBoolean((Boolean) data, out);
        } else if (data instanceof Byte) {
            writeByte((Byte) data, out);
        } else if (data instanceof Map) {
            // Map, List and Set are tested before Serializable, so an ArrayList or HashMap is
            // written as a container of tagged values, not through Java serialization.
            writeMap((Map) data, out);
        } else if (data instanceof List) {
            writeList((List) data, out);
        } else if (data instanceof Set) {
            writeSet((Set) data, out);
        } else if (data instanceof float[]) {
            writeFloatArray((float[]) data, out);
        } else if (data instanceof double[]) {
            writeDoubleArray((double[]) data, out);
        } else if (data instanceof short[]) {
            writeShortArray((short[]) data, out);
        } else if (data instanceof boolean[]) {
            writeBooleanArray((boolean[]) data, out);
        } else if (data instanceof byte[]) {
            writeByteArray((byte[]) data, out);
        } else if (data instanceof String[]) {
            // String[] is tested before Object[], so string arrays keep their own type code and
            // read back as String[].
            writeStringArray((String[]) data, out);
        } else if (data instanceof Parcelable) {
            // An object that is both Parcelable and Serializable takes the Parcelable path, since
            // this test comes first.
            writeParcelable((Parcelable) data, out);
        } else if (data instanceof Parcelable[]) {
            writeParcelableArray((Parcelable[]) data, out);
        } else if (data instanceof int[]) {
            writeIntArray((int[]) data, out);
        } else if (data instanceof long[]) {
            writeLongArray((long[]) data, out);
        } else if (data instanceof Object[]) {
            // Any other reference array, such as Integer[], is written element by element and
            // reads back as Object[].
            writeObjectArray((Object[]) data, out);
        } else if (data instanceof Serializable) {
            // Types with no branch of their own, such as Character or char[], are Serializable and
            // go through Java serialization here.
            writeSerializable((Serializable) data, out);
        } else {
            // Whatever is left goes through Gson; it can be read back only if its class loads with
            // Class.forName and Gson can rebuild it.
            writeObject(data, out);
        }
    }

    /**
     * 把一个对象写入到字节数组当中
     *
     * @param data 写入的数据
     */
    public static byte[] writeValue(final Object data) {
        // Returns the complete encoded value, or null if writing throws IOException; an
        // OutOfMemoryError from getMeasures for an oversized entry is not caught here.
        ByteArrayOutputStream array = new ByteArrayOutputStream();
        try {
            writeValue(data, array);
            return array.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                array.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
