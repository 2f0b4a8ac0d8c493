/*
 * Moves a downloaded library file into the install directory under its expected MD5 name and
 * checks its digest. It succeeds only when both the rename and the digest match work, and the
 * downloaded source is deleted in every case.
 */
package com.baidu.ultranet.dynamic.load;

import com.baidu.tuan.core.util.MD5Tool;
import com.baidu.ultranet.Log;
import com.baidu.ultranet.dynamic.update.LibInfo;
import com.baidu.ultranet.utils.FileUtils;

import java.io.File;

public class Assembler {

    private static final String TAG = "ultranet_updater";
    private UpdateManager updateManager;

    public Assembler(UpdateManager manager) {
        this.updateManager = manager;
    }

    public boolean assemble(File src, LibInfo lib) {
        boolean success = false;
        File target = null;
        if (lib == null || src == null || !src.exists()) {
            return false;
        }
        try {
            File dir = new File(updateManager.getInstallDir());
            // A plain file sitting at the install path would block mkdirs, so it is removed first.
            if (dir.exists() && dir.isFile()) {
                dir.delete();
            }
            dir.mkdirs();
            target = new File(updateManager.getInstallDir()
                    + File.separator + lib.getMd5());
            // renameTo returns false rather than throwing, so that case is only logged and leaves
            // success false.
            if (src.renameTo(target)) {
                String md5 = MD5Tool.md5(target);
                // Compared ignoring case, so upper- and lower-case hex digests both match.
                if (lib.getMd5().equalsIgnoreCase(md5)) {
                    success = true;
                } else {
                    Log.w(TAG, "turbo lib verify failed, expect: "
                            + lib.getMd5() + ", actual: " + md5);
                }
            } else {
                Log.w(TAG, "fail to rename turbo lib from "
                        + src + " to  " + target);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Log.w(TAG, "fail to install turbo lib, download: " + src
                    + ", assemble: " + target + ", error: " + t.getMessage());
        } finally {
            // Runs even when an exception is thrown, so the temp download never stays behind.
            FileUtils.delete(src);
            // the installed lib is kept only when it was verified
            if (!success) {
                FileUtils.delete(target);
            }
        }
        return success;
    }
}
