// Stand-in for the ID-card OCR SDK: no recognizer is loaded, so no card border is ever found and
// nothing is recognised; the preview keeps scanning.
package com.intsig.idcardscan.sdk;

import android.content.Context;

public class IDCardScanSDK {
    private boolean ready;

    /**
     * 0 once the (empty) recognizer is set up.
     */
    public int initRecognizer(Context context) {
        ready = true;
        return 0;
    }

    /**
     * The card's four corners (x, y pairs) inside the given frame, or null when no card is found.
     */
    public int[] detectBorder(byte[] nv21, int width, int height, int left, int top, int right, int bottom) {
        return null;
    }

    public ResultData recognize(byte[] nv21, int width, int height, String imageDir, int completeCardFlag) {
        return null;
    }

    public void release() {
        ready = false;
    }
}
