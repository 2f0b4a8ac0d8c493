/*
 * Static helpers for copying, deleting and reading files and for measuring device storage.
 * copyFiles walks a directory tree recursively, clearing each destination file with deleteFile
 * before copy writes its bytes. readAsBytes and readAsString hand the reading to StreamUtils and
 * close the stream afterwards. The storage methods query StatFs on the external storage directory
 * or the data directory.
 */
package com.baidu.bainuo.component.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils implements NoProguard{

    /**
     * 复制文件
     */
    public static boolean copy(File src, File dest) throws IllegalArgumentException,
            IOException {
        // Both arguments must be non-null and neither may be an existing directory; otherwise
        // IllegalArgumentException is thrown.
        if (src == null || dest == null || src.isDirectory() || dest.isDirectory()) {
            throw new IllegalArgumentException();
        }

        byte[] buffer = null;
        DataOutputStream dos = null;
        DataInputStream dos2 = null;
        try {
            dos2 = new DataInputStream(new BufferedInputStream(new FileInputStream(src)));
            // The whole source is held in one buffer sized from available() and written out in one
            // call, so memory use grows with file size.
            buffer = new byte[dos2.available()];
            dos2.read(buffer);
            dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dest)));
            dos.write(buffer);
        } finally {
            // Both streams are closed even when reading or writing throws; the method returns true
            // or propagates the IOException.
            StreamUtils.closeQuietly(dos2);
            StreamUtils.closeQuietly(dos);
        }
        return true;
    }

    public static boolean copyFiles(File src, File dest) throws IllegalArgumentException,
            IOException {
        if (src == null || dest == null || !src.exists()) {
            throw new IllegalArgumentException();
        }
        boolean succ = true;
        // Set to false only when this call creates the destination directory; the finally block
        // deletes that directory if succ ends up false.
        boolean destDirCreated = true;
        try {
            if (src.isDirectory()) {
                // A plain file sitting where the directory should go is deleted first so mkdirs
                // can create the directory.
                if (dest.exists() && !dest.isDirectory()) {
                    deleteFile(dest);
                }
                if (!dest.exists()) {
                    dest.mkdirs();
                    destDirCreated = false;
                }
                File[] childrens = src.listFiles();
                for (File f : childrens) {
                    succ = copyFiles(f, new File(dest, f.getName()));
                    // Stops at the first child whose copy reports false and returns false from the
                    // whole call.
                    if (!succ) {
                        return succ;
                    }
                }
            } else {
                // The destination file is removed and recreated empty, with any missing parent
                // directories, before copy writes into it.
                deleteFile(dest);
                dest.getParentFile().mkdirs();
                dest.createNewFile();
                succ = copy(src, dest);
            }
        } finally {
            if (!destDirCreated && !succ && dest.exists()) {
                deleteFile(dest);
            }
        }
        return succ;
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Regular files and any entry named __BNJSComPackage are removed with a single delete
        // call, without descending into them.
        if (file.isFile() || file.getName().equals("__BNJSComPackage")) {
            file.delete();
            return;
        }
        String[] files = file.list();
        // Empty directories, and ones whose children cannot be listed, are removed directly.
        if (files == null || files.length == 0) {
            file.delete();
            return;
        }
        File[] chilFiles = file.listFiles();
        if (chilFiles == null) {
            file.delete();
            return;
        }
        // Children are cleared depth-first so the directory is empty before its own delete;
        // failures are not reported, since the method returns nothing.
        for (int i = 0; i < chilFiles.length; i++) {
            deleteFile(chilFiles[i]);
            chilFiles[i].delete();
        }
        if (file.exists()) {
            file.delete();
        }

    }

    /**
     * 外部存储是否可用
     */
    public static boolean externalMemoryAvailable() {
        // True only when the external storage state is exactly MEDIA_MOUNTED, so a read-only mount
        // counts as unavailable.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 判断文件是否存在
     */
    public static boolean fileIsExist(String filePath) {
        boolean isExists = false;
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file != null && file.isFile() && file.exists()) {
                isExists = true;
            }
        }
        return isExists;
    }

    /**
     * 外部存储可用空间
     */
    public static long getAvailableExternalMemorySize() {
        long size = 0;
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            // Block size and count are held as long before multiplying, so 4096-byte blocks times
            // 1,000,000 blocks gives 4,096,000,000 without int overflow. The method returns 0 when
            // external storage is not mounted.
            long blockSize = stat.getBlockSize();
            long blocks = stat.getAvailableBlocks();
            size = blocks * blockSize;
        }
        return size;
    }

    /**
     * 内部存储可用空间
     */
    public static long getAvailableInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blocks = stat.getAvailableBlocks();
        return blocks * blockSize;
    }

    /**
     * 外部存储总空间
     */
    public static long getTotalExternalMemorySize() {
        long size = 0;
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long blocks = stat.getBlockCount();
            size = blocks * blockSize;
        }
        return size;
    }

    /**
     * 内部存储总空间
     */
    public static long getTotalInternalMemorySize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long blocks = stat.getBlockCount();
        return blocks * blockSize;
    }

    /**
     * 读取文件内字节
     */
    public static byte[] readAsBytes(File file) {
        // Returns null for a null, missing or directory argument and also when reading fails with
        // IOException.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        FileInputStream inputStream = null;
        byte[] data = null;
        try {
            inputStream = new FileInputStream(file);
            data = StreamUtils.copyStreamToByteArray(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return data;
    }

    /**
     * 读取文本内容
     */
    public static String readAsString(File file) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        FileInputStream inputStream = null;
        String data = null;
        try {
            inputStream = new FileInputStream(file);
            data = StreamUtils.copyStreamToString(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }
        return data;
    }
}
