/*
 * Keeps a downloaded replacement for the bridge script, named after the current JS version, and
 * publishes its text as the local config value "jsCode". checkUpdated creates the singleton on
 * first use, which also subscribes it to the "jsb_patch" config key. Both that call and every
 * config change queue update on one background thread. update compares the configured version and
 * md5 with the file in the app's "jsb" folder: on a version mismatch it empties the folder, on a
 * missing or altered file it starts downloadUpdate, and on a matching file it publishes that file.
 * A download is written to a temporary file and is renamed into place only after its md5 matches.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.DcpsAPI;
import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.JsonElement;

public class JSBUpdateManager implements ConfigChangeListener {
    static final String TAG = JSBUpdateManager.class.getSimpleName();
    private static final String NAME_FOLDER = "jsb";
    private static final String KEY_UPDATER = "jsb_patch";
    /**
     * Created lazily by checkUpdated; later calls reuse it, so the constructor's listener
     * registration happens once through that path.
     */
    private static JSBUpdateManager instance;
    /**
     * Taken once at construction; it names both the target file and the temporary download file,
     * and it is compared with the configured patch version.
     */
    String version;
    String folderPath;// jsb folder path
    String fileName;// js file name
    private ExecutorService executorService;

    private JSBUpdateManager(Context context) {
        version = DcpsEnv.jsVersion();
        // Ends with a separator, for example "<filesDir>/jsb/", so the folder path and a file name
        // can simply be joined.
        folderPath = context.getFilesDir() + File.separator + NAME_FOLDER + File.separator;
        fileName = version + ".js";
        // A single worker runs update and download tasks one at a time in the order they were
        // submitted, so folder checks, deletions and writes never overlap.
        executorService = Executors.newSingleThreadExecutor();
        // From here on, any change to "jsb_patch" reaches onConfigChange, which forces an update.
        ServiceManager.instance().configService().addListener(KEY_UPDATER, this);
    }

    /**
     * Each call queues a non-forced update, so "jsCode" keeps its current value until a verified
     * file can be published.
     */
    public static void checkUpdated() {
        if (instance == null) {
            instance = new JSBUpdateManager(DcpsEnv.getContext());
        }
        instance.update(false);
    }

    /**
     * Called from inside an update task, it queues the download behind that task on the same
     * single thread. Nothing happens when either the url or the md5 is empty.
     */
    final void downloadUpdate(UpdateConfig updateConfig) {
        final String url = updateConfig.url;
        final String md5 = updateConfig.md5;
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(md5)) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                FileOutputStream outputStream = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestProperty("User-Agent",
                            DcpsEnv.userAgent());
                    connection.setRequestProperty("Connection",
                            "Keep-Alive");
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(60000);
                    connection.connect();

                    int responseCode = connection.getResponseCode();
                    // Integer division groups status codes by their first digit: 200 to 299 give
                    // 2, while a code such as 304 gives 3 and ends the task before any file is
                    // touched.
                    if ((responseCode / 100) != 2) { //ok status
                        return;
                    }
                    inputStream = connection.getInputStream();
                    File path = new File(folderPath);
                    if (!path.exists()) {
                        // create folder if folder not exist
                        path.mkdirs();
                    }

                    // Writing to a separate temporary file keeps a partial or failed download from
                    // taking the place of the published file.
                    File tmpFile = new File(path, version + ".tmp");
                    outputStream = new FileOutputStream(tmpFile);
                    int len;
                    byte[] bytes = new byte[1024];
                    while (((len = inputStream.read(bytes)) != -1)) {
                        outputStream.write(bytes, 0, len);
                    }

                    // The configured md5 must equal MD5Tool's output for the downloaded file
                    // exactly, because the two strings are compared with equals.
                    if (md5.equals(MD5Tool.md5(tmpFile))) {
                        File dstFile = new File(path, fileName);
                        // The old target is removed first so that the verified temporary file can
                        // be renamed onto its name.
                        FileUtils.deleteFile(dstFile);
                        tmpFile.renameTo(dstFile);
                        // set local.
                        String jsCode = getJavaScriptFromFile(dstFile);
                        ServiceManager.instance().configService().setLocal("jsCode", jsCode);
                    } else {
                        //md5 check error, delete file
                        FileUtils.deleteFile(tmpFile);
                    }
                } catch (Exception e) {
                    // Network and file errors are only logged here; the connection and both
                    // streams are still closed in the finally block.
                    Log.e(TAG, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    StreamUtils.closeQuietly(inputStream);
                    StreamUtils.closeQuietly(outputStream);
                }
            }
        });
    }

    /**
     * Reads the whole file into one array, sized by available(), and decodes it with the platform
     * default charset. A null file, a file that doesn't exist or an IOException all lead to the
     * bundled "bnjs/jsb.js" asset.
     */
    final String getJavaScriptFromFile(File jsbFile) {
        InputStream inputStream = null;
        String jsb = null;
        try {
            if (jsbFile != null && jsbFile.exists()) {
                inputStream = new FileInputStream(jsbFile);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                jsb = new String(bytes);
                return jsb;
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        } finally {
            StreamUtils.closeQuietly(inputStream);
        }

        // fall back to the bundled script
        jsb = DcpsAPI.getJavaScriptFromAsssets("bnjs/jsb.js");
        return jsb;
    }

    /**
     * force is true only for config changes. It then resets "jsCode" to the bundled script before
     * deleting a file or downloading one, so stale patched code is not kept.
     */
    private void update(final boolean force) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File path = new File(folderPath);
                    // A non-directory at the folder path is deleted so that mkdirs can create the
                    // folder in its place.
                    if (!path.exists() || !path.isDirectory()) {
                        if (!path.isDirectory()) {
                            path.delete();
                        }
                        path.mkdirs();//create a JS folder
                    }
                    UpdateConfig updateConfig = (UpdateConfig) ServiceManager
                            .instance().configService().getObject(KEY_UPDATER,
                                    UpdateConfig.class);
                    // With no config, or a patch meant for another JS version, every file left in
                    // the folder is removed and nothing is downloaded.
                    if (updateConfig == null || !version.equals(updateConfig.version)) {
                        if (force) {
                            //reset jsCode to the bundled script
                            String jsCode = getJavaScriptFromFile(null);
                            ServiceManager.instance().configService()
                                    .setLocal("jsCode", jsCode);
                        }
                        //delete remain
                        File[] files = path.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                FileUtils.deleteFile(f);
                            }
                        }
                    } else {
                        File currentFile = new File(path, fileName);
                        // A missing file or a hash mismatch leads to deletion and a fresh
                        // download; until that download succeeds, "jsCode" keeps its earlier value
                        // unless force has reset it.
                        if (!currentFile.exists() || !updateConfig.md5.equals(MD5Tool.md5(currentFile))) {
                            if (force) {
                                //reset jsCode to the bundled script
                                String jsCode = getJavaScriptFromFile(null);
                                ServiceManager.instance().configService()
                                        .setLocal("jsCode", jsCode);
                            }
                            FileUtils.deleteFile(currentFile);
                            downloadUpdate(updateConfig);
                        } else {
                            // The file is present and its hash matches, so its text is published.
                            String jsCode = getJavaScriptFromFile(currentFile);
                            ServiceManager.instance().configService()
                                    .setLocal("jsCode", jsCode);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
        });
    }

    /**
     * Every reported change triggers a forced update; the key and the old and new JSON values are
     * not examined.
     */
    @Override
    public void onConfigChange(String key, JsonElement oldconfig,
                               JsonElement newConfig) {
        update(true);
    }

    /**
     * Filled from the "jsb_patch" config JSON through getObject. The private constructor means
     * instances come only from that deserialization.
     */
    static class UpdateConfig implements KeepAttr {
        public String url;
        public String md5;
        public String version;

        private UpdateConfig() {}
    }
}
