/*
 * Builds the platform string for requests, reports whether a network is connected and whether it
 * is Wi-Fi, and loads a licence file into a caller's buffer.
 */
package com.baidu.nuomivoicerecognition.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.FileInputStream;
import java.io.IOException;

public final class Utility {

    /**
     * "Android&<sdk>&<model>", the platform part of a request's pfm.
     */
    public static String generatePlatformString() {
        // With SDK_INT 28 the result is "Android&28&" followed by Build.MODEL.
        return "Android&" + Build.VERSION.SDK_INT + "&" + Build.MODEL;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isUsingWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Reads the licence file into the buffer: the number of bytes read, or -1 when it cannot be
     * read.
     */
    public static int getLicenseDataFromFile(String path, byte[] buffer) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            int total = 0;
            int n;
            // Reads until the buffer is full or the file ends. A 100-byte file read into a 64-byte
            // buffer returns 64, an empty file returns 0, and a missing file ends in IOException
            // and -1.
            while (total < buffer.length && (n = in.read(buffer, total, buffer.length - total)) != -1) {
                total += n;
            }
            return total;
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
