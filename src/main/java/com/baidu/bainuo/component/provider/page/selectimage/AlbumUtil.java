/*
 * Static bitmap helpers that load album images small and upright. A thumbnail is decoded at a
 * reduced sample size and then cropped to the requested box. Separately, the file's EXIF
 * orientation is read and turned into an angle, and rotateImage applies that angle to an already
 * decoded bitmap through a matrix rotation.
 */
package com.baidu.bainuo.component.provider.page.selectimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;

import com.baidu.tuan.core.util.Log;

import java.io.IOException;

public class AlbumUtil {

    public static Bitmap doRotateImage(Bitmap bitmap, int degrees) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        Matrix m = new Matrix();
        m.postRotate(degrees);

        // When createBitmap produces a new bitmap, the input is recycled, so callers must keep
        // only the returned bitmap and never reuse the one they passed in.
        Bitmap bmp2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        if (!bmp2.equals(bitmap)) {
            bitmap.recycle();
        }
        return bmp2;
    }

    public static int getImageRotateDegree(String path) {
        int result = 0;
        int orientation = -1;
        try {
            // An unreadable file or a missing tag leaves orientation at -1, which matches no case,
            // so the result stays 0. Only the three plain rotations are mapped, and every other
            // orientation value also yields 0.
            orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        } catch (IOException e) {
            // unnecessary do log here
        }
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_180:
                result = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                result = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                result = 90;
                break;
        }

        return result;
    }

    public static Bitmap getImageThumbnail(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        // The sample size is the smaller of the two whole-number ratios. For example, a 4000x3000
        // image with a 200x200 target gives 20 and 15, so 15 is used. A source smaller than the
        // target gives 0, which is raised to 1.
        int beWidth = w / width;
        int beHeight = h / height;
        int be = (beWidth < beHeight) ? beWidth : beHeight;
        if (be <= 0) be = 1;
        options.inSampleSize = be;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        try {
            bitmap = BitmapFactory.decodeFile(path, options);
            // OPTIONS_RECYCLE_INPUT makes extractThumbnail free the full decode once it has scaled
            // and centre-cropped the result to exactly width x height.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } catch (Exception e) {
            System.gc();
            Log.e("comp_image", "read image exception", e);
            // Any decode failure or out-of-memory error ends in a null return rather than a thrown
            // error.
            bitmap = null;
        } catch (OutOfMemoryError e) {
            System.gc();
            Log.e("comp_image", "out of memery", e);
            bitmap = null;
        }

        return bitmap;
    }

    public static Bitmap rotateImage(Bitmap bitmap, String path) {
        int rotate = getImageRotateDegree(path);
        // A null bitmap or a zero angle returns the input unchanged, so no new bitmap is
        // allocated.
        if (bitmap != null && rotate != 0) {
            return doRotateImage(bitmap, rotate);
        }
        return bitmap;
    }

}
