/*
 * Works out the app's folder paths once, when the class is first used, from the application
 * context, and gives static helpers for files in them. Those helpers create, delete and clear
 * files and folders, write and read bytes, check MD5 sums and resolve gallery uris. They also
 * register pictures and videos with the media store. Most helpers report failure by returning null
 * or false rather than throwing. They share the private writeBytes, readAll and closeQuietly.
 */
package com.baidu.tuan.business.common.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.businesscore.util.DensityUtil2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * The app's file locations (data, temp, apk, plugin, crash and video folders) and the file helpers
 * its screens use. Folder paths end with a separator.
 */
public class FileUtils2 {

    /**
     * Taken from the application singleton at class load, so that instance must exist before any
     * member of this class is touched.
     */
    private static final Context CONTEXT = BUApplication.getInstance2();

    /** Private files of the app. */
    public static final String dataDir = CONTEXT.getFilesDir().getAbsolutePath() + File.separator;
    /** Temporary files (camera shots, cached component values); cleared on each normal start. */
    public static final String tempDir = CONTEXT.getCacheDir().getAbsolutePath() + File.separator + "temp" + File.separator;
    /**
     * The apk, crash and video paths are fixed at class load, so a storage state that changes
     * later doesn't move them.
     */
    public static final String apkDir = externalDir("apk");
    /**
     * Sits under the internal data folder, not the external one.
     */
    public static final String pluginDir = dataDir + "plugin" + File.separator;
    public static final String crashDir = externalDir("crash");
    public static final String videoDir = externalDir("video");

    private static String externalDir(String name) {
        File base = CONTEXT.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available, so the folder
        // then goes under the internal files folder.
        if (base == null) {
            base = CONTEXT.getFilesDir();
        }
        return base.getAbsolutePath() + File.separator + name + File.separator;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean ensureDirExists(String dir) {
        File file = new File(dir);
        // True when the folder already exists or mkdirs made it. When a plain file sits at that
        // path, both checks fail and the result is false.
        return file.isDirectory() || file.mkdirs();
    }

    /**
     * Creates the folder only when external storage is mounted.
     */
    public static boolean ensureDirIfMounted(String dir) {
        // Short-circuits: nothing is created while storage is not mounted.
        return isExternalStorageMounted() && ensureDirExists(dir);
    }

    public static String joinPath(String dir, String name) {
        // Adds a separator only when needed: "/a/" with "b" and "/a" with "b" both give "/a/b".
        return dir.endsWith(File.separator) ? dir + name : dir + File.separator + name;
    }

    public static long getAvailableSpaceMb() {
        // Measures free space on the external app folder when there is one, else on the data
        // folder.
        StatFs stat = new StatFs(CONTEXT.getExternalFilesDir(null) != null
                ? CONTEXT.getExternalFilesDir(null).getAbsolutePath() : dataDir);
        // Integer division floors the result: 1,572,864 free bytes give 1.
        return stat.getAvailableBytes() / 1024 / 1024;
    }

    public static long getFileSize(String path) {
        File file = new File(path);
        // A missing path or a folder gives 0.
        return file.isFile() ? file.length() : 0;
    }

    public static boolean deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file gives false.
            return false;
        }
        // Children are deleted first because File.delete fails on a folder that isn't empty. Only
        // the final delete decides the result.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deletePath(String path) {
        // A null or empty path gives false without touching the disk.
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    private static void clearDir(String dir) {
        // Empties the folder but keeps it. listFiles is null when the folder is missing, so
        // nothing happens then.
        File[] children = new File(dir).listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static void clearTempFiles() {
        clearDir(tempDir);
    }

    public static void clearApkDir() {
        clearDir(apkDir);
    }

    /**
     * A new path in the temp folder with the given extension; null when the folder can't be made.
     */
    public static String createTempFilePath(String ext) {
        // Returns null when the temp folder can't be made, so callers must check for it.
        if (!ensureDirExists(tempDir)) {
            return null;
        }
        // The name is the current milliseconds, an underscore and the last four digits of
        // nanoTime, e.g. "<millis>_1234.jpg". Math.abs is needed because the remainder of a
        // negative nanoTime is negative.
        return tempDir + System.currentTimeMillis() + "_" + Math.abs(System.nanoTime() % 10000) + "." + ext;
    }

    /**
     * Writes the text to a new temp file and returns its path, or null on failure. With plain false
     * the text is Base64 and its decoded bytes are written.
     */
    public static String saveText(String text, String ext, boolean plain) {
        if (text == null) {
            return null;
        }
        String path = createTempFilePath(ext);
        if (path == null) {
            return null;
        }
        try {
            // A bad Base64 text throws here, before any file is written, and the catch turns that
            // into null.
            byte[] data = plain ? text.getBytes("UTF-8") : Base64.decode(text, Base64.DEFAULT);
            writeBytes(new File(path), data);
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readUriAsString(Uri uri) {
        InputStream in = null;
        try {
            in = CONTEXT.getContentResolver().openInputStream(uri);
            // Reads the whole stream into memory. Any failure, including a uri that can't be
            // opened, gives null.
            return new String(readAll(in), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Copies the asset of that name into the data folder.
     */
    public static boolean copyToDataDir(String name) {
        InputStream in = null;
        try {
            in = CONTEXT.getAssets().open(name);
            ensureDirExists(dataDir);
            // Written as a file of the same name in the data folder, replacing any file already
            // there.
            writeBytes(new File(dataDir, name), readAll(in));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean isMd5Match(String path, String expectedMd5) {
        InputStream in = null;
        try {
            // The file is hashed in 8 KB chunks, and each byte of the digest becomes two lowercase
            // hex digits, 32 in all.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            // The comparison ignores case, so an upper-case expected sum still matches. A null
            // expected sum, a missing file or any other failure gives false.
            return sb.toString().equalsIgnoreCase(expectedMd5);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * The file path behind a content or file uri picked from the gallery; null when it has none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file uri already holds its path.
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Any other uri is queried for the media DATA column, and the first row's value is the
            // path. No row or a failed query gives null.
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Saves the bitmap as a JPEG in the pictures folder and adds it to the media store.
     */
    public static boolean saveBitmapToAlbum(Bitmap bitmap, String title) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Fails without writing when storage isn't mounted or the pictures folder can't be made.
        if (!ensureDirIfMounted(dir.getAbsolutePath())) {
            return false;
        }
        // String.valueOf turns a null title into the text "null" before hashing, so a null title
        // doesn't throw here.
        File file = new File(dir, DensityUtil2.hash(String.valueOf(title).getBytes()) + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 90. A false result from compress returns false, and the finally block still
            // closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
        // Reached only after the file is fully written and closed, so the media store never gets
        // an entry for a failed write.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        CONTEXT.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return true;
    }

    /**
     * Registers a recorded video with the media store so the gallery shows it.
     */
    public static void insertVideoToMediaStore(Activity activity, String path, long createTime, int width,
                                               int height, long duration) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DATE_TAKEN, createTime);
        values.put(MediaStore.Video.Media.WIDTH, width);
        values.put(MediaStore.Video.Media.HEIGHT, height);
        values.put(MediaStore.Video.Media.DURATION, duration);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // The size is read from the file now, so a missing file is registered with size 0.
        values.put(MediaStore.Video.Media.SIZE, getFileSize(path));
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static void writeBytes(File file, byte[] data) throws IOException {
        // Replaces any existing file. The stream is closed even when write throws, and the
        // exception goes to the caller.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        // read returns -1 at the end of the stream, which ends the loop.
        while ((read = in.read(buffer)) > 0) {
            bos.write(buffer, 0, read);
        }
        return bos.toByteArray();
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                // A failure to close is swallowed so it can't replace the result already decided
                // in the caller's try block.
                c.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }
}
