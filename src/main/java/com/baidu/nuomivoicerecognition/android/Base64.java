/*
 * Converts between bytes and standard Base64 text using the MAP alphabet and '=' padding. decode
 * skips line breaks, spaces and tabs, packs six bits per character into an int, writes three bytes
 * per four characters, then writes the one or two bytes that padding leaves. encode turns every
 * three bytes into four characters, adds a newline after each 76 and pads the last group.
 */
package com.baidu.nuomivoicerecognition.android;

import java.io.UnsupportedEncodingException;

public final class Base64 {

    private static final byte[] MAP = new byte[] {(byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D',
            (byte) 'E', (byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J', (byte) 'K',
            (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O', (byte) 'P', (byte) 'Q', (byte) 'R',
            (byte) 'S', (byte) 'T', (byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
            (byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd', (byte) 'e', (byte) 'f',
            (byte) 'g', (byte) 'h', (byte) 'i', (byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm',
            (byte) 'n', (byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's', (byte) 't',
            (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x', (byte) 'y', (byte) 'z', (byte) '0',
            (byte) '1', (byte) '2', (byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
            (byte) '8', (byte) '9', (byte) '+', (byte) '/'};

    public static byte[] decode(byte[] in) {
        return decode(in, in.length);
    }

    public static byte[] decode(byte[] in, int iLen) {
        // Output size comes from the raw length before whitespace and padding are removed, so any
        // input shorter than four bytes yields an empty array; for example, 8 bytes leave room for
        // 6.
        int oLen = iLen / 4 * 3;
        if (oLen == 0) {
            return new byte[0];
        }
        byte[] out = new byte[oLen];
        int pad = 0;
        // strip trailing whitespace and '=' padding, counting the padding characters
        while (true) {
            byte b = in[iLen - 1];
            // 10, 13, 32 and 9 are line feed, carriage return, space and tab.
            if (b == 10 || b == 13 || b == 32 || b == 9) {
                iLen--;
            } else if (b == '=') {
                pad++;
                iLen--;
            } else {
                break;
            }
        }
        int bits = 0;
        int count = 0;
        int op = 0;
        for (int ip = 0; ip < iLen; ip++) {
            int i = in[ip];
            if (i == 10 || i == 13 || i == 32 || i == 9) {
                continue;
            }
            int sixBits;
            // Maps 'A'-'Z' to 0-25, 'a'-'z' to 26-51, '0'-'9' to 52-61, '+' to 62 and '/' to 63;
            // any other byte makes the whole decode return null.
            if (i >= 65 && i <= 90) {
                sixBits = i - 65;
            } else if (i >= 97 && i <= 122) {
                sixBits = i - 97 + 26;
            } else if (i >= 48 && i <= 57) {
                sixBits = i - 48 + 52;
            } else if (i == 43) {
                sixBits = 62;
            } else {
                if (i != 47) {
                    return null;
                }
                sixBits = 63;
            }
            // Only the low 24 bits are read when bytes are written, so older groups shifted above
            // them do not affect later output.
            bits = bits << 6 | sixBits;
            if (count % 4 == 3) {
                out[(op++)] = ((byte) (
                        (bits & 0xFF0000) >> 16));
                out[(op++)] = ((byte) (
                        (bits & 0xFF00) >> 8));
                out[(op++)] = ((byte) (
                        bits & 0xFF));
            }
            count++;
        }
        if (pad > 0) {
            // Shifts the partial group up as if the padding were zero bits; for example, "TQ=="
            // gives bits 19<<6|16 = 0x4D0, and pad 2 shifts it by 12 to 0x4D0000, so one byte 0x4D
            // ('M') is written.
            bits <<= 6 * pad;
            out[(op++)] = ((byte) (
                    (bits & 0xFF0000) >> 16));
            if (pad == 1) {
                out[(op++)] = ((byte) (
                        (bits & 0xFF00) >> 8));
            }
        }
        in = new byte[op];
        // Trims the result to the bytes actually written, because oLen was sized before padding
        // was counted.
        System.arraycopy(out, 0, in, 0, op);
        return in;
    }

    public static String encode(byte[] in, String charsetName) throws UnsupportedEncodingException {
        // Reserves the data characters, one newline slot per 76 characters and 3 for the padded
        // tail; for example, 57 bytes give 76 + 1 + 3 = 80.
        int oDataLen = in.length * 4 / 3;
        int oLen = oDataLen + (oDataLen / 76 + 3);
        byte[] out = new byte[oLen];
        int iEnd = in.length - in.length % 3;
        int op = 0;
        int lineBreaks = 0;
        for (int ip = 0; ip < iEnd; ip += 3) {
            out[(op++)] = MAP[(in[ip] & 0xFF) >> 2];
            out[(op++)] = MAP[(in[ip] & 3) << 4 | (in[ip + 1] & 0xFF) >> 4];
            out[(op++)] = MAP[(in[ip + 1] & 0xF) << 2 | (in[ip + 2] & 0xFF) >> 6];
            out[(op++)] = MAP[in[ip + 2] & 0x3F];
            // break lines every 76 encoded characters
            if ((op - lineBreaks) % 76 == 0 && op != 0) {
                out[(op++)] = 10;
                lineBreaks++;
            }
        }
        // One leftover byte becomes two characters plus "==" (61), and two leftover bytes become
        // three characters plus "=".
        switch (in.length % 3) {
            case 1:
                out[(op++)] = MAP[(in[iEnd] & 0xFF) >> 2];
                out[(op++)] = MAP[(in[iEnd] & 3) << 4];
                out[(op++)] = 61;
                out[(op++)] = 61;
                break;
            case 2:
                out[(op++)] = MAP[(in[iEnd] & 0xFF) >> 2];
                out[(op++)] = MAP[(in[iEnd] & 3) << 4 | (in[iEnd + 1] & 0xFF) >> 4];
                out[(op++)] = MAP[(in[iEnd + 1] & 0xF) << 2];
                out[(op++)] = 61;
                break;
            default:
                break;
        }
        // Only the first op bytes are used, and an unknown charsetName throws
        // UnsupportedEncodingException.
        return new String(out, 0, op, charsetName);
    }
}
