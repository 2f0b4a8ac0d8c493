/*
 * Points a component version's __BNJSComPackage entry at the shared common package under the app's
 * files directory, replacing whatever was there. Lollipop and newer call
 * android.system.Os.symlink, while older releases reach the same call through reflection on
 * libcore.io.Libcore.os. Either way, the outcome is sent as a statistics event with the
 * component's id, version and resource list. The method is static and synchronized on the class,
 * so downloads that finish together relink one at a time.
 */
package com.baidu.bainuo.component.commonres;

import android.content.Context;
import android.os.Build;
import android.support.v4.util.ArrayMap;
import android.system.Os;
import android.util.Log;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.JsonStrBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

public class SoftLink {

    public static final String TAG = "compres_softlinkutil";

    public static synchronized void createSoftLink(Context context, Component component) {

        // Example: for component id a and version 1.2, the link is
        // files/comps/a/1.2/__BNJSComPackage and its target is files/comps/__BNJSComPackage.
        String rootPackageDir = context.getFilesDir() + File.separator + "comps";
        String commonPackageDir = rootPackageDir + File.separator + "__BNJSComPackage";
        String linkCommonPackageDir = rootPackageDir + File.separator + component.getID()
                + File.separator + component.getVersion() + File.separator + "__BNJSComPackage";

        File linkCommonPackageFile = new File(linkCommonPackageDir);
        // symlink fails when the link path already exists, so any old link or directory there is
        // removed first.
        FileUtils.deleteFile(linkCommonPackageFile);

        boolean success = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                // Any error here only marks failure; the link is not retried.
                Os.symlink(commonPackageDir, linkCommonPackageDir);
            } catch (Exception e) {
                success = false;
            }
        } else {
            success = doLink(commonPackageDir, linkCommonPackageDir);
        }

        // 上报
        Map<String, Object> ext = new ArrayMap<String, Object>();
        JsonStrBuilder.ObjBuilder builder = JsonStrBuilder.object();
        builder.put("success", success);
        builder.put("comid", component.getID());
        builder.put("compv", component.getVersion());
        builder.put("sPath", Arrays.toString(component.getResources()));
        ext.put("ComExtraParams", builder.end());
        ServiceManager.instance().statisticsService().onEventNALog("CompComPackageSymbolicLink",
                "CompComPackageSymbolicLinkExt", null, ext);
    }

    /**
     * Reads the static Libcore.os instance reflectively and invokes its symlink(target, link) with
     * absolute paths. Any reflection or system error is logged and returns false.
     */
    private static boolean doLink(String commomDir, String linkDir) {
        boolean ret = true;
        String srcPath = commomDir;
        String dstPath = linkDir;
        Class libcore;
        File srcFile = new File(srcPath);
        File dstFile = new File(dstPath);
        try {
            libcore = Class.forName("libcore.io.Libcore");
            Field os = libcore.getDeclaredField("os");
            os.setAccessible(true);
            Object osObject = os.get(null);
            Method symlink = osObject.getClass().getMethod("symlink", String.class, String.class);
            symlink.invoke(osObject, srcFile.getAbsolutePath(), dstFile.getAbsolutePath());
        } catch (Exception e) {
            Log.e(TAG, "create symlink is error!", e);
            ret = false;
        }
        return ret;
    }
}
