// Stand-in for the schema SDK's native patch tool: applies a bsdiff 4.0 patch (BSDIFF40 header,
// bzip2 blocks) with commons-compress.
package com.baidu.schema;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class SchemePatch {

    /**
     * Writes newFile = oldFile patched by patchFile.
     *
     * @return 0 on success, -1 on a malformed patch or an I/O error
     */
    public static int patch(String oldFile, String newFile, String patchFile) {
        try {
            byte[] old = Files.readAllBytes(new File(oldFile).toPath());
            byte[] patch = Files.readAllBytes(new File(patchFile).toPath());
            if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
                return -1;
            }
            long ctrlLength = offtin(patch, 8);
            long diffLength = offtin(patch, 16);
            int newSize = (int) offtin(patch, 24);
            if (ctrlLength < 0 || diffLength < 0 || newSize < 0 || 32 + ctrlLength + diffLength > patch.length) {
                return -1;
            }
            DataInputStream ctrl = block(patch, 32, (int) ctrlLength);
            DataInputStream diff = block(patch, 32 + (int) ctrlLength, (int) diffLength);
            int extraStart = 32 + (int) ctrlLength + (int) diffLength;
            DataInputStream extra = block(patch, extraStart, patch.length - extraStart);

            byte[] result = new byte[newSize];
            int oldPos = 0;
            int newPos = 0;
            byte[] number = new byte[8];
            while (newPos < newSize) {
                long[] control = new long[3];
                for (int i = 0; i < 3; i++) {
                    ctrl.readFully(number);
                    control[i] = offtin(number, 0);
                }
                if (control[0] < 0 || newPos + control[0] > newSize) {
                    return -1;
                }
                diff.readFully(result, newPos, (int) control[0]);
                for (int i = 0; i < control[0]; i++) {
                    if (oldPos + i >= 0 && oldPos + i < old.length) {
                        result[newPos + i] += old[oldPos + i];
                    }
                }
                newPos += control[0];
                oldPos += control[0];
                if (control[1] < 0 || newPos + control[1] > newSize) {
                    return -1;
                }
                extra.readFully(result, newPos, (int) control[1]);
                newPos += control[1];
                oldPos += control[2];
            }
            OutputStream out = new FileOutputStream(newFile);
            try {
                out.write(result);
            } finally {
                out.close();
            }
            return 0;
        } catch (IOException e) {
            return -1;
        }
    }

    private static DataInputStream block(byte[] patch, int offset, int length) throws IOException {
        InputStream in = new BZip2CompressorInputStream(new ByteArrayInputStream(patch, offset, length));
        return new DataInputStream(in);
    }

    /**
     * A bsdiff number: 8 bytes, little endian, sign in the top bit.
     */
    private static long offtin(byte[] buf, int offset) {
        long y = buf[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (buf[offset + i] & 0xFF);
        }
        return (buf[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
