package cn.talreno.esign.tsignlivenesssdk.util;

import cn.talreno.esign.tsignlivenesssdk.LivenessSdk;

import java.io.File;

/**
 * Where the flow keeps its photos: a "tsign/image" folder in the host app's private files.
 */
public class PathUtil {

    public static String getImageDir() {
        File dir = new File(LivenessSdk.getInstance().getConfig().getContext().getFilesDir(), "tsign/image");
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new file name for one photo; the folder is created when missing.
     */
    public static File getImageFile() {
        File dir = new File(getImageDir());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
