/*
 * Tracks the installed native library in shared preferences named ultranet and installs a newer
 * one when asked. setExternalSoLib compares the requested MD5 with the active one. When they
 * differ and the network check passes, it starts a single worker thread that clears the temp dir
 * and old versions, downloads into the temp dir, lets Assembler verify and move the file, and then
 * records it through externalSoLibUpdated. An empty URL or MD5 clears the record instead.
 * activeLib caches the stored record, with reads falling back to the preferences when it is null.
 */
package com.baidu.ultranet.dynamic.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.ultranet.Log;
import com.baidu.ultranet.analysis.NetworkAnalyst;
import com.baidu.ultranet.dynamic.update.LibInfo;
import com.baidu.ultranet.utils.FileUtils;

import java.io.File;

public class UpdateManager {

    private static final String TAG = "ultranet_updater";
    /**
     * After an install this key holds the local install path written by externalSoLibUpdated, not
     * the download URL.
     */
    private static final String KEY_EXTERNAL_SO_URL = "local_so_url";
    private static final String KEY_EXTERNAL_SO_MD5 = "local_so_md5";

    private Context context;
    private SharedPreferences preferences;
    /**
     * Shared by every worker run; the Assembler gets this manager so it uses the same install dir.
     */
    Downloader downloader;
    private String rootDir;
    Assembler assembler;
    /**
     * Non-null while an update thread runs; reset to null in that thread's finally block.
     */
    Thread worker;
    /**
     * Cached copy of the stored record; null means none is stored or it has not been read yet.
     */
    LibInfo activeLib;

    public UpdateManager(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("ultranet",
                Context.MODE_PRIVATE);
        downloader = new Downloader();
        assembler = new Assembler(this);
        // Loads the stored record into activeLib so the first lookups can skip the preferences.
        getActiveExternalSoLib();
    }

    private boolean allowDownloadInCurrentNetwork() {
        NetworkAnalyst analyst = NetworkAnalyst.getInstance(context);
        // downloads only over Wi-Fi
        return analyst.networkInfoHelper().getNetworkType() == 1;
    }

    /**
     * 清理旧版本，仅保留当前最新版本
     */
    final void deleteOldVersion(LibInfo activeLib) {
        if (Log.isLoggable(2)) {
            Log.v(TAG, "start cleaning up old versions");
        }
        try {
            // If the install root is a plain file it is only deleted; otherwise every entry not
            // named after the active MD5 is removed. Example: entries abc and def with active MD5
            // ABC leave only abc, and with no active lib everything goes.
            File root = new File(getInstallDir());
            if (root.exists() && root.isFile()) {
                root.delete();
            } else {
                File[] files = root.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        if (null != files[i]
                                && null != activeLib
                                && files[i].getName().equalsIgnoreCase(activeLib.getMd5())) {
                            if (Log.isLoggable(2)) {
                                Log.v(TAG, "active lib kept: "
                                        + files[i].getName());
                            }
                        } else {
                            FileUtils.delete(files[i]);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (Log.isLoggable(2)) {
            Log.v(TAG, "finish cleaning up old versions");
        }
    }

    final void deleteTempFiles() {
        try {
            if (Log.isLoggable(2)) {
                Log.v(TAG, "start cleaning up temp dir");
            }
            // Deletes the whole temp dir, including any partly downloaded file from an earlier
            // run.
            FileUtils.delete(new File(getTempDir()));
            if (Log.isLoggable(2)) {
                Log.v(TAG, "finish cleaning up temp dir");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes path and md5 together or removes both, so a half entry never stays. activeLib is
     * updated here to match what is stored.
     */
    final void externalSoLibUpdated(LibInfo lib) {
        synchronized (this) {
            SharedPreferences.Editor edit = preferences.edit();
            // Both URL and MD5 must be non-empty to store the lib; anything else clears both keys.
            if (null != lib
                    && !TextUtils.isEmpty(lib.getUrl())
                    && !TextUtils.isEmpty(lib.getMd5())) {
                edit.putString(KEY_EXTERNAL_SO_URL, getInstallPath(lib))
                        .putString(KEY_EXTERNAL_SO_MD5, lib.getMd5());
                // activeLib takes the install path, matching what a later read from the
                // preferences would return.
                activeLib = new LibInfo(getInstallPath(lib), lib.getMd5());
            } else {
                edit.remove(KEY_EXTERNAL_SO_URL).remove(KEY_EXTERNAL_SO_MD5);
                activeLib = null;
            }
            // commit writes synchronously, so the record is on disk before the worker finishes.
            edit.commit();
        }
    }

    /**
     * An update is needed when nothing is active or the MD5 differs ignoring case; for example,
     * active ABC and requested abc means no update.
     */
    private boolean isUpdateNeeded(LibInfo lib) {
        LibInfo current = getActiveExternalSoLib();
        return current == null
                || !lib.getMd5().equalsIgnoreCase(current.getMd5());
    }

    /**
     * Reads the same preferences without an instance and without filling any cache; returns null
     * for a null context or an incomplete record.
     */
    public static LibInfo queryActiveSoLib(Context context) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(
                    "ultranet", Context.MODE_PRIVATE);
            String url = preferences.getString(KEY_EXTERNAL_SO_URL, "");
            String md5 = preferences.getString(KEY_EXTERNAL_SO_MD5, "");
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                return new LibInfo(url, md5);
            }
        }
        return null;
    }

    private void scheduleUpdate(final LibInfo lib) {
        if (null == lib) {
            return;
        }
        // Only one worker runs at a time; a request made while one is running is dropped, not
        // queued.
        if (null == worker) {
            worker = new Thread(new Runnable() {

                @Override
                public void run() {
                    File from = null;
                    try {
                        // housekeeping
                        try {
                            deleteTempFiles();
                            // The currently active lib is kept, so the running version survives if
                            // the new download fails.
                            deleteOldVersion(activeLib);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }

                        // The temp file is named after the expected MD5, the same name Assembler
                        // gives the installed file.
                        from = new File(getTempDir() + File.separator
                                + lib.getMd5());
                        if (downloader.download(lib.getUrl(),
                                from)) {
                            if (assembler.assemble(from, lib)) {
                                // The record is updated only after Assembler has verified the MD5,
                                // so a corrupt download is never marked active.
                                externalSoLibUpdated(lib);
                                if (Log.isLoggable(2)) {
                                    Log.v(TAG, "installed turbo lib, url: "
                                            + lib.getUrl() + ", md5: "
                                            + lib.getMd5());
                                }
                            } else {
                                if (Log.isLoggable(5)) {
                                    Log.w(TAG, "install turbo lib failed");
                                }
                            }
                        } else {
                            if (Log.isLoggable(5)) {
                                Log.w(TAG, "download turbo lib failed");
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    } finally {
                        // Deletes the temp file even on failure, though Assembler normally removed
                        // it already. Clearing worker lets the next setExternalSoLib call start a
                        // new thread.
                        FileUtils.delete(from);
                        worker = null;
                    }
                }
            });
            worker.start();
        }
    }

    public LibInfo getActiveExternalSoLib() {
        // The fast path reads the cache without the lock; only the preference read is synchronized
        // with externalSoLibUpdated.
        if (activeLib != null) {
            return activeLib;
        }
        synchronized (this) {
            String url = preferences.getString(KEY_EXTERNAL_SO_URL, "");
            String md5 = preferences.getString(KEY_EXTERNAL_SO_MD5, "");
            // An incomplete record leaves activeLib null, so null is returned.
            if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5)) {
                activeLib = new LibInfo(url, md5);
            }
        }
        return activeLib;
    }

    public String getInstallDir() {
        return getRootDir() + File.separator + "turbolib";
    }

    public String getInstallPath(LibInfo lib) {
        return getInstallDir() + File.separator + lib.getMd5();
    }

    /**
     * Resolved once from the app's file stream path for ultranet and then reused.
     */
    public String getRootDir() {
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = context.getFileStreamPath("ultranet").getAbsolutePath();
        }
        return rootDir;
    }

    public String getTempDir() {
        return getRootDir() + File.separator + "temp";
    }

    public void setExternalSoLib(String url, String md5) {
        // An empty URL or MD5 clears the stored record; installed files stay until the next
        // cleanup run.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            if (Log.isLoggable(2)) {
                Log.v(TAG, "latest lib is null");
            }
            externalSoLibUpdated(null);
            return;
        }
        LibInfo lib = new LibInfo(url, md5);
        if (isUpdateNeeded(lib)) {
            // When the network check fails, this call schedules no download.
            if (allowDownloadInCurrentNetwork()) {
                scheduleUpdate(lib);
            } else {
                if (Log.isLoggable(2)) {
                    Log.v(TAG, "will download later in wifi");
                }
            }
        } else {
            if (Log.isLoggable(2)) {
                Log.v(TAG, "lib is update-to-date");
            }
        }
    }
}
