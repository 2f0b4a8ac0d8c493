package cn.talreno.esign.tsignlivenesssdk.util;

import android.widget.ImageView;

/**
 * Lets go of the image an ImageView shows, so the screen's bitmap can be freed.
 */
public class ImageRecycler {

    public static void recycle(ImageView imageView) {
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
    }
}
