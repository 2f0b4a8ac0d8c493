/*
 * Converts between bitmaps and JPEG bytes, and scales or rotates bitmaps; both transforms build a
 * Matrix and share transform(), which can recycle the source. Null input gives null back.
 */
package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;

public class BmpUtil {

    /**
     * JPEG bytes of the bitmap; null for no bitmap.
     */
    public static byte[] Bitmap2Bytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps the most detail at the largest size; JPEG has no alpha, so
        // transparency is lost.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static Bitmap Bytes2Bitmap(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        // decodeByteArray returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Scales the bitmap to the given width, keeping its proportions.
     */
    public static Bitmap getScaleBitmap(Bitmap bitmap, int width, boolean recycleSource) {
        // A zero-width bitmap would make the ratio divide by zero, so it is returned unchanged.
        if (bitmap == null || bitmap.getWidth() == 0) {
            return bitmap;
        }
        // Example: a 1280-wide bitmap and width 640 give ratio 0.5, applied to both axes, so the
        // height halves too.
        float ratio = (float) width / bitmap.getWidth();
        return getScaleBitmap(bitmap, ratio, ratio, recycleSource);
    }

    public static Bitmap getScaleBitmap(Bitmap bitmap, float scaleX, float scaleY, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return transform(bitmap, matrix, recycleSource);
    }

    public static Bitmap getRotateBitmap(Bitmap bitmap, int degrees, boolean recycleSource) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return transform(bitmap, matrix, recycleSource);
    }

    private static Bitmap transform(Bitmap bitmap, Matrix matrix, boolean recycleSource) {
        // createBitmap may hand back the source itself when the matrix changes nothing; filter
        // true smooths scaled pixels.
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // The result != bitmap check keeps the returned bitmap from being recycled when
        // createBitmap gave back the source.
        if (recycleSource && result != bitmap && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return result;
    }
}
