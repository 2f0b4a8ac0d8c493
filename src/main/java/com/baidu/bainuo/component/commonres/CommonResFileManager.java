/*
 * Installs the shared component resource package shipped in the app's assets into the app's files
 * directory, and checks installed components for missing files. assembleCommonRes first checks on
 * the daemon looper whether the asset exists and whether a non-empty unpacked copy is already
 * present. Only when the asset exists and no copy is found does it start a dedicated handler
 * thread; that thread copies the zip to a temporary file, unpacks it natively or with the Java
 * fallback, and reports success or failure through CommonResComplete. checkPresetIntegrate
 * compares a component's listed resources with the unpacked files and starts a download for each
 * missing one.
 */
package com.baidu.bainuo.component.commonres;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.bainuo.component.utils.ZIPUtils;
import com.baidu.tuan.core.util.Daemon;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class CommonResFileManager {

    /**
     * Background handler on the shared daemon looper, where the install check runs; mainHander
     * delivers the early results on the main thread.
     */
    private Handler daemonHandler = new Handler(Daemon.looper());
    Handler mainHander = new Handler(Looper.getMainLooper());
    private static CommonResFileManager commonResFileUtil;
    public static final String TAG = "compres_manager";

    /**
     * 私有构造函数
     */
    private CommonResFileManager() {

    }

    public static synchronized CommonResFileManager instance() {
        if (commonResFileUtil == null) {
            commonResFileUtil = new CommonResFileManager();
        }
        return commonResFileUtil;
    }

    private void checkInstallAsync(final Context context, final CheckInstallResult result) {
        daemonHandler.post(new Runnable() {
            @Override
            public void run() {
                boolean commonResNotFound = false;

                try {
                    // Despite its name, commonResNotFound becomes true when the package entry is
                    // found in the comps asset folder; a listing error is logged and leaves it
                    // false, which is then handled as not found.
                    String[] fileList = context.getAssets().list("comps");
                    if (fileList != null && fileList.length > 0) {
                        for (String file : fileList) {
                            commonResNotFound = "__BNJSComPackage".equals(file);
                            if (commonResNotFound) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, e.getMessage());
                }

                if (!commonResNotFound) {
                    mainHander.post(new Runnable() {
                        @Override
                        public void run() {
                            result.onCommonResNotFound();
                        }
                    });
                    return;
                }
                final String comPackageDest =
                        context.getFilesDir() + File.separator + "comps" + File.separator +
                                "__BNJSComPackage";
                File dest = new File(comPackageDest);
                // A directory with at least one entry counts as installed; its contents are not
                // checked here.
                if (dest.exists() && dest.isDirectory()) {
                    String[] fileList = dest.list();

                    if (fileList != null && fileList.length > 0) {
                        Log.d(TAG, "preset commonres has exits, do nothing~~~~");
                        mainHander.post(new Runnable() {
                            @Override
                            public void run() {
                                result.onAlreadyInstalled();
                            }
                        });
                        return;
                    }
                }

                // Called directly on the daemon thread, unlike the other two outcomes, which are
                // posted to the main thread.
                result.doInstall();
            }
        });
    }

    interface CheckInstallResult {
        void onCommonResNotFound();
        void onAlreadyInstalled();
        void doInstall();
    }

    public interface CommonResComplete {
        void result(boolean result);
    }


    public void assembleCommonRes(final Context context, final CommonResComplete complete) {
        checkInstallAsync(context, new CheckInstallResult() {
            @Override
            public void onCommonResNotFound() {
                // Both early outcomes report true: a missing preset and an existing copy are
                // treated as success.
                if (complete != null) {
                    complete.result(true);
                }
            }

            @Override
            public void onAlreadyInstalled() {
                if (complete != null) {
                    complete.result(true);
                }
            }

            @Override
            public void doInstall() {
                // Each install gets a fresh thread that readPresetToFile quits when done, so the
                // completion callback for an install runs on this thread rather than the main
                // thread.
                final HandlerThread handlerThread = new HandlerThread("common-resource");
                handlerThread.start();
                Handler handler = new Handler(handlerThread.getLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        readPresetToFile(context, complete, handlerThread);
                    }
                });
            }
        });

    }

    /**
     * 检查内置的共享组件资源完整性
     */
    public void checkPresetIntegrate(Context context, Component componet) {
        String comPackageDest =
                context.getFilesDir() + File.separator + "comps/__BNJSComPackage";
        final String[] resFiles = componet.getResources();
        if (resFiles != null) {
            for (String res : resFiles) {
                // The path is cut at its first slash, and the rest, slash included, is joined to
                // the package root; for example, "pkg/js/a.js" becomes
                // comps/__BNJSComPackage/js/a.js under the files directory. A path without a slash
                // makes substring(-1) throw.
                String componetCommionName = res.substring(res.indexOf("/"));
                String componetFileDest = comPackageDest + componetCommionName;
                if (!FileUtils.fileIsExist(componetFileDest)) {
                    new MissCommonResDownloader(context, componetCommionName, componetFileDest,
                            componet).execute();
                }
            }
        }
    }

    public void readPresetToFile(Context context, CommonResComplete complete, HandlerThread thread) {
        String presetComPath = Constants.COM_PRESET;
        boolean isError = false;
        String comPackageDest = context.getFilesDir() + File.separator + "comps" +
                File.separator + Constants.COMMON_RES_DIR_NAME;
        File file = new File(comPackageDest);
        // An old copy is removed so its files do not survive the reinstall; when there is no copy,
        // the directory chain is created.
        if (file.exists()) {
            FileUtils.deleteFile(file);
        } else if (null != file.getParentFile()) {
            file.mkdirs();
        }
        InputStream is = null;
        FileOutputStream fos = null;

        String tmpPath = context.getFileStreamPath("tmp").getAbsolutePath();
        File tmpFolder = new File(tmpPath);
        if (!tmpFolder.exists()) {
            tmpFolder.mkdirs();
        }
        // The timestamp in the name keeps temporary files from separate runs apart.
        File temp = new File(tmpFolder.getAbsolutePath(), "tempZip_" + new Date().getTime());
        try {
            is = context.getAssets().open(presetComPath);
            fos = new FileOutputStream(temp);
            StreamUtils.copyStream(is, fos);
            fos.flush();
        } catch (IOException e) {
            isError = true;
            FileUtils.deleteFile(temp);
            FileUtils.deleteFile(file);
            Log.e(TAG, "read preset commonres to file error.", e);
        } finally {
            StreamUtils.closeQuietly(is);
            StreamUtils.closeQuietly(fos);
        }

        // On a copy failure, both the temp file and the target directory were already removed
        // above, so the callback gets false with nothing partly installed.
        if (isError) {
            thread.quit();
            if (complete != null) {
                complete.result(false);
            }
            return;
        }

        try {
            boolean r = false;
            try {
                // Throwable is caught so that errors from the native call, not only exceptions,
                // lead to the Java fallback below.
                r = NativeTool.unzip(temp.getAbsolutePath(), file.getAbsolutePath());
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (!r) {
                // The target is cleared and recreated before the Java unzip, so leftovers from a
                // failed native attempt are dropped.
                FileUtils.deleteFile(file);
                file.mkdir();
                ZIPUtils.unZip(temp.getAbsolutePath(), file.getAbsolutePath());
            }

            if (complete != null) {
                // This call sits inside the try, so an exception thrown by the callback itself is
                // caught and reported again as false.
                complete.result(true);
            }
            Log.i(TAG, "success to read the preset commonres into sdcard");
        } catch (Exception e) {
            FileUtils.deleteFile(file);
            Log.e(TAG, "unzip failed", e);
            if (complete != null) {
                complete.result(false);
            }
        } finally {
            // The temporary zip is removed whether unpacking succeeded or not.
            FileUtils.deleteFile(temp);
        }

        thread.quit();
    }


}
