// Stand-in for the native 7z extractor (libun7z): commons-compress does the extraction.
package com.baidu.un7z;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Un7z {

    /**
     * Extracts the 7z archive at src into the folder dest.
     */
    public static void a(String src, String dest) throws IOException {
        File root = new File(dest).getCanonicalFile();
        SevenZFile archive = new SevenZFile(new File(src));
        try {
            byte[] buffer = new byte[8192];
            SevenZArchiveEntry entry;
            while ((entry = archive.getNextEntry()) != null) {
                File file = new File(root, entry.getName()).getCanonicalFile();
                if (!file.getPath().startsWith(root.getPath())) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    while ((n = archive.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            archive.close();
        }
    }
}
