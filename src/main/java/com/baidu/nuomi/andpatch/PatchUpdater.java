/*
 * Drives the download side of the hotfix patch. update() initializes PatchStore and PatchManager,
 * then either loads the cached file named by the stored md5 or schedules a background download of
 * it. States live in the andpatch_nuomi preferences. init_state set to 0 makes every later
 * update() return early, and a patch md5 set to 1 stops further attempts on that patch. Downloads
 * come from DownloadTask, or from ConfigDownloadTask through the ConfigUrlListener that update()
 * registers last. All of them go through the synchronized download(), which writes a temp file,
 * renames it to patchdown/<md5> and checks its md5.
 */
package com.baidu.nuomi.andpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.nuomi.andpatch.config.store.PatchStore;
import com.baidu.nuomi.andpatch.util.FileUtils;
import com.baidu.nuomi.andpatch.util.Md5Utils;
import com.baidu.nuomi.andpatch.util.ThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * 热更新补丁下载器
 *
 */
public class PatchUpdater implements NoProguard {
    public static final String NAME = "hotfix";
    private static final String TAG = "andpatch_down";
    private static final String PATCH_DIR = "patchdown";

    private static final String ANDPATCH_STATE_KEY = "andpatch_nuomi";
    private static final String ANDPATCH_INIT_STATE_KEY = "init_state";

    public static interface PatchUpdateListener extends NoProguard {

        /**
         * init初始化失败回调，补丁模块被禁用
         *
         * @param errorMsg
         */
        void onInitFailed(String errorMsg);

        /**
         * 补丁加载失败回调
         *
         * @param md5
         * @param errorMsg
         */
        void onLoadFailed(String md5, String errorMsg);
    }

    /**
     * Returns -1 for a null context or an unset key, so -1 means no failure has been recorded
     * under that key.
     */
    public static int getState(Context ctx, String key) {
        if (ctx != null) {
            SharedPreferences preferences = ctx.getSharedPreferences(
                    ANDPATCH_STATE_KEY, Context.MODE_PRIVATE);
            return preferences.getInt(key, -1);
        }
        return -1;
    }

    /**
     * Clears the PATCHKEY preferences and deletes files/patchdown together with every downloaded
     * patch; the state preferences read by getState() are left as they are.
     */
    public static void reset(Context ctx) {
        if (ctx != null) {
            SharedPreferences keyShared = ctx.getSharedPreferences("PATCHKEY",
                    Context.MODE_PRIVATE);
            keyShared.edit().clear().commit();

            // 插件目录也删除
            File patchdownDir = new File(ctx.getFilesDir(), PATCH_DIR);
            if (patchdownDir.exists() && patchdownDir.isDirectory()) {
                FileUtils.deleteRecursively(patchdownDir);
            }
        }
    }

    public static void update(Context context, PatchUpdateListener listener) {
        // 假如初始化失败，本次补丁模块全程都被禁用，等到下次重新生效
        int state = getState(context, ANDPATCH_INIT_STATE_KEY);
        if (state == 0) {
            Log.d(TAG, "init has been faild,disable andpatch!");
            return;
        }

        // init and load
        try {
            // If either init throws, the failure is recorded and reported and update() returns
            // before registering ConfigUrlListener, so config changes are not acted on during this
            // run.
            PatchStore.getInstance().init(context);

            // PatchManager is configured with debug logging and with version code and name
            // verification. Its patch list is null, so init loads nothing itself and the patch is
            // loaded further down.
            PatchManager.init(context, PatchConfig.newBuilder().debug(true)
                    .verifyVersionCode(true).verifyVersionName(true).build());
        } catch (Throwable e) {
            // 记录init失败，本次补丁模块全程都被禁用，等到下次重新生效
            setState(context, ANDPATCH_INIT_STATE_KEY, 0);

            Log.e(TAG, "patch init failed!", e);
            if (listener != null) {
                listener.onInitFailed(e.getMessage());
            }
            return;
        }

        String loadKey = null;
        String url = null;

        loadKey = PatchStore.getInstance().getStore(context).getMd5();
        url = PatchStore.getInstance().getStore(context).getUrl();

        // Without a stored md5, nothing is loaded or downloaded; only the listener is registered.
        if (TextUtils.isEmpty(loadKey)) {
            // 说明在sp中都没取到md5值，这里不做操作
        } else {
            // A recorded load failure for this exact md5 suppresses both loading and downloading.
            // A newly stored md5 has no state yet and reads as -1.
            int md5State = getState(context, loadKey);
            if (md5State == 1) {
                Log.d(TAG, "patch has been load fail or install fail! state:"
                        + md5State + " md5:" + loadKey);
            } else {
                // The cached file is files/patchdown/<md5>, the same path download() writes. The
                // md5 is therefore the file name and also the version passed to loadPatch.
                File file = new File(context.getFilesDir(), PATCH_DIR
                        + File.separator + loadKey);
                if (file.exists() && file.isFile()) {

                    // This block holds PatchUpdater.class, the same lock as the static
                    // synchronized download(), so a load here never overlaps a download.
                    synchronized (PatchUpdater.class) {
                        try {
                            // Every patch loads under the single name hotfix. After one succeeds
                            // in a process, later calls here are skipped by PatchManager's name
                            // check.
                            PatchManager.getInstance().loadPatch(NAME, file,
                                    loadKey);
                            Log.d(TAG, "patch load success!");
                        } catch (Throwable e) {
                            // 如果加载失败，只有下次补丁有变化强制更新才能继续尝试
                            setState(context, loadKey, 1);// 记录load失败的状态，本次不再重试

                            Log.e(TAG, "patch load failed!", e);
                            if (listener != null) {
                                listener.onLoadFailed(loadKey, e.getMessage());
                            }
                        }
                    }

                } else {
                    // Reached when the path is missing or is not a regular file; the path is
                    // cleared so that download() starts from nothing.
                    if (!file.exists()) {
                        Log.d(TAG,
                                "patch file is not exsist!"
                                        + file.getAbsolutePath());
                    } else if (!file.isFile()) {
                        Log.d(TAG,
                                "patch file is a directory!"
                                        + file.getAbsolutePath());
                    } else if (!loadKey.equals(Md5Utils.md5(file))) {
                        Log.d(TAG,
                                "patch file's md5 is invalid!"
                                        + Md5Utils.md5(file));
                    }

                    // 清除支持的目录，因为可能插件有变化
                    FileUtils.deleteRecursively(file);

                    Log.d(TAG, "download patch!");
                    // The download runs on ThreadPool and nothing waits for it; the file is loaded
                    // only by a later update() call.
                    ThreadPool.execute(new DownloadTask(context, url, loadKey));
                }
            }
        }

        // 如果插件的xml文件内容有变化，需要重新下载
        PatchStore.getInstance().setListener(new ConfigUrlListener(context));
    }

    /**
     * commit() writes synchronously, so the state is stored before update() returns or calls the
     * listener.
     */
    public static void setState(Context ctx, String key, int state) {
        if (ctx != null) {
            SharedPreferences preferences = ctx.getSharedPreferences(
                    ANDPATCH_STATE_KEY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, state);
            editor.commit();
        }
    }

    /**
     * 设置plugins_config标记
     *
     * @param md5
     * @param url
     */
    public static void setConfigValue(String md5, String url) {
        PatchStore.getInstance().checkAndNotify(md5, url);
    }

    /**
     * download patch
     *
     * @param context
     * @param patchUrl
     * @param patchMD5
     */
    public synchronized static boolean download(Context context, String patchUrl,
                                                String patchMD5) {
        // Returns false without touching disk when either value is empty. True means
        // files/patchdown/<md5> now holds a file whose md5 matches.
        if (TextUtils.isEmpty(patchMD5) || TextUtils.isEmpty(patchUrl)) {
            return false;
        }

        final File file = new File(context.getFilesDir(), PATCH_DIR
                + File.separator + patchMD5);

        // if exist already, return
        if (file.exists() && file.isFile()) {
            // A matching cached file skips the network entirely; a mismatching one is deleted and
            // fetched again.
            if (patchMD5.equals(Md5Utils.md5(file))) {
                Log.d(TAG, "download,patch file is already exist");
                return true;
            }

            // 假如不对，直接删除
            FileUtils.deleteRecursively(file);
        } else {
            // 新文件，创建父目录
            file.getParentFile().mkdirs();
        }

        if (file.isDirectory()) {
            FileUtils.deleteRecursively(file);
        }

        try {
            if (downloadFile(patchUrl, file)) {
                String exactMD5 = Md5Utils.md5(file);

                // A download that finishes with a different hash is deleted, so no file with a
                // wrong md5 stays under an md5 name.
                if (patchMD5.equals(exactMD5)) {
                    return true;
                }

                Log.d(TAG,
                        "download failed,invalid md5!expected:" + patchMD5
                                + "exact:" + exactMD5);
                FileUtils.deleteRecursively(file);
            }

            return false;
        } catch (Exception e) {
            Log.e(TAG, "download failed", e);
            return false;
        }
    }

    /**
     * Streams url into a temporary sibling of saveFile and renames it into place on success.
     * saveFile is deleted first. On failure the temp file is removed too, and exceptions are
     * logged and rethrown to the caller.
     */
    public static boolean downloadFile(String url, File saveFile)
            throws Exception {
        FileOutputStream fos = null;
        InputStream is = null;
        HttpURLConnection conn = null;
        boolean success = false;
        // nextInt(0xf000) gives 0 to 0xefff, so adding 0x1000 gives 0x1000 to 0xffff and the hex
        // suffix is always four digits. For example, 0 becomes "1000" and 0xefff becomes "ffff".
        String temp = Integer.toHexString(new Random(System.currentTimeMillis())
                .nextInt(0xf000) + 0x1000);
        File tempFile = new File(saveFile.getParent(), saveFile.getName() + temp);

        if (!tempFile.getParentFile().exists()) {
            tempFile.getParentFile().mkdirs();
        }
        if (!tempFile.exists()) {
            tempFile.createNewFile();
        }
        if (saveFile.exists()) {
            FileUtils.deleteRecursively(saveFile);
        }

        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(30000);
            conn.connect();
            is = conn.getInputStream();
            fos = new FileOutputStream(tempFile);
            byte[] buffer = new byte[1024];
            int len;
            // Copying stops early if the thread is interrupted, and the partial file is still
            // renamed. download() then rejects it through its md5 check.
            while (!Thread.currentThread().isInterrupted()
                    && (len = is.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, len);
            }
            if (tempFile.renameTo(saveFile)) {
                Log.d(TAG, "[down] patch download success: "
                        + saveFile.getAbsolutePath());
                success = true;
                return true;
            } else {
                Log.d(TAG, "[down] patch download suc but rename failed: "
                        + saveFile.getAbsolutePath());
                success = false;
                return false;
            }
        } catch (Exception e) {
            Log.w(TAG, "[down] patch fail to download: " + url, e);
            throw e;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
            // success becomes true only after the rename. The temp file is therefore deleted after
            // an exception or a failed rename, while a renamed temp file no longer exists.
            if (!success) {
                FileUtils.deleteRecursively(tempFile);
            }
        }
    }
}
