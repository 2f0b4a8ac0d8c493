/*
 * Installs component packages by extracting an archive into a randomly suffixed directory under
 * the configured temp path, renaming that directory onto the component's install directory, and
 * then calling the component's validate(). Full packages are extracted as they are. Delta packages
 * first get a copy of the installed base version, which is the depversion directory beside the
 * install directory, and are extracted on top of it. Extraction tries NativeTool.unzip first and,
 * if that fails, wipes the target and falls back to ZIPUtils; paths ending in "7z" go to Un7z.a
 * instead. Preset packages are read from assets, joined into one temp file and extracted the same
 * way, and clearOldComponent prunes old version directories.
 */
package com.baidu.bainuo.component.compmanager.sync;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.repository.PresetComponent;
import com.baidu.bainuo.component.compmanager.utils.IntegrityChecker;
import com.baidu.bainuo.component.config.LocalConfigService;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.bainuo.component.utils.ZIPUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;
import com.baidu.un7z.Un7z;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

/**
 * 解zip包
 */
public class Assembler {
    /**
     * Log tag shared by every log call in this class.
     */
    private static String TAG = "comp_assembler";
    /**
     * Used only to open preset package files from the app's assets.
     */
    private Context context;

    /**
     * 临时目录
     */
    private File tmpPath;

    /**
     * Used only to look up the active version in clearOldComponent; it may be null, and that
     * method checks for it.
     */
    private CompManager compManager;

    /**
     * The temp root is read once from the local config key "comp_temp_path"; every temp directory
     * and preset temp file is created under it.
     */
    Assembler(Context context, LocalConfigService configService, CompManager compManager) {
        this.context = context;
        this.tmpPath = new File(configService.getLocalString("comp_temp_path"));
        this.compManager = compManager;
    }

    /**
     * Expects a temp dir that already holds a verified copy of the base version. When
     * NativeTool.unzip reports success the result stays false, because ret is set only on the
     * fallback path; assembleDeltaUpdateComp overwrites it later with validate()'s result. Errors
     * from the native call are caught and printed, including Errors, so a native failure of any
     * kind falls through to the Java path.
     */
    private boolean unZipDeltaUpdateComp(File zipFile, File baseVersionDir, File assembleTempDir) throws IOException, AssemblerException {
        boolean ret = false;
        // The archive type is chosen by path suffix alone: a path ending in "7z" goes to Un7z.a,
        // and any other path is treated as zip.
        if (zipFile.getAbsolutePath().endsWith("7z")){
            try {
                Un7z.a(zipFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the temp dir is deleted but nothing is thrown, so the caller's
                // renameTo then fails on the missing dir and reports ERROR_RENAME_FILE.
                FileUtils.deleteFile(assembleTempDir);
            }
        }else {
            // 尝试通过JNI解压
            boolean unZipByJNI = false;
            try {
                unZipByJNI = NativeTool.unzip(zipFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
            } catch (Exception e1) {
                e1.printStackTrace();
            } catch (Error e2) {
                e2.printStackTrace();
            }
            // 通过JNI解压失败，则采用java的解压
            if (!unZipByJNI) {
                // 出错了之后，删除目录，并且重新创建目录
                FileUtils.deleteFile(assembleTempDir);
                // A failed native run may leave a partial tree, so the dir is wiped and rebuilt.
                // That also removes the base copy, which is why the base is copied and checked
                // again before the Java extraction lays the delta files over it.
                assembleTempDir.mkdirs();
                // 拷贝基础版本到临时目录
                boolean copyRet = FileUtils.copyFiles(baseVersionDir, assembleTempDir);
                if (!copyRet) {
                    throw new AssemblerException(AssembleError.ERROR_COPY_FILES, "delta update:copy failed");
                }
                // 检查基础版本有效性
                ret = IntegrityChecker.check(assembleTempDir);
                if (!ret) {
                    throw new AssemblerException(AssembleError.ERROR_DELTA_INVALID, "delta update:integrityChecker failed on copy baseversion");
                }
                // 解压zip文件到临时目录
                try {
                    // An IOException from the Java extraction becomes ERROR_UNZIP with the
                    // original message.
                    ZIPUtils.unZip(zipFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
                } catch (IOException e) {
                    throw new AssemblerException(AssembleError.ERROR_UNZIP, e.getMessage());
                }
            }
        }
        return ret;
    }

    /**
     * Uses the same extraction strategy as the delta case but without a base copy: a native
     * success returns at once, otherwise the dir is wiped and ZIPUtils extracts from scratch.
     * Failure shows up as ERROR_UNZIP, or for the 7z branch as a missing temp dir at rename time.
     */
    private void unZipNormalComp(File zipFile, File assembleTempDir) throws AssemblerException {
        if (zipFile.getAbsolutePath().endsWith("7z")) {
            try {
                Un7z.a(zipFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                FileUtils.deleteFile(assembleTempDir);
            }
        } else {
            // 通过JNI解压
            boolean unzipByJNI = false;
            try {
                unzipByJNI = NativeTool.unzip(zipFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            // 通过JNI解压失败，则采用java的解压
            if (unzipByJNI) {
                return;
            }

            // 出错了之后，删除目录，并且重新创建目录
            FileUtils.deleteFile(assembleTempDir);
            assembleTempDir.mkdirs();

            try {
                ZIPUtils.unZip(zipFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
            } catch (IOException e) {
                throw new AssemblerException(AssembleError.ERROR_UNZIP, e.getMessage());
            }
        }
    }

    /**
     * 解压组件包
     *
     * @param zipFile zip包
     * @param component 组件
     * @return 是否成功
     * @throws Exception
     */
    public boolean assembleComponent(File zipFile, Component component) throws Exception {

        // The null checks are repeated in both target methods, because those methods are public
        // and can be called directly.
        if (zipFile == null) {
            throw new AssemblerException(AssembleError.ERROR_ZIP_NOT_FOUND);
        }

        if (component == null) {
            throw new AssemblerException(AssembleError.ERROR_COMPONENT_NOT_FOUND);
        }

        // The component's delta flag alone picks the path; assembleDeltaUpdateComp then rejects a
        // delta component that has no depversion.
        if (component.isDeltaUpdate()) {
            return assembleDeltaUpdateComp(zipFile, component);
        }

        return assembleNormalComp(zipFile, component);
    }

    /**
     * 增量升级：解压
     * @param zipFile zip包
     * @param component   组件
     * @return 是否成功
     * @throws IllegalStateException
     * @throws AssemblerException
     * @throws IOException
     */
    public synchronized boolean assembleDeltaUpdateComp(File zipFile, Component component) throws IllegalStateException, AssemblerException, IOException {
        if (zipFile == null) {
            throw new AssemblerException(AssembleError.ERROR_ZIP_NOT_FOUND);
        }

        if (component == null) {
            throw new AssemblerException(AssembleError.ERROR_COMPONENT_NOT_FOUND);
        }

        // This throws an unchecked IllegalArgumentException rather than an AssemblerException. It
        // also makes sure getComponentBaseVersionDir below returns non-null.
        if (!component.isDeltaUpdate() || TextUtils.isEmpty(component.getDepversion())) {
            throw new IllegalArgumentException();
        }

        //基础版本目录
        File baseVersionDir = getComponentBaseVersionDir(component);
        //检查base版本有效性
        boolean valid = IntegrityChecker.check(baseVersionDir);
        if (!valid) {
            throw new AssemblerException(AssembleError.ERROR_BASE_VERSION_NOT_FOUND, "fail to delta update. base version is miss or invalide." + component.getID() + '(' + component.getVersion() + ") ");
        }

        String compID = component.getID();
        String compVersion = component.getVersion();

        // 组件的临时目录，组件的真实目录
        File assembleTempDir = getComponentAssembleTempDir(compID, compVersion);
        // Any leftover at the generated path is deleted and the dir recreated, so extraction
        // starts from an empty directory.
        FileUtils.deleteFile(assembleTempDir);
        assembleTempDir.mkdirs();
        //组件最终解压目录
        File componentDir = this.getComponentDir(component);
        // An existing install dir for this same version is removed so renameTo can move the temp
        // dir onto that path. Otherwise only its parent is created, since File.renameTo does not
        // create missing parent directories.
        if (componentDir.exists()) {
            FileUtils.deleteFile(componentDir);
        } else {
            File parentFile = componentDir.getParentFile();//folder or com
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }

        boolean ret = false;
        try {

            // 拷贝基础版本到临时目录
            ret = FileUtils.copyFiles(baseVersionDir, assembleTempDir);
            // If copyFiles returns false, nothing else runs and ret stays false. The method then
            // returns false without an exception, and the finally block clears both dirs.
            if (ret) {
                // 检查基础版本有效性
                ret = IntegrityChecker.check(assembleTempDir);
                if (!ret) {
                    throw new AssemblerException(AssembleError.ERROR_DELTA_INVALID, "delta update:integrityChecker failed on copy baseversion");
                }

                // 解压zip文件到临时目录
                ret = unZipDeltaUpdateComp(zipFile, baseVersionDir, assembleTempDir);
                Log.i(TAG, "unzip delta comp package: " + compID + '(' + compVersion + ") success");

                // 修改临时目录名为组件名
                if (!assembleTempDir.renameTo(componentDir)) {
                    throw new AssemblerException(AssembleError.ERROR_RENAME_FILE, "rename " +
                            assembleTempDir.getAbsolutePath() + " --> " + componentDir.getAbsolutePath() + " failed");
                }
                Log.i(TAG, "rename " + assembleTempDir.getAbsolutePath() + " --> " + componentDir.getAbsolutePath() + " succeed");

                // 检查config.json是否存在
                ret = component.validate();
                if (!ret) {
                    throw new AssemblerException(AssembleError.ERROR_CONFIG_NOT_FOUND, "config.json miss");
                }
            }
        } catch (IOException e) {
            // Any IOException reaching here, whether from the copy or from unZipDeltaUpdateComp,
            // is reported as ERROR_COPY_FILES.
            throw new AssemblerException(AssembleError.ERROR_COPY_FILES, "delta update:copy failed");
        } finally {
            // After a successful rename the temp path no longer exists, so deleting it matters
            // only when an earlier step stopped. The install dir is removed whenever ret is false
            // at this point.
            FileUtils.deleteFile(assembleTempDir);
            if (!ret) {
                FileUtils.deleteFile(componentDir);
            }
        }

        return ret;
    }

    /**
     * 非增量升级：解压
     * @param zipFile zip包
     * @param component   组件
     * @return 是否成功
     * @throws AssemblerException
     * @throws IOException
     */
    public synchronized boolean assembleNormalComp(File zipFile, Component component) throws AssemblerException, IOException {

        if (zipFile == null) {
            throw new AssemblerException(AssembleError.ERROR_ZIP_NOT_FOUND);
        }

        if (component == null) {
            throw new AssemblerException(AssembleError.ERROR_COMPONENT_NOT_FOUND);
        }
        String compID = component.getID();
        String compVersion = component.getVersion();

        // 组件目录
        File componentDir = this.getComponentDir(component);

        // An old copy of this version is removed; if there is none, the parent is created so
        // renameTo has somewhere to land.
        if (componentDir.exists()) {
            FileUtils.deleteFile(componentDir);
        } else {
            File parentFile = componentDir.getParentFile();//folder or com
            if (parentFile != null) {
                parentFile.mkdirs();
            }
        }

        // 组件的临时目录，组件的真实目录
        File assembleTempDir = getComponentAssembleTempDir(compID, compVersion);
        FileUtils.deleteFile(assembleTempDir);
        assembleTempDir.mkdirs();

        boolean ret = false;
        try {
            unZipNormalComp(zipFile, assembleTempDir);
            Log.i(TAG, "unzip comp package: " + component.getID() + '(' + component.getVersion() + ") success");

            // 修改临时目录名为组件名
            ret = assembleTempDir.renameTo(componentDir);
            if (!ret) {
                throw new AssemblerException(AssembleError.ERROR_RENAME_FILE, "rename " +
                        assembleTempDir.getAbsolutePath() + " --> " + componentDir.getAbsolutePath() + " failed");
            }
            Log.i(TAG, "rename from " + assembleTempDir.getAbsolutePath() + " --> " + componentDir.getAbsolutePath() + " succeed");

            // 检查config.json是否存在
            ret = component.validate();
            if (!ret) {
                // Unlike the delta path, this throw has no message, so only the AssembleError's
                // own code and text describe it.
                throw new AssemblerException(AssembleError.ERROR_CONFIG_NOT_FOUND);
            }
        } finally {
            FileUtils.deleteFile(assembleTempDir);
            if (!ret) {
                FileUtils.deleteFile(componentDir);
            }
        }

        return ret;
    }

    /**
     * Installs a component bundled in the app's assets and returns its install dir. It returns
     * null when there are no preset files or a later step fails. The getPresetFiles() entries are
     * joined in array order into one temp file before extraction, so a package split into several
     * asset parts is rebuilt as one file. Unlike the other assemble methods, it is not
     * synchronized.
     */
    public File assemblePresetComponent(PresetComponent presetComp) {
        if (presetComp == null) {
            throw new IllegalArgumentException();
        }

        long start = System.nanoTime();
        String[] presetFiles = presetComp.getPresetFiles();
        /*从assets目录读数据*/
        if (presetFiles != null && presetFiles.length > 0) {
            String compID = presetComp.getID();
            String compVersion = presetComp.getVersion();
            // 4096 + nextInt(61440) lies in 4096..65535, so the hex suffix is always four digits,
            // from "1000" to "ffff". For example, a draw of 256 gives 4352, which is "1100".
            String fixTmpDirPostfix = Integer.toHexString(4096 + new Random(System.currentTimeMillis()).nextInt(60 * 1024));
            // This file name has no version part, so it differs from the temp dir name built by
            // getComponentAssembleTempDir.
            File fixTmpFile = new File(tmpPath, compID + '.' + fixTmpDirPostfix);
            //临时目录名称
            File componentDir = this.getComponentDir(presetComp);
            File assembleTempDir = getComponentAssembleTempDir(compID, compVersion);

            //目录存在兼容
            FileUtils.deleteFile(assembleTempDir);
            assembleTempDir.mkdirs();

            if (componentDir.exists()) {
                FileUtils.deleteFile(componentDir);
            } else {
                File parentFile = componentDir.getParentFile();//folder or com
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
            }

            //IOException
            OutputStream fixTmpOutputStream = null;
            //IOException
            InputStream assetsInputStream = null;
            try {
                fixTmpOutputStream = new FileOutputStream(fixTmpFile);
                // One 4 KB buffer is reused for every asset part. Each asset stream is closed and
                // nulled before the next one opens, so the finally block closes at most the stream
                // that failed.
                byte[] buffer = new byte[4096];
                for (String file : presetFiles) {
                    assetsInputStream = context.getAssets().open(file);
                    StreamUtils.copyStream(assetsInputStream, fixTmpOutputStream, buffer);
                    fixTmpOutputStream.flush();
                    StreamUtils.closeQuietly(assetsInputStream);
                    assetsInputStream = null;
                }
            } catch (IOException e) {
                FileUtils.deleteFile(fixTmpFile);
                FileUtils.deleteFile(componentDir);
                FileUtils.deleteFile(assembleTempDir);
                Log.e(TAG, "read big file to temp dir failed", e);
            } finally {
                StreamUtils.closeQuietly(fixTmpOutputStream);
                StreamUtils.closeQuietly(assetsInputStream);

            }

            try {
                boolean ret = false;

                // 通过JNI解压
                try {
                    // Native first, then the Java fallback, as in the other paths; there is no 7z
                    // branch here, so preset packages are always handled as zip.
                    ret = NativeTool.unzip(fixTmpFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e2) {
                    e2.printStackTrace();
                }
                // 通过JNI解压失败，则采用java的解压
                if (!ret) {
                    // 出错了之后，删除目录，并且重新创建目录
                    FileUtils.deleteFile(assembleTempDir);
                    assembleTempDir.mkdirs();

                    ZIPUtils.unZip(fixTmpFile.getAbsolutePath(), assembleTempDir.getAbsolutePath());
                }

                // 修改临时目录名为组件名
                ret = assembleTempDir.renameTo(componentDir);
                // A failed rename is logged rather than thrown, and the method falls through to
                // return null.
                if (!ret) {
                    Log.w(TAG, "unzip succeed, but rename comp package: " + compID + '(' + compVersion + ") failed");
                    FileUtils.deleteFile(componentDir);
                } else {
                    Log.i(TAG, "unzip and rename preset comp package: " + compID + '(' + compVersion + ") success");
                    // 检查config.json是否存在
                    if (presetComp.validate()) {
                        Log.i(TAG, "validate comp package: " + compID + '(' + compVersion + ") success");
                        // This early return skips the timing log below, so the cost is logged only
                        // on the paths that return null.
                        return componentDir;
                    } else {
                        Log.w(TAG, "unzip and rename succeed, but validate: " + compID + '(' + compVersion + ") failed");
                        FileUtils.deleteFile(componentDir);
                    }
                }

            } catch (Exception e) {
                FileUtils.deleteFile(componentDir);
                Log.e(TAG, "unzip failed", e);
            } finally {
                // Runs on success and failure alike: it removes the temp dir, which is already
                // gone after a successful rename, and the joined temp file.
                Log.i(TAG, "delete temp file: " + assembleTempDir.getAbsolutePath());
                FileUtils.deleteFile(assembleTempDir);
                Log.i(TAG, "delete temp file: " + fixTmpFile.getAbsolutePath());
                FileUtils.deleteFile(fixTmpFile);
            }

        }

        long end = System.nanoTime();
        Log.i(TAG, "assemble cost " + ((end - start) / 1000000F) + " ms");

        return null;
    }


    /**
     * 清理老版本的组件
     * <p/>
     * 按版本名倒序排列，保留最新的2个版本，
     * 以及当前组件版本和激活中的组件版本，其余删除
     *
     * @param component 组件
     */
    public synchronized void clearOldComponent(Component component) {
        if (component == null) {
            return;
        }
        File rootDir = getComponentRootDir(component);
        File[] files = rootDir.listFiles();

        final int N_KEPP = 2;//保留最新的2个

        if (files != null && files.length > N_KEPP) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    if (rhs != null && lhs != null) {
                        return rhs.getName().compareTo(lhs.getName());
                    }
                    return 0;
                }
            });

            // 当前激活的组件版本也要保留
            Component curComp = null;
            if (compManager != null) {
                // The active component is queried once by ID, before the loop.
                curComp = compManager.queryActiveComp(component.getID());
            }

            for (int i = N_KEPP; i < files.length; i++) {
                File oldCompDir = files[i];

                // Versions are matched by exact dir name, and an empty version never matches, so
                // it spares nothing.
                if(!TextUtils.isEmpty(component.getVersion()) && component.getVersion().equals(oldCompDir.getName())){
                    continue;
                }
                if (curComp != null && !TextUtils.isEmpty(curComp.getVersion()) && curComp.getVersion().equals(oldCompDir.getName())) {
                    continue;
                }
                Log.d(TAG, " clear old version " + oldCompDir.getName());
                FileUtils.deleteFile(oldCompDir);
            }
        }
    }

    /**
     * 获取组件的临时目录
     *
     * @param compID 组件ID
     * @param compVersion 组件版本
     * @return 临时目录
     */
    public File getComponentAssembleTempDir(String compID, String compVersion) {
        Random rd = new Random(System.currentTimeMillis());
        String suffix = Integer.toHexString(4096 + rd.nextInt(60 * 1024));   // 4k-64k
        return new File(tmpPath, compID + '.' + compVersion + '.' + suffix);
    }

    /**
     * 获取组件增量对应的基础版本解压目录
     *
     * @param component 组件
     * @return 基础版本目录
     */
    public File getComponentBaseVersionDir(Component component) {
        if (component == null || TextUtils.isEmpty(component.getDepversion())) {
            return null;
        }

        return new File(component.getInstallRootDir() + File.separator + component.getDepversion());
    }

    /**
     * 获取组件的安装目录
     *
     * @param component 组件
     * @return 安装目录
     */
    public File getComponentDir(Component component) {
        // Each assemble method calls this only after its own null check on the component.
        if (component == null) {
            return null;
        }

        return new File(component.getInstallDir());
    }

    /**
     * 获取组件的安装根目录
     *
     * @param component 组件
     * @return 安装根目录
     */
    public File getComponentRootDir(Component component) {
        // clearOldComponent returns early on null before calling this, so that caller never
        // reaches the null case.
        if (component == null) {
            return null;
        }
        return new File(component.getInstallRootDir());
    }
}
