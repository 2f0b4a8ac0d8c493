/*
 * Loads feature modules by numeric id and keeps one cached instance per id, and checks a remote
 * service for newer module files. getInstance creates a single provider and calls checkUpdate
 * every time. At most one check runs at a time, and only once eight hours have passed since the
 * last successful check and when an app key is set. The check posts the current version codes,
 * downloads each offered file through downloadDex, broadcasts the offered ids and calls
 * resetModule. After that, getModule loads fresh instances through ModuleLoader.
 */
package com.baidu.wolf.sdk.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.baidu.wolf.sdk.pubinter.appupdate.IAppupdateModule;
import com.baidu.wolf.sdk.pubinter.db.IDatabaseModule;
import com.baidu.wolf.sdk.pubinter.feedback.IFeedBackModule;
import com.baidu.wolf.sdk.pubinter.greedyupdate.CIGreedyUpdateModule;
import com.baidu.wolf.sdk.pubinter.httpproxy.IHttpproxyModule;
import com.baidu.wolf.sdk.pubinter.jsapi.IWebAppApiModule;
import com.baidu.wolf.sdk.pubinter.push.IPushModule;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleProvider {

    /**
     * Sent through LocalBroadcastManager after a check that offered at least one file; the
     * KEY_WOLF_UPDATE_MODULE_IDS extra holds the offered ids as an int array.
     */
    public static final String ACTION_WOLF_SDK_UPDATED = "action_wolf_sdk_updated";
    public static final String KEY_WOLF_UPDATE_MODULE_IDS = "key_wolf_update_module_ids";
    /**
     * 8 * 60 * 60 * 1000 = 28,800,000 ms, eight hours; the trailing l makes the expression a long.
     */
    private static final long UPDATE_INTERVAL = 8 * 60 * 60 * 1000l;
    private static final String UPDATE_URL = "https://mfcopen.baidu.com/json/updateService/getDexUpdateInfo";
    private static final String WOLF_APP_KEY = "wolf_key";
    private static final String WOLF_LAST_UPDATE_TIME = "wolf_last_update_time";
    private static final int WOLF_SDK_VERSION = 1;
    private static final String WOLF_SP_NAME = "wolf_sharedpreferrnces";
    private static ModuleProvider instance = null;
    /**
     * Set under the instance lock in checkUpdate and cleared by the update thread when it ends, so
     * repeated getInstance calls don't start a second check thread.
     */
    boolean isUpdating;
    /**
     * Maps module ids 2 to 8 to their package and main class names. Id 1 is the core module, which
     * is not in this table and is handled only by the name "CoreModule".
     */
    SparseArray<ModuleInfo> moduleInfoArray = new SparseArray();
    /**
     * Holds the loaded module instances by id. getModule and resetModule both lock on this object,
     * so a reset cannot interleave with a lookup.
     */
    private SparseArray<Object> moduleArray = new SparseArray();
    Context context;
    private ClassLoaderManager loaderManager;
    private ModuleLoader moduleLoader;
    /**
     * The app-private "libs" directory, where downloaded module files are stored.
     */
    private final String jarPath;
    /**
     * The app-private "templibs" directory, where bundled asset jars are copied so their version
     * can be read.
     */
    private final String tempPath;
    String appkey;
    SharedPreferences sp;

    private ModuleProvider(Context context){
        // Only the application context is stored and passed on, so the provider does not keep a
        // reference to the caller's context.
        this.context = context.getApplicationContext();
        this.loaderManager = new ClassLoaderManager(this.context);
        this.moduleLoader = new ModuleLoader(this.loaderManager);
        ModuleInfo inf = new ModuleInfo(2, "com.baidu.android.sdk.appupdate.core", "AppUpdateModule", "ModuleVersion");
        this.moduleInfoArray.append(2, inf);
        inf = new ModuleInfo(3, "com.baidu.wolf.sdk.db", "DatabaseModule", "ModuleVersion");
        this.moduleInfoArray.append(3, inf);
        inf = new ModuleInfo(4, "com.baidu.wolf.jsapi.api", "WebAppApiModule", "ModuleVersion");
        this.moduleInfoArray.append(4, inf);
        inf = new ModuleInfo(5, "com.baidu.wolf.sdk.feedback", "FeedBackModule", "ModuleVersion");
        this.moduleInfoArray.append(5, inf);
        inf = new ModuleInfo(6, "com.baidu.wolf.sdk.httpproxy.core", "HttpProxyModule", "ModuleVersion");
        this.moduleInfoArray.append(6, inf);
        inf = new ModuleInfo(7, "com.baidu.wolf.push", "PushModule", "ModuleVersion");
        this.moduleInfoArray.append(7, inf);
        inf = new ModuleInfo(8, "com.baidu.wolf.sdk.greedyupdate", "GreedyUpdateModule", "ModuleVersion");
        this.moduleInfoArray.append(8, inf);
        // If the libs directory cannot be obtained, both paths are left empty.
        if (context.getDir("libs", 0) == null) {
            this.tempPath = "";
            this.jarPath = "";
        } else {
            this.tempPath = context.getDir("templibs", 0).getAbsolutePath();
            this.jarPath = context.getDir("libs", 0).getAbsolutePath();
        }
        try {
            // 128 is PackageManager.GET_META_DATA, which is needed for metaData to be filled in.
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (appInfo == null || appInfo.metaData == null) {
                this.appkey = "";
            } else {
                // The key comes from the manifest meta-data entry "wolf_key". It is null if that
                // entry is absent, and stays null if the package lookup fails. checkUpdate treats
                // null the same as empty and skips the check.
                this.appkey = appInfo.metaData.getString(WOLF_APP_KEY);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.sp = this.context.getSharedPreferences(WOLF_SP_NAME, 0);
    }

    private synchronized void checkUpdate(){
        // The stored time defaults to 0, so the very first call always passes this test.
        if (System.currentTimeMillis() - this.sp.getLong(WOLF_LAST_UPDATE_TIME, 0) >= UPDATE_INTERVAL) {
            if (!TextUtils.isEmpty(this.appkey) && !this.isUpdating) {
                this.isUpdating = true;
                // The network work runs on a background thread, so getInstance returns without
                // waiting for it.
                new Thread("checkupdate") {
                    public void run() {
                        JSONObject postJson = new JSONObject();
                        try {
                            URL url = new URL(ModuleProvider.UPDATE_URL);
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setDoOutput(true);
                            connection.setDoInput(true);
                            connection.setRequestProperty("Content-Type", "text/json; charset=utf-8");
                            connection.setRequestMethod("POST");
                            // The request body is written after connect and sent when
                            // getInputStream is called below.
                            connection.connect();
                            postJson.put("appKey", ModuleProvider.this.appkey);
                            postJson.put("sdkVersionCode", 1);
                            JSONObject dexVersionInfoJson = new JSONObject();
                            // The core module is reported under key "1" and the other modules
                            // under their id. A version of 0 means no file was found, and that
                            // entry is left out of the request.
                            int coreCode = ModuleProvider.this.getVersionCode("CoreModule");
                            if (coreCode > 0) {
                                dexVersionInfoJson.put("1", coreCode);
                            }
                            for (int i = 0; i < ModuleProvider.this.moduleInfoArray.size(); i++) {
                                ModuleInfo moduleInfo = ModuleProvider.this.moduleInfoArray.valueAt(i);
                                int v = ModuleProvider.this.getVersionCode(moduleInfo.mainName);
                                if (v > 0) {
                                    dexVersionInfoJson.put("" + moduleInfo.id, v);
                                }
                            }
                            postJson.put("dexVersionInfo", dexVersionInfoJson);
                            OutputStream os = connection.getOutputStream();
                            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "utf-8"));
                            writer.write(postJson.toString());
                            writer.flush();
                            InputStream is = connection.getInputStream();
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            byte[] buffer = new byte[2048];
                            while (true) {
                                int l = is.read(buffer);
                                if (l < 0) {
                                    break;
                                }
                                bos.write(buffer, 0, l);
                                bos.flush();
                            }
                            // The body is decoded as UTF-8 JSON. A missing "status" or
                            // "dexUpdateInfos" field throws JSONException, which is caught below
                            // and skips the rest.
                            JSONObject resultJson = new JSONObject(new String(bos.toByteArray(), "utf-8"));
                            if (resultJson.getInt("status") == 0) {
                                // The time is saved only when status is 0, so a failed or rejected
                                // check is retried on the next getInstance call.
                                ModuleProvider.this.sp.edit().putLong(ModuleProvider.WOLF_LAST_UPDATE_TIME, System.currentTimeMillis()).commit();
                                JSONArray updateArray = resultJson.getJSONArray("dexUpdateInfos");
                                if (updateArray != null) {
                                    int length = updateArray.length();
                                    if (length != 0) {
                                        // ids records every offered id, including ids with no
                                        // entry in moduleInfoArray. Those ids are not downloaded
                                        // but are still broadcast and reset.
                                        int ids[] = new int[length];
                                        int i2 = 0;
                                        while (i2 < length) {
                                            JSONObject module = updateArray.getJSONObject(i2);
                                            String downloadUrl = module.getString("url");
                                            String md5 = module.getString("md5");
                                            int id = module.getInt("dexId");
                                            int versionCode = module.getInt("dexVersionCode");
                                            ids[i2] = id;
                                            // Id 1 always refers to the core module, which has no
                                            // ModuleInfo.
                                            if (id == 1) {
                                                ModuleProvider.this.downloadDex(downloadUrl, md5, "CoreModule", versionCode);
                                            } else {
                                                ModuleInfo md = ModuleProvider.this.moduleInfoArray.get(id);
                                                if (md != null) {
                                                    ModuleProvider.this.downloadDex(downloadUrl, md5, md.mainName, versionCode);
                                                }
                                            }
                                            i2++;
                                        }
                                        Intent intent = new Intent(ModuleProvider.ACTION_WOLF_SDK_UPDATED);
                                        intent.putExtra(ModuleProvider.KEY_WOLF_UPDATE_MODULE_IDS, ids);
                                        LocalBroadcastManager.getInstance(ModuleProvider.this.context).sendBroadcast(intent);
                                        // Clearing the cache makes the next getModule call load
                                        // the module from the newly downloaded file.
                                        ModuleProvider.this.resetModule(ids);
                                    }
                                }
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                        ModuleProvider.this.isUpdating = false;
                    }
                }.start();
            }
        }
    }

    /**
     * Copies the asset named assetName into file, overwriting it, and returns true on success. A
     * missing asset makes open throw FileNotFoundException, which is an IOException; in that case
     * the method returns false after removing the file it created.
     */
    private boolean copyJar(File file, String assetName) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            is = this.context.getAssets().open(assetName);
            byte[] buffer = new byte[2048];
            while (true) {
                int length = is.read(buffer);
                // A read of zero or fewer bytes ends the copy.
                if (length <= 0) {
                    break;
                }
                fos.write(buffer, 0, length);
            }
            fos.flush();
            return true;
        } catch (IOException e) {
            // drop the partially written copy
            if (file.exists()) {
                file.delete();
            }
            return false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * f is the module's current file as found by BaseTool.getDexFile. The new file is named
     * coreName_versionCode.jar; for example, PushModule at version 3 becomes "PushModule_3.jar" in
     * jarPath.
     */
    final void downloadDex(String downloadUrl, String md5, String coreName, int versionCode) {
        File f = BaseTool.getDexFile(new File(this.jarPath), coreName);
        if (!TextUtils.isEmpty(downloadUrl)) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(downloadUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setDoOutput(true);
                conn.setDoInput(true);
                conn.setRequestMethod("GET");
                File d = new File(this.jarPath, coreName + "_" + versionCode + ".jar");
                // If an earlier attempt left a file with this name, only the bytes from its
                // current length onward are requested. For a 1000-byte file the request asks for
                // "bytes=1000-".
                if (d.exists()) {
                    // resume a partial download
                    conn.setRequestProperty("Range", "bytes=" + d.length() + "-");
                } else {
                    d.getParentFile().mkdirs();
                    d.createNewFile();
                }
                conn.connect();
                int httpStatus = conn.getResponseCode();
                // 206 is the partial response to a Range request. The stream is appended to d
                // because the FileOutputStream is opened in append mode.
                if (200 == httpStatus || 206 == httpStatus) {
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(d, true);
                        byte[] buffer = new byte[4096];
                        while (true) {
                            int length = is.read(buffer);
                            if (length == -1) {
                                break;
                            }
                            fos.write(buffer, 0, length);
                        }
                        fos.flush();
                        // If the MD5 of the whole file matches, the previous module file f is
                        // deleted. If it does not match, the new file is deleted, so the next
                        // attempt starts from zero instead of resuming.
                        if (BaseTool.md5sum(d.getAbsolutePath()).equals(md5)) {
                            if (f != null) {
                                f.delete();
                            }
                        } else {
                            d.delete();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (fos != null) {
                            fos.close();
                        }
                        if (is != null) {
                            is.close();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * Creates the provider on the first call. Every call then runs checkUpdate, which returns at
     * once unless the interval has passed.
     */
    public static ModuleProvider getInstance(Context context){
        if (instance == null) {
            instance = new ModuleProvider(context);
        }
        instance.checkUpdate();
        return instance;
    }

    /**
     * Returns the cached instance for id if there is one. Otherwise it loads the class pkgName +
     * "." + mainName, for example "com.baidu.wolf.push.PushModule" for id 7, and caches the
     * result.
     */
    private <T> T getModule(int id, Class<T> clazz){
        synchronized (this.moduleArray) {
            if (this.moduleArray.get(id) != null) {
                try {
                    return (T) this.moduleArray.get(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ModuleInfo moduleInfo = this.moduleInfoArray.get(id);
            if (moduleInfo == null) {
                // Ids 3 and 6 are rebuilt here if the table lacks them; any other unknown id makes
                // the method return null.
                switch (id) {
                    case 3:
                        moduleInfo = new ModuleInfo(3, "com.baidu.wolf.sdk.db", "DatabaseModule", "ModuleVersion");
                        break;
                    case 6:
                        moduleInfo = new ModuleInfo(6, "com.baidu.wolf.sdk.httpproxy.core", "HttpProxyModule", "ModuleVersion");
                        break;
                }
                if (moduleInfo == null) {
                    return null;
                }
            }
            T t = (T) this.moduleLoader.instanceOfClass(moduleInfo, moduleInfo.pkgName + "." + moduleInfo.mainName);
            // A null result is stored as well, but it fails the check at the top, so the next call
            // tries to load the module again.
            this.moduleArray.put(id, t);
            return t;
        }
    }

    /**
     * Returns the larger of two version codes: the one in the bundled asset jar, which is copied
     * to tempPath on every call, and the one in the downloaded file. For example, asset 2 and
     * download 3 give 3; with neither file present the result is 0.
     */
    final int getVersionCode(String coreName) {
        int jarCode = 0;
        File f = new File(this.tempPath, coreName + ".jar");
        if (copyJar(f, coreName + ".jar")) {
            jarCode = ModuleVerification.getInstance().getVersionCode(f);
        }
        f = BaseTool.getDexFile(new File(this.jarPath), coreName);
        if (f == null) {
            return jarCode;
        }
        int dexCode = ModuleVerification.getInstance().getVersionCode(f);
        return jarCode > dexCode ? jarCode : dexCode;
    }

    public IAppupdateModule getAppupdateModule(){
        // Each public getter passes its fixed id from the table built in the constructor and casts
        // the result to the module's interface.
        return getModule(2, IAppupdateModule.class);
    }

    public IDatabaseModule getDatabaseModule(){
        return getModule(3, IDatabaseModule.class);
    }

    public IFeedBackModule getFeedbackModule(){
        return getModule(5, IFeedBackModule.class);
    }

    public CIGreedyUpdateModule getGreedyUpdateModule(){
        return getModule(8, CIGreedyUpdateModule.class);
    }

    public IHttpproxyModule getHttpProxyModule(){
        return getModule(6, IHttpproxyModule.class);
    }

    public IPushModule getPushModule(){
        return getModule(7, IPushModule.class);
    }

    public IWebAppApiModule getWebAppApiModule(){
        return getModule(4, IWebAppApiModule.class);
    }

    /**
     * For each id, drops the cached instance and resets its class loader while holding the
     * moduleArray lock, so getModule cannot hand out a stale instance during the reset.
     */
    public void resetModule(int[] ids){
        synchronized (this.moduleArray) {
            for (int i = 0; i < ids.length; i++) {
                this.moduleArray.remove(ids[i]);
                this.loaderManager.resetClassLoader(ids[i]);
            }
        }
    }
}
