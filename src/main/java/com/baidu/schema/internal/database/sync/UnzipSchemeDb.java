/*
 * Installs a scheme database from a zip, which can be a downloaded full package, a downloaded
 * patch merged against the preset raw-resource zip, or the raw resource itself as a fallback.
 * unZipDownLoadFile chooses the path. doUnZipFile checks MD5s, unzips natively and falls back to
 * Java, moves the extracted folder into the install directory, then verifies the database file.
 * unZipDefaultDataBaseFile copies the raw resource and runs the same doUnZipFile steps. Mutable
 * fields collect merge and unzip results plus an error message, and doStatic reports them, so it
 * must run after doUnZipFile has set them.
 */
package com.baidu.schema.internal.database.sync;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.schema.SchemePatch;
import com.baidu.schema.statistics.SchemaStat;
import com.baidu.schema.statistics.SchemaStatPreference;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.ZIPUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.MD5Tool;
import com.baidu.tuan.core.util.NativeTool;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * 解压缩和DB拷贝
 * 将操作了db的zip文件拷贝到db组件对应的路径，将默认的zip文件拷贝到db组件对应的路径
 */
public class UnzipSchemeDb {

    private static String TAG = "srcomp_schema";
    private Context context;
    private SchemeDefaultConfig schemeConfig;

    /**
     * Stat fields written by doUnZipFile and read by doStatic; the success strings use "-1" for
     * not attempted, "0" for failed and "1" for succeeded, and they keep their values across calls
     * on the same instance.
     */
    long unzipRunloop = 0L;
    long mergeRunloop = 0L;
    String unzipMD5 = "";
    String mergeMD5 = "";
    String mergeSuccess = "-1";
    String unzipSuccess = "-1";
    /**
     * Keeps its default only if no failure path runs; each failure overwrites it, so the last
     * failure written is the one reported.
     */
    String failedMsg = "[Android]success";

    public UnzipSchemeDb(Context context, SchemeDefaultConfig schemeConfig) {
        this.context = context;
        this.schemeConfig = schemeConfig;
    }

    /**
     * 校验MD5值
     * @param file 文件
     * @param md5 MD5值
     * @return 是否一致
     */
    private boolean checkMd5(File file, String md5) {
        // A null, missing or directory path counts as a mismatch rather than throwing.
        if (file == null || !file.exists() || !file.isFile()) {
            return false;
        }

        // md5 is dereferenced here, so callers must pass a non-null value; the comparison is an
        // exact string match with MD5Tool's output.
        return md5.equals(MD5Tool.md5(file));
    }

    /**
     * Copies the raw default zip to preset.zip in the temp path to serve as the base for patching;
     * returns null if the copy throws or the copy's MD5 differs from the default zip MD5.
     */
    private File copyPreToData() {
        File preFile = new File(schemeConfig.getTempPath(), "preset.zip");

        OutputStream output = null;
        InputStream input = null;
        try {
            output = new FileOutputStream(preFile);
            final byte[] buffer = new byte[4096];
            input = context.getResources().openRawResource(schemeConfig.getDefaultRawId());
            StreamUtils.copyStream(input, output, buffer);
            output.flush();
        } catch (Exception e) {
            // Removes the partially written file so a broken preset is never left behind.
            FileUtils.deleteFile(preFile);
            return null;
        } finally {
            StreamUtils.closeQuietly(output);
            StreamUtils.closeQuietly(input);
        }

        // A base that fails the default zip MD5 is rejected, so a patch is never applied to
        // unexpected bytes.
        if (!checkMd5(preFile, schemeConfig.getDefaultZipMd5())) {
            return null;
        }

        return preFile;
    }

    /**
     * Turns the flags into report strings; e.g. incrementUpdate true with a source MD5 set gives
     * increamental "1" and sourceMatch "1", and with an empty source MD5 sourceMatch stays "-1".
     */
    private void doStatic(boolean incrementUpdate, boolean unZipResult) {

        //统计字段
        String increamental = "0";//1代表增量，0全量
        String sourceMatch = "-1"; //没有sourceMd5时为-1，否则1为增量，0为全量
        if (incrementUpdate) {
            increamental = "1";
        }
        if (!TextUtils.isEmpty(schemeConfig.getSourceMd5())) {
            sourceMatch = incrementUpdate ? "1" : "0";
        }
        String result = "0";
        if (unZipResult) {
            result = "1";
        }

        // Elapsed time since the start time stored in the stat preferences, not since this method
        // began.
        final long runloop = (System.currentTimeMillis() - SchemaStatPreference.getInstance().getStatRunloopStarttime());

        // Combines the download stats kept in preferences with this instance's merge and unzip
        // fields into one report.
        final SchemaStat.SchemeUpdateBuild schemeUpdateBuild = new SchemaStat.SchemeUpdateBuild();
        schemeUpdateBuild
                .setSuccess(result)
                .setRunloop(runloop)
                .setIncreamental(increamental)
                .setSourceMatch(sourceMatch)
                .setDownloadSuccess(SchemaStatPreference.getInstance().getStatDownloadsuccess())
                .setDownloadRunloop(SchemaStatPreference.getInstance().getStatDownloadRunloop())
                .setDownloadMD5(SchemaStatPreference.getInstance().getStatDownloadmd5())
                .setMergeSuccess(mergeSuccess)
                .setMergeMD5(mergeMD5)
                .setMergeRunloop(mergeRunloop)
                .setUnzipSuccess(unzipSuccess)
                .setUnzipMD5(unzipMD5)
                .setUnzipRunloop(unzipRunloop)
                .setErrorInfo(failedMsg)
                .setOriginUpdateInfo(SchemaStatPreference.getInstance().getStatOriginuploadinfo())
                .build()
                .doSchemeUpdateStat();
    }

    /**
     * 分发解压缩
     * 如果是增量包，走bsdiff合并流程
     * 反之，走zip解压缩流程
     */
    public boolean unZipDownLoadFile(File zipFile, boolean incrementUpdate) {

        // 没有下载文件时，本地无路由DB文件则从default文件中拷贝
        if (zipFile == null) {
            // With no download the update is reported as failed, but the result is true when a
            // database file already exists; the raw default is unpacked only when none exists.
            failedMsg = "[Android]zipfile is empty, abandon update";
            doStatic(incrementUpdate, false);
            Log.w(TAG, "zipfile is null, do nothing.");
            final File curDBFile = new File(schemeConfig.getAbsolutePath());
            if (!curDBFile.exists()) {// 数据库文件不存在
                return unZipDefaultDataBaseFile();
            } else {
                return true;
            }
        }

        // nextInt(61440) + 4096 gives 4096 to 65535, e.g. 4096 becomes "1000", which names a temp
        // folder for this run.
        String rand = Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(60 * 1024) + 4 * 1024);
        File tempDestFile = new File(schemeConfig.getTempPath(), "tempdbdir." + rand);

        // Deleting first and then creating guarantees an empty extraction folder even if the name
        // was used before.
        FileUtils.deleteFile(tempDestFile);
        tempDestFile.mkdirs();

        boolean unZipResult;
        // A patch must match the patch MD5 before any merge work starts.
        if (incrementUpdate) {
            //md5校验
            if (!checkMd5(zipFile, schemeConfig.getPatchMd5())) {
                // 受污染的下载包
                failedMsg = "[Android]failed patch download";
                // A corrupted patch is reported, but an existing database is kept and counted as
                // success.
                doStatic(incrementUpdate, false);
                final File curDBFile = new File(schemeConfig.getAbsolutePath());
                if (!curDBFile.exists()) {// 数据库文件不存在
                    unZipResult = unZipDefaultDataBaseFile();
                } else { //兜底策略
                    unZipResult = true;
                }
                return unZipResult;
            }
            // The full-package MD5 is passed for a patch too, because the merged output replaces
            // zipFile and is then checked as a full zip.
            unZipResult = doUnZipFile(schemeConfig.getFullMd5(), schemeConfig.getFileMd5(), zipFile, tempDestFile, true);
        } else {
            unZipResult = doUnZipFile(schemeConfig.getFullMd5(), schemeConfig.getFileMd5(), zipFile, tempDestFile, false);
        }
        //上传统计
        doStatic(incrementUpdate, unZipResult);
        if (unZipResult) {
            return true;
        }

        Log.w(TAG, "oh shit, unzip downLoad file failed,start rollBack default dbZip");
        // The fallback runs after the report above has been sent, so its outcome is not part of
        // that report.
        return unZipDefaultDataBaseFile();
    }

    /**
     * 正式解压缩和合并流程
     *
     * @param zipFileMd5  zip文件的MD5值
     * @param dbFileMd5   解压缩后的DB文件的MD5值
     * @param zipFile     zip文件
     * @param tempDestFile    临时的用来存放DB文件的文件夹
     * @param increamental 是否是增量
     * @return 是否成功
     */
    public boolean doUnZipFile(String zipFileMd5, String dbFileMd5, File zipFile, File tempDestFile, boolean increamental) {
        // Declared outside the try so the finally block can delete whatever the patch path
        // created.
        File emergePre = null;
        File newFile = null;
        try {
            if (increamental) {
                long tick = System.currentTimeMillis();
                Log.d(TAG, "oooook, start build patch....");
                // The verified preset zip is the old file the patch is applied to.
                emergePre = copyPreToData();
                if (emergePre == null) {
                    //TODO 致命错误，没有发现preset
                    mergeSuccess = "0";
                    failedMsg = "[Android]copy original file for build patch error";
                    Log.e(TAG, "copy preset db error.");
                    return false;
                }
                // start emerge
                String oldFile = emergePre.getAbsolutePath();
                // newFile is the folder the patch archive is extracted into; newpatch.zip receives
                // the merged result.
                newFile = new File(schemeConfig.getTempPath(), "patch");
                String newFileAbsPath = schemeConfig.getTempPath() + File.separator + "newpatch.zip";

                int result = -1;
                //优先使用native解压缩
                boolean ret = false;
                // Native unzip is tried first, and any Throwable leaves ret false so the Java path
                // runs.
                try {
                    ret = NativeTool.unzip(zipFile.getAbsolutePath(), newFile.getAbsolutePath());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (!ret) {
                    // delete first!!!
                    FileUtils.deleteFile(newFile);
                    if (!newFile.getParentFile().exists()) {
                        newFile.mkdirs();
                    }

                    // unzip the patch file so can get the new patch file
                    ZIPUtils.unZip(zipFile.getAbsolutePath(), newFile.getAbsolutePath());
                }
                File[] fileList = null;

                try {
                    fileList = newFile.listFiles();
                    if (fileList != null && fileList.length > 0) {
                        // Only the first listed entry is used as the patch; an empty or unlistable
                        // folder leaves result at -1, which counts as failure.
                        result = SchemePatch.patch(oldFile, newFileAbsPath, fileList[0].getAbsolutePath());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                // A return value of 0 from SchemePatch.patch is the only one treated as success.
                if (result == 0) {
                    // success to rebuild the patch file, deal with the new patch file!

                    File patchNewFile = new File(newFileAbsPath);
                    // zipFile is deleted so the merged zip can be renamed into its place; from
                    // here on the full-package checks below apply to the merged file.
                    FileUtils.deleteFile(zipFile);

                    if (patchNewFile.renameTo(zipFile)) {
                        Log.d(TAG, "success to build patch file.");
                        mergeSuccess = "1";
                        mergeMD5 = MD5Tool.md5(zipFile);
                        mergeRunloop = System.currentTimeMillis() - tick;
                    } else {
                        Log.w(TAG, "build patch file error, error in renameTo op.");
                        mergeSuccess = "0";
                        failedMsg = "[Android]renameTo error in merge file";
                        return false;
                    }
                } else {
                    // TODO error, build patch failed!!
                    Log.w(TAG, "build patch file error.");
                    mergeSuccess = "0";
                    failedMsg = "[Android]build patch error";
                    return false;
                }
            }

            //全量包流程，增量包合并成功后同样走此流程
            //md5 校验
            if (TextUtils.isEmpty(zipFileMd5) || TextUtils.isEmpty(dbFileMd5)) {
                // Both MD5s are required; the check runs for merged patches as well as full
                // downloads.
                unzipSuccess = "0";
                failedMsg = "[Android]zipMd5 or fileMd5 is empty";
                return false;
            }

            //将之前保存的md5值在下载的数据库文件里校验，一致，解压缩，不一致则return false
            if (!checkMd5(zipFile, zipFileMd5)) {
                Log.d(TAG, "zipMd5 check fail");
                unzipSuccess = "0";
                failedMsg = "[Android]zipMd5 is not matching to zipMd5";
                return false;
            }

            // Unzip timing starts here, so it does not include the merge time.
            long tick = System.currentTimeMillis();

            boolean ret = false;
            // Both Exception and Error are caught, so a failing native library falls through to
            // the Java unzip.
            try {
                //TODO 对于发生error也应当有兜底策略的performance log
                ret = NativeTool.unzip(zipFile.getAbsolutePath(), tempDestFile.getAbsolutePath());
            } catch (Exception e) {
                Log.w(TAG, "unZipFullFile in native met a exception: " + e.getMessage());
            } catch (Error e) {
                e.printStackTrace();
                Log.w(TAG, "unZipFullFile in native met a exception: " + e.getMessage());
            }

            if (!ret) { //java解压缩
                Log.d(TAG, "start try java unzip....");
                // Native output may be partial, so the folder is emptied before Java extraction.
                FileUtils.deleteFile(tempDestFile);
                tempDestFile.mkdirs();
                ZIPUtils.unZip(zipFile.getAbsolutePath(), tempDestFile.getAbsolutePath());
            }

            //解压缩后需要将解压缩的文件正式安放在指定的路由的文件目录下
            File dbfileDir = new File(schemeConfig.getInstallDir());
            if (dbfileDir.exists()) {
                FileUtils.deleteFile(dbfileDir);
            }
            dbfileDir.mkdirs();

            if (!tempDestFile.exists() || !tempDestFile.renameTo(dbfileDir)) {// 重命名失败

                Log.d(TAG, "copy fail : " + dbfileDir.getPath());
                FileUtils.deleteFile(dbfileDir);
                unzipSuccess = "0";
                failedMsg = "[Android]renameTo error in unzip file";
                return false;
            }
            Log.d(TAG, "start final check!");
            // 这里要校验数据库文件MD5
            final File dbDile = new File(schemeConfig.getAbsolutePath());
            if (!checkMd5(dbDile, dbFileMd5)) {
                FileUtils.deleteFile(dbfileDir);
                Log.d(TAG, "copy fail by md5 check or rename opration");
                unzipSuccess = "0";
                failedMsg = "[Android]unzip file md5 is not matching";
                return false;
            }
            Log.d(TAG, "copy success : " + dbfileDir.getPath());
            unzipRunloop = System.currentTimeMillis() - tick;
            unzipSuccess = "1";
            // Recorded from the installed file so the report reflects what is actually in place.
            unzipMD5 = MD5Tool.md5(new File(schemeConfig.getAbsolutePath()));

        } catch (IOException e) {
            // Only IOException is turned into a false result here; other exceptions propagate, but
            // the finally block still cleans up.
            Log.w(TAG, "unZipFullFile met a exception: " + e.getMessage());
            unzipSuccess = "0";
            failedMsg = "[Android]unzip file occur io exception";
            return false;
        } finally {
            // Runs on every exit, so the input zip is always consumed (download, merged patch or
            // raw copy), along with the temp folder, the preset copy and the patch folder.
            Log.d(TAG, "unZipFullFile delete zipFile:" + zipFile.getAbsolutePath() + " and tempDestFile: " + tempDestFile.getAbsolutePath());
            FileUtils.deleteFile(zipFile);
            FileUtils.deleteFile(tempDestFile);
            FileUtils.deleteFile(emergePre);
            FileUtils.deleteFile(newFile);
        }

        // Reached only after the final database MD5 check has passed.
        return true;
    }

    /**
     * 解压缩raw资源中的默认DB文件
     *
     * @return 是否成功
     */
    public boolean unZipDefaultDataBaseFile() {
        // Uses the same 4096 to 65535 hex suffix as the download path to keep temp names apart.
        String rand = Integer.toHexString(new Random(System.currentTimeMillis()).nextInt(60 * 1024) + 4 * 1024); // 得到一个4K到64K的随机数

        // Both names share one random suffix, so the zip and its extraction folder belong
        // together.
        File tempDBFileZip = new File(schemeConfig.getTempPath(), "schemedb." + rand);
        File unZippedDBFileDir = new File(schemeConfig.getTempPath(), "tempdbdir." + rand);
        FileUtils.deleteFile(unZippedDBFileDir); // 可能临时文件夹存在
        unZippedDBFileDir.mkdirs();

        InputStream input = null;
        OutputStream output = null;
        try {
            try {
                // The raw zip is copied to a temp file and then verified and installed by
                // doUnZipFile using the default MD5s; doUnZipFile's finally deletes these temp
                // files.
                output = new FileOutputStream(tempDBFileZip);
                final byte buffer[] = new byte[4096];
                input = context.getResources().openRawResource(schemeConfig.getDefaultRawId());// 路由表文件压缩包
                StreamUtils.copyStream(input, output, buffer);
                output.flush();
                // 校验并解压缩默认DB文件
                return doUnZipFile(schemeConfig.getDefaultZipMd5(), schemeConfig.getDefaultFileMd5(), tempDBFileZip, unZippedDBFileDir, false);
            } catch (Exception e) {
                // Cleans up after a failed copy or an unchecked exception escaping doUnZipFile.
                FileUtils.deleteFile(tempDBFileZip);
                FileUtils.deleteFile(unZippedDBFileDir);
                Log.e(TAG, "copy db from raw fail", e);
                return false;
            }
        } finally {
            // Streams are closed only after doUnZipFile returns, because the return sits inside
            // the try.
            StreamUtils.closeQuietly(output);
            StreamUtils.closeQuietly(input);
        }
    }
}
