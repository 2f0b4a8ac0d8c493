/*
 * Static file helpers for a recursive delete, a whole-file copy and extracting one named entry
 * from a zip or jar into a directory. unzipEntry reuses deleteRecursively to clear an existing
 * destination file. Both copy paths stream through a fixed buffer and close their streams in
 * finally blocks. copyFile closes through IoUtils.close, so a close failure there is logged rather
 * than thrown.
 */
package com.baidu.nuomi.andpatch.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class FileUtils {

    public FileUtils() {
    }

    /**
     * Works depth first: children are removed before their directory, because File.delete only
     * removes an empty directory. Null or missing paths are ignored, and a failed delete is not
     * reported.
     */
    public static void deleteRecursively(File file) {

        if (file == null || !file.exists()) {
            return;
        }

        if (file.isFile()) {
            file.delete();
        } else {
            // list() returns null when the path cannot be read as a directory; in that case, as
            // for an empty directory, a single delete is tried.
            String[] files = file.list();

            if (files == null || files.length == 0) {
                file.delete();
            } else {
                File[] childFiles = file.listFiles();

                if (childFiles == null) {
                    file.delete();
                } else {
                    for (int i = 0; i < childFiles.length; i++) {
                        deleteRecursively(childFiles[i]);
                        childFiles[i].delete();
                    }

                    // A directory can only be deleted when it is empty, so this succeeds only if
                    // every child was removed.
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Copies src byte for byte into copyTo, first creating copyTo and any missing parent
     * directories; FileOutputStream truncates an existing file. Returns true on success, otherwise
     * an IOException propagates. A null or directory src, or a directory copyTo, gives
     * IllegalArgumentException.
     */
    public static boolean copyFile(File src, File copyTo) throws IOException {

        if (src == null || src.isDirectory() || copyTo.isDirectory()) {
            throw new IllegalArgumentException();
        }

        if (!copyTo.exists()) {
            // The result of mkdirs is ignored; if the parent still does not exist, createNewFile
            // throws IOException.
            copyTo.getParentFile().mkdirs();
            copyTo.createNewFile();
        } else if (copyTo.isDirectory()) {
            throw new IllegalArgumentException("copy file failed, copyTo is directory!" + copyTo.getAbsolutePath());
        }

        FileInputStream is = null;
        FileOutputStream os = null;
        try {
            is = new FileInputStream(src);
            os = new FileOutputStream(copyTo);
            // Uses a 1 KB buffer. read returns how many bytes it actually filled, so only that
            // many are written on each pass.
            byte[] bytes = new byte[1024];

            int i;
            while ((i = is.read(bytes)) != -1) {
                os.write(bytes, 0, i);
            }

            return true;
        }finally {
            IoUtils.close(is);
            IoUtils.close(os);
        }
    }

    /**
     * Extracts the one non-directory entry whose name equals entry exactly (for example
     * "lib/a.so") to outPutDir/entry, keeping its path. Returns true once it is written, and false
     * when the arguments are unusable or no entry matches. Read and write failures throw, and only
     * the first match is copied.
     */
    public static boolean unzipEntry(String entry, File zip, File outPutDir) throws IOException {

        if (!TextUtils.isEmpty(entry) && zip != null && outPutDir != null
                && zip.exists() && !zip.isDirectory() && !outPutDir.isFile()) {

            // The result of mkdirs is ignored; a failure surfaces later, when the destination file
            // is created.
            outPutDir.mkdirs();
            JarFile jarFile = null;
            InputStream is = null;
            FileOutputStream fos = null;

            boolean patchBZip2 = false;
            try {
                jarFile = new JarFile(zip);
                Enumeration<JarEntry> e = jarFile.entries();
                byte[] buffer = new byte[1024*4];

                while (e.hasMoreElements()) {
                    JarEntry entryTmp = e.nextElement();
                    String name = entryTmp.getName();
                    // Zip entry names use '/' separators, so this is an exact comparison of the
                    // full path.
                    if (entryTmp.isDirectory() || !entry.equals(name)) {
                        continue;
                    }

                    is = jarFile.getInputStream(entryTmp);

                    File destFile = new File(outPutDir, name);
                    // An existing directory at the target is an error. An existing file is deleted
                    // so the copy starts from an empty file.
                    if (destFile.exists()) {
                        if (destFile.isDirectory()) {
                            throw new IOException(
                                    "file conflit!  file of "
                                            + '"'
                                            + destFile.getAbsolutePath()
                                            + '"'
                                            + " is exist and not a file");
                        } else {
                            deleteRecursively(destFile);
                        }
                    }
                    // An entry inside a folder needs its parent directories created under
                    // outPutDir first.
                    destFile.getParentFile().mkdirs();
                    destFile.createNewFile();
                    fos = new FileOutputStream(destFile);
                    int c;
                    while ((c = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, c);
                    }

                    // Records success and stops scanning; the streams are closed in the finally
                    // block below.
                    patchBZip2 = true;
                    break;
                }

            } finally {

                // the jar is closed even if closing a stream fails
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    if (jarFile != null) {
                        try {
                            jarFile.close();
                        } catch (IOException e){
                            // A failure to close the jar is only printed, so it never replaces the
                            // method's result or an earlier exception.
                            e.printStackTrace();
                        }
                    }
                }
            }

            return patchBZip2;
        } else {
            return false;
        }
    }

}
