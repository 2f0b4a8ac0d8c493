/*
 * Encodes bytes to standard Base64 with '=' padding and adds a space after every 15 four-character
 * groups. Decodes such text back, skipping spaces and control characters between groups.
 */
package com.baidu.newbridge.utils.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64Util {
    private static char[] ALPHABET = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '+', '/'};

    /**
     * Maps one Base64 character to its 6-bit value. '=' counts as 0 so a padded group can still be
     * combined, and any other character outside the alphabet throws.
     */
    private static int decodeSextet(char code) {
        int b = 0;
        if (code >= 'A' && code <= 'Z') {
            b = code - (65 + 0);
        } else if (code >= 'a' && code <= 'z') {
            b = code - 97 + 26;
        } else if (code >= '0' && code <= '9') {
            b = code - 48 + 52;
        } else {
            switch (code) {
                case '+':
                    b = 62;
                    break;
                case '/':
                    b = 63;
                    break;
                case '=':
                    b = 0;
                    break;
                default:
                    throw new RuntimeException("unexpected code: " + code);
            }
        }

        return b;
    }

    public static String encode(byte[] data) {
        int start = 0;
        int len = data.length;
        StringBuffer buf = new StringBuffer(data.length * 3 / 2);

        int end = len - 3;
        int i = start;
        int n = 0;

        for (; i <= end; ) {
            // Packs three bytes big-endian into 24 bits. Masking with 0x0ff stops negative bytes
            // from sign-extending into the upper bits.
            int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 0x0ff) << 8) | (((int) data[i + 2]) & 0x0ff);

            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append(ALPHABET[d & 0x3f]);

            i += 3;

            // a space after every 15 groups of four characters
            if (n++ >= 14) {
                n = 0;
                buf.append(" ");
            }
        }

        // Two leftover bytes remain when i equals len - 2, and one remains when it equals len - 1.
        // Empty input matches neither and yields "". Example: bytes 0x4D 0x61 give sextets 19, 22
        // and 4, written as "TWE=".
        if (i == start + len - 2) {
            int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 255) << 8);

            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append(ALPHABET[(d >> 6) & 0x3f]);
            buf.append("=");
        } else if (i == start + len - 1) {
            int d = (((int) data[i]) & 255) << 16;

            buf.append(ALPHABET[(d >> 18) & 0x3f]);
            buf.append(ALPHABET[(d >> 12) & 0x3f]);
            buf.append("==");
        }

        return buf.toString();
    }

    private static void decodeTo(String s, OutputStream out) throws IOException {
        int i = 0;

        int len = s.length();

        while (true) {
            while (i < len && s.charAt(i) <= ' ') {
                i++;
            }

            if (i == len) {
                break;
            }

            // Each pass needs four characters after the skipped whitespace, and fewer makes charAt
            // throw. Example: "TWE=" combines to 0x4D6100.
            int tri = (decodeSextet(s.charAt(i)) << 18) + (decodeSextet(s.charAt(i + 1)) << 12) + (decodeSextet(s.charAt(i + 2)) << 6) + decodeSextet(s.charAt(i + 3));

            out.write((tri >> 16) & 255);
            // Padding ends decoding. A '=' in third place yields one byte and a '=' in fourth
            // place yields two, and any text after that group is ignored.
            if (s.charAt(i + 2) == '=') {
                break;
            }
            out.write((tri >> 8) & 255);
            if (s.charAt(i + 3) == '=') {
                break;
            }
            out.write(tri & 255);

            i += 4;
        }
    }

    public static byte[] decode(String s) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            decodeTo(s, baos);
        } catch (IOException e) {
            throw new RuntimeException();
        }
        byte[] decodedBytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            System.err.println("Error while decoding BASE64: " + e.toString());
        }
        return decodedBytes;
    }
}
