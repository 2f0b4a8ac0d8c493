package com.baidu.newbridge.view.zoominanimation;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

/**
 * Keeps the bitmap of the thumbnail tapped last, for the zoom into its detail screen.
 */
public class BitmapStorageManager {

    private static Bitmap currentBitmap;

    /** Keeps the bitmap an image view shows; other views clear it. */
    public static void setCurrentBitmap(View view) {
        currentBitmap = null;
        if (view instanceof ImageView) {
            Drawable drawable = ((ImageView) view).getDrawable();
            if (drawable instanceof BitmapDrawable) {
                currentBitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        }
    }

    public static Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public static void freeCurrentBitmap() {
        currentBitmap = null;
    }
}
