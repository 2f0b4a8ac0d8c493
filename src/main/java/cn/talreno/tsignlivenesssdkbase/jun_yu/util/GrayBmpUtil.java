package cn.talreno.tsignlivenesssdkbase.jun_yu.util;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into an 8-bit gray image (one byte a pixel, row by row), the form the face engine
 * reads.
 */
public class GrayBmpUtil {
    private byte[] grayImg;
    private int grayWidth;
    private int grayHeight;

    public void PutImg(Bitmap bitmap) {
        grayWidth = bitmap.getWidth();
        grayHeight = bitmap.getHeight();
        int[] pixels = new int[grayWidth * grayHeight];
        bitmap.getPixels(pixels, 0, grayWidth, 0, 0, grayWidth, grayHeight);
        grayImg = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int gray = (((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000;
            grayImg[i] = (byte) gray;
        }
    }

    public byte[] getGrayImg() {
        return grayImg;
    }

    public int getGrayWidth() {
        return grayWidth;
    }

    public int getGrayHeight() {
        return grayHeight;
    }
}
