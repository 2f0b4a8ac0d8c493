/*
 * Static helpers for display sizes, screen metrics, colours, a view's on-screen bounds, MD5 hex
 * digests and trimming text to a non-null value.
 */
package com.baidu.tuan.businesscore.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.baidu.tuan.businesslib.app.BDApplication;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 尺寸、屏幕、颜色与摘要等常用工具
 */
public class DensityUtil2 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating, which rounds non-negative results: 10.5 dp at density 1.5
        // gives 15.75 + 0.5 = 16.25, so 16 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int resId) {
        // Reads the colour from the application's resources, not from a passed Context.
        return BDApplication.getInstance().getResources().getColor(resId);
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public static Rect getViewRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The right and bottom edges are the screen position plus the view's width and height.
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    /**
     * MD5 of the bytes as lower-case hex; null input gives null.
     */
    public static String hash(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Masking after the shift strips sign extension; for byte 0xA7 (-89), the shift
                // gives ...FA and the mask leaves 0xA, so the output is "a7".
                out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
                out[i * 2 + 1] = HEX[digest[i] & 0x0f];
            }
            // MD5's 16 bytes give a 32-character string.
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            // MD5 is expected on every Java runtime, so its absence is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Null becomes "", other text loses its surrounding white space.
     */
    public static String normalize(String text) {
        return text == null ? "" : text.trim();
    }
}
