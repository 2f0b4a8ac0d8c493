package com.baidu.newbridge.view.zoominanimation;

import android.graphics.Bitmap;

/**
 * Holds the thumbnail bitmap that a zoom animation starts from.
 */
public interface BitmapStorageInterface {

    Bitmap getBitmap();

    void freeBitmap();
}
