/*
 * Converts an incoming scheme string into the target a module understands, using rules held in a
 * read-only SQLite database that a background thread loads. syncSchemeDataBase starts a thread
 * that either opens the bundled default database or first asks checker whether to skip, fully
 * download or patch the database. The thread holds dataBaseWatch for the whole load, so two syncs
 * run one after the other. A load ends by storing a SchemeDao over the open database and then
 * setting isReady. Until both are in place, doSchemeConvert returns its input unchanged.
 */
package com.baidu.schema;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Process;
import android.text.TextUtils;

import com.baidu.schema.bridge.TemplateBridge;
import com.baidu.schema.internal.database.SQLiteSchemeHelper;
import com.baidu.schema.internal.database.sync.SchemeConfig;
import com.baidu.schema.internal.database.sync.SchemeDbDownload;
import com.baidu.schema.internal.database.sync.SchemeDefaultConfig;
import com.baidu.schema.internal.database.sync.UnzipSchemeDb;
import com.baidu.schema.statistics.SchemaOpenModel;
import com.baidu.schema.statistics.SchemaStat;
import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;

import java.io.File;

/**
 * 外链统一中转中心的启动服务类
 * 负责scheme跳转服务的启动以及调用
 */
public class SchemeManagerService {

    /**
     * Log tag used by the sync runnables and the update checker.
     */
    public static final String TAG = "srcomp_schema";
    
    private static SchemeManagerService instance = null;

    /**
     * Volatile so the converting thread sees the value written by the sync thread; set true only
     * after a DAO over an open database has been stored.
     */
    private volatile boolean isReady = false;

    /**
     * Starts true in the constructor and is only read or written through isAble and setAble; no
     * code here consults it.
     */
    private volatile boolean isAble;

    /**
     * Current database handle, replaced on every successful load; the download runnable closes the
     * previous one first, the default runnable does not.
     */
    protected SQLiteDatabase db;

    /**
     * Lock held by each SyncSchemeDataBase thread while its runnable runs, so loads never overlap.
     */
    private final Object dataBaseWatch = new Object();

    private Context mContext;

    private SchemeDao schemeDao;

    /**
     * Thread started by the last syncSchemeDataBase call; each call overwrites it.
     */
    private SyncSchemeDataBase worker;


    /**
     * 单例模式
     *
     * @param context
     */
    private SchemeManagerService(Context context) {
        this.mContext = context;
        this.isAble = true;
    }

    /**
     * Synchronized with setSchemeDao so a reader sees the DAO stored by the sync thread.
     */
    private synchronized SchemeDao getSchemeDao() {
        return schemeDao;
    }

    /**
     * 单例模式
     */
    public static SchemeManagerService instance() {
        // The first call builds the instance from SchemaAPI's context; later calls reuse it.
        if (instance == null) {
            instance = new SchemeManagerService(SchemaAPI.getContext());
        }
        return instance;
    }

    /**
     * Called by the sync runnables once the database is open, under the same monitor as
     * getSchemeDao.
     */
    private synchronized void setSchemeDao(SchemeDao schemeDao) {
        this.schemeDao = null;
        this.schemeDao = schemeDao;
    }

    /**
     * 核心方法，将传入的scheme转换为可以跳转模块内部能够识别的scheme；
     *
     * @param scheme 统一化后标准化的外链对象
     * @return 模块内部scheme
     */
    public Object doSchemeConvert(String scheme) {
        // The input is the fallback result, returned when the service is not ready, no rule
        // matches, or conversion throws.
        Object retObj = scheme;
        try {
            if (isReady && getSchemeDao() != null) {
                String convertScheme = scheme;
                //预处理scheme模板内普通参数
                TemplateBridge templateBridge = SchemaAPI.getTemplateBridge();
                if (templateBridge != null) {
                    // The template bridge fills in ordinary parameters first; retObj takes the
                    // templated string so it is returned even if no rule matches.
                    convertScheme = templateBridge.convertTemplate(scheme);
                    retObj = convertScheme;
                }
                SchemeObject schemeObject = new SchemeObject(convertScheme);
                //取出标注
                String sidlist = "";
                // The sid list is read from the "comps" preferences key "sidList" only when a
                // config service is registered; otherwise it stays empty and adds no control
                // tokens.
                if (SchemaAPI.getConfigService() == null) {
                    sidlist = "";
                } else {
                    SharedPreferences compsfences = SchemaAPI.getContext().getSharedPreferences("comps", 0);
                    if (compsfences != null) {
                        sidlist = compsfences.getString("sidList", "");
                    }
                }
                // The value is split on underscores, so "12_34" yields the control tokens "12" and
                // "34".
                schemeObject.setSidListControl(sidlist);
                //转化scheme
                SchemeObject isConvertObject = getSchemeDao().convertDaoToScheme(schemeObject);
                //如果没有找到模块和规则，不需要进行后面的逻辑
                if (isConvertObject == null) {
                    //数据平台 没有重定向
                    SchemaStatPreference.getInstance().setStatIsrediect("0");
                } else {
                    //数据平台添加重定向的值
                    SchemaStatPreference.getInstance().setStatIsrediect("1");
                    //需要处理的内部逻辑
                    String lastSuffix = isConvertObject.getConvertScheme();
                    // The rule output goes through the template bridge again, as the input did, so
                    // parameters it carries are filled in as well.
                    if (templateBridge != null) {
                        lastSuffix = templateBridge.convertTemplate(lastSuffix);
                    }
                    // The return type tells the caller the kind of jump: a one-element String[]
                    // for a service request, a plain String otherwise, and redirectType records
                    // the same choice as 1 or 0.
                    if (isConvertObject.isRequestService()) {
                        String[] strs = new String[1];
                        strs[0] = lastSuffix;
                        retObj = strs;
                        SchemaOpenModel.getInstance().redirectType = 1;
                    } else {
                        retObj = lastSuffix;
                        SchemaOpenModel.getInstance().redirectType = 0;
                    }
                }
            } else {
                Log.d("srcomp_schema_operate", "scheme service is not ready!");
            }
        } catch (Exception e) {
            // The exception is logged and whatever retObj held at that point is returned, which
            // may already be the templated string.
            Log.d("srcomp_schema_operate", "scheme convert failed :" + e);
        }
        return retObj;
    }

    public boolean isAble() {
        return isAble;
    }

    public void setAble(boolean able) {
        isAble = able;
    }


    /**
     * useDefault picks the bundled-default load or the update load; a null Boolean throws when
     * unboxed. Each call starts a new thread.
     */
    public void syncSchemeDataBase(Boolean useDefault) {
        worker = new SyncSchemeDataBase();
        if (useDefault) {
            worker.setRunnable(new SchemeDefaultDataBaseRun());
        } else {
            worker.setRunnable(new SchemeDataBaseRun());
        }
        worker.start();
    }


    private class SyncSchemeDataBase extends Thread {
        private Runnable runnable;

        @Override
        public void run() {
            // The whole runnable runs under dataBaseWatch, so a second sync waits until the first
            // finishes.
            synchronized (dataBaseWatch) {
                if (runnable != null) {
                    runnable.run();
                }
            }
        }

        public SyncSchemeDataBase setRunnable(Runnable runnable) {
            this.runnable = runnable;
            return this;
        }
    }


    private class SchemeDataBaseRun implements Runnable {

        @Override
        public void run() {
            try {
                // Subtraction binds tighter than shift: THREAD_PRIORITY_DEFAULT is 0, so (0 - 1)
                // << 1 gives -2, a little above default priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT
                        - 1 << 1);
                boolean flag;
                SchemeConfig config = new SchemeConfig(mContext);
                DownloadFlag downloadFlag = checker(config);
                if (downloadFlag == DownloadFlag.NONE) {
                    // With nothing to download and a ready, open database, the current one is
                    // kept. Otherwise the code falls through and opens the existing file, for
                    // example on the first sync after start.
                    if (db != null && isReady && db.isOpen()) {
                        Log.d(TAG, "db not changed");
                        return;
                    }
                } else {
                    // The DAO cache is cleared before the files are replaced, so no cached lookups
                    // come from the old data.
                    SchemeDao currentDao = getSchemeDao();
                    if (currentDao != null) {
                        currentDao.clearDbCache();
                    }
                    SchemeDbDownload schemeDbDownload = new SchemeDbDownload(config);
                    UnzipSchemeDb unzipSchemeDb = new UnzipSchemeDb(mContext, config);
                    flag = true;
                    if (downloadFlag == DownloadFlag.FULL) {
                        Log.d(TAG, "schema go to full downloading mode...");
                        SchemaStatPreference.getInstance().setStatRunloopStarttime(System.currentTimeMillis());
                        // The second argument tells the unzipper whether the file is a patch:
                        // false for the full archive, true for the patch.
                        flag = unzipSchemeDb.unZipDownLoadFile(schemeDbDownload
                                .downLoadFullFile(), false);
                    } else if (downloadFlag == DownloadFlag.PATCH) {
                        Log.d(TAG, "schema go to patch downloading mode+++");
                        SchemaStatPreference.getInstance().setStatRunloopStarttime(System.currentTimeMillis());
                        flag = unzipSchemeDb.unZipDownLoadFile(schemeDbDownload.downLoadPatchFile(), true);
                    }
                    // On failure the old database and DAO stay in use, although the DAO cache was
                    // already cleared.
                    if (!flag) {
                        Log.w(TAG, "unzip download fail!! rollback default db fail!! interrupt sceheme thread!");
                        return;
                    }

                }
                SQLiteSchemeHelper sqliteSchemeHelper = new SQLiteSchemeHelper(config);
                // The previous handle is closed before the helper opens the updated file.
                if (db != null && db.isOpen()) {
                    db.close();
                    db = null;
                }
                db = sqliteSchemeHelper.getReadOnlyDatabase();

                if (db == null || !db.isOpen()) {
                    return;
                }
                // An interrupted thread stops here without storing a DAO, so the previous DAO
                // stays in use.
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                setSchemeDao(new SchemeDao(db));
                // isReady is set after the DAO is stored, so the first conversion never finds the
                // service ready with no DAO.
                isReady = true;
            } catch (Exception e) {
                Log.d(TAG, "SyncSchemeDataBase thread hit error: " + e);
            }

        }
    }


    /**
     * Loads the bundled default database: its archive is unzipped only when defaultChecker finds
     * no file yet, then the file is opened and published the same way as in the update load.
     */
    private class SchemeDefaultDataBaseRun implements Runnable {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT
                        - 1 << 1);
                boolean isDefault;
                SchemeDefaultConfig config = new SchemeDefaultConfig(mContext);
                if (!defaultChecker(config)) {
                    UnzipSchemeDb unzipSchemeDb = new UnzipSchemeDb(mContext, config);
                    isDefault = unzipSchemeDb.unZipDefaultDataBaseFile();
                    if (!isDefault) {
                        Log.w(TAG, "unzip default fail!");
                        return;
                    }
                }
                //存储到数据层
                SQLiteSchemeHelper sqliteSchemeHelper = new SQLiteSchemeHelper(config);
                db = sqliteSchemeHelper.getReadOnlyDatabase();

                if (db == null || !db.isOpen()) {
                    return;
                }
                if (Thread.currentThread().isInterrupted()) {
                    return;
                }
                setSchemeDao(new SchemeDao(db));
                isReady = true;
            } catch (Exception e) {
                Log.d(TAG, "SyncSchemeDataBase thread hit error: " + e);
            }
        }
    }

    /**
     * Result of checker: keep the current database, download the full archive, or download a
     * patch.
     */
    public enum DownloadFlag {
        NONE, FULL, PATCH
    }

    /**
     * Decides the update mode from the server config and the preset database's md5. Each NONE
     * outcome sends an update statistic; FULL and PATCH send none. Example: preset md5 "A", no
     * local path, server source md5 "A", patch url and md5 both set gives PATCH; with source md5
     * "B" and full url and md5 set it gives FULL.
     */
    private DownloadFlag checker(SchemeDefaultConfig config) {
        DownloadFlag downloadFlag = null;
        // md5空 不下发 兼容
        if (TextUtils.isEmpty(config.getFileMd5())) {
            downloadFlag = DownloadFlag.NONE;
            new SchemaStat.SchemeUpdateBuild().setSuccess("0")
                    .setErrorInfo("[Android]filemd5 is empty, abandon update")
                    .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                    .build().doSchemeUpdateStat();
            return downloadFlag;
        }
        //预置的母库md5
        String pretSourceMd5 = config.getDefaultZipMd5();
        // Without a preset md5 there is no base to patch, so only a full download is possible, and
        // only when both the full url and its md5 are present.
        if (TextUtils.isEmpty(pretSourceMd5)) {
            if (TextUtils.isEmpty(config.getFullUrl()) || TextUtils.isEmpty(config.getFullMd5())) {
                downloadFlag = DownloadFlag.NONE;
                new SchemaStat.SchemeUpdateBuild().setSuccess("0")
                        .setErrorInfo("[Android]Not found presetMd5, and server fullmd5 is empty, abandon update")
                        .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                        .build().doSchemeUpdateStat();
                return downloadFlag;
            } else {
                downloadFlag = DownloadFlag.FULL;
                return downloadFlag;
            }
        }

        //如果本地dec地址为空 则判断默认库和服务端传来库md5  一样patch不一样所有情况都是Full
        String localConfigPath = config.getAbsolutePath();
        // With no local database path, patching is chosen when the preset md5 equals the server
        // source md5 and both patch fields are set; otherwise a full download, if available.
        if (TextUtils.isEmpty(localConfigPath)) {
            if (pretSourceMd5.equals(config.getSourceMd5()) && !TextUtils.isEmpty(config.getPatchUrl()) && !TextUtils.isEmpty(config.getPatchMd5())) {
                downloadFlag = DownloadFlag.PATCH;
                return downloadFlag;
            } else {
                if (TextUtils.isEmpty(config.getFullUrl()) || TextUtils.isEmpty(config.getFullMd5())) {
                    downloadFlag = DownloadFlag.NONE;
                    new SchemaStat.SchemeUpdateBuild().setSuccess("0")
                            .setErrorInfo("[Android]server fullmd5 is empty, and presetMd5 not equals to sourceMd5，" +
                                    "abandon update")
                            .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                            .build().doSchemeUpdateStat();
                    return downloadFlag;
                } else {
                    downloadFlag = DownloadFlag.FULL;
                    return downloadFlag;
                }
            }
        } else {
            File localSchemeFile = new File(localConfigPath);
            // An existing local file is hashed and compared with the server file md5; a match
            // means it is already current, reported with success "2".
            if (localSchemeFile.exists() && localSchemeFile.isFile()) {
                String md5 = MD5Tool.md5(localSchemeFile);
                if (config.getFileMd5().equals(md5)) {
                    downloadFlag = DownloadFlag.NONE;
                    Log.d(TAG, "local db is equals to server db, no need update");
                    new SchemaStat.SchemeUpdateBuild().setSuccess("2")
                            .setErrorInfo("[Android]local is the newest, not update")
                            .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                            .build().doSchemeUpdateStat();
                    return downloadFlag;
                } else {
                    // A patch is preferred when it applies to the preset base; otherwise the code
                    // falls back to a full download, and with neither available it gives NONE.
                    if (pretSourceMd5.equals(config.getSourceMd5())) {
                        if (!TextUtils.isEmpty(config.getPatchUrl()) && !TextUtils.isEmpty(config.getPatchMd5())) {
                            downloadFlag = DownloadFlag.PATCH;
                            return downloadFlag;
                        }
                    }
                    if (!TextUtils.isEmpty(config.getFullUrl()) && !TextUtils.isEmpty(config.getFullMd5())) {
                        downloadFlag = DownloadFlag.FULL;
                        return downloadFlag;
                    } else {
                        downloadFlag = DownloadFlag.NONE;
                        new SchemaStat.SchemeUpdateBuild().setSuccess("0")
                                .setErrorInfo("[Android]other exceptional situation，abandon update")
                                .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                                .build().doSchemeUpdateStat();
                        return downloadFlag;
                    }

                }
            } else {
                // A configured path whose file is missing is handled the same way as an empty
                // path.
                if (pretSourceMd5.equals(config.getSourceMd5()) && !TextUtils.isEmpty(config.getPatchUrl()) && !TextUtils.isEmpty(config.getPatchMd5())) {
                    downloadFlag = DownloadFlag.PATCH;
                    return downloadFlag;
                } else {
                    if (!TextUtils.isEmpty(config.getFullUrl()) && !TextUtils.isEmpty(config.getFullMd5())) {
                        downloadFlag = DownloadFlag.FULL;
                        return downloadFlag;
                    } else {
                        downloadFlag = DownloadFlag.NONE;
                        new SchemaStat.SchemeUpdateBuild().setSuccess("0")
                                .setErrorInfo("[Android]server fullmd5 is empty, and presetMd5 not equals to sourceMd5，" +
                                        "abandon update")
                                .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                                .build().doSchemeUpdateStat();
                        return downloadFlag;
                    }
                }
            }

        }
    }


    /**
     * True only when the config names a path that exists as a regular file, meaning the default
     * database is already unpacked.
     */
    private boolean defaultChecker(SchemeDefaultConfig config) {
        if (TextUtils.isEmpty(config.getAbsolutePath())) {
            return false;
        } else {
            File localSchemeFile = new File(config.getAbsolutePath());
            if (localSchemeFile.exists() && localSchemeFile.isFile()) {
                return true;
            }
        }
        return false;

    }
}
