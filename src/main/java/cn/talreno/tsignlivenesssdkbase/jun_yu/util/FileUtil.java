/*
 * Reads a whole file into memory in 8 KB chunks, returning null for a null path or any I/O error,
 * which is logged.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * The file's content, or null when it cannot be read.
     */
    public static byte[] GetBytes(String filePath) {
        if (filePath == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 only at end of file; n may be below 8192, so only n bytes are copied
            // each time.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Log.i("GetBytes failed: " + e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    // A failure on close is ignored, since the content has already been read or
                    // the error already reported.
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
