/*
 * Installs patch archives into per-name subdirectories of one install directory and finds them
 * again later. install removes any earlier copy of the same name, copies the archive to
 * andpatch.jar, extracts MANIFEST.MF from the source archive, writes info.txt holding the version
 * as JSON, and then wraps the directory in a PatchBundle. findPatch scans the install directory,
 * builds a PatchBundle from each entry, matches it by name and optional version, and deletes
 * entries whose bundle fails with an IO or JSON error. installDir is fixed at construction and
 * shared by all of these operations.
 */
package com.baidu.nuomi.andpatch;

import android.text.TextUtils;

import com.baidu.nuomi.andpatch.util.FileUtils;
import com.baidu.nuomi.andpatch.util.IoUtils;
import com.baidu.nuomi.andpatch.util.PatchLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public final class PatchInstaller {

    private File installDir;

    /**
     * An existing plain file at the path is rejected. A missing path is created along with any
     * missing parents before it is stored.
     */
    public PatchInstaller(File installDir) {

        if (installDir.exists() && installDir.isFile()) {
            throw new IllegalArgumentException("install dir is illegal!" + installDir.getAbsolutePath());
        }

        if (!installDir.exists()) {
            installDir.mkdirs();
        }

        this.installDir = installDir;
    }

    /**
     * Deletes installDir/patchName and, in the finally block, a sibling named patchName +
     * ".info.txt", whether or not the main entry existed. It returns false only when the main
     * entry is absent; install ignores the result.
     */
    private boolean uninstall(String patchName) {

        // A null or empty name throws here, so install fails with this exception before it creates
        // any directory.
        if (TextUtils.isEmpty(patchName)) {
            throw new IllegalArgumentException();
        }

        PatchLog.debug("andpatch_PatchInstaller", "uninstall patch! name:" + patchName);

        File patchFile = new File(installDir, patchName);
        File infoFile = new File(installDir, patchName + ".info.txt");

        try {
            if (!patchFile.exists()) {
                return false;
            }

            FileUtils.deleteRecursively(patchFile);

            return true;
        } finally {
            if (infoFile.exists()) {
                FileUtils.deleteRecursively(infoFile);
            }
        }
    }

    /**
     * 安装补丁
     * @param patchFile 源文件
     */
    public final PatchBundle install( String name, File patchFile, String versoinName) throws PatchSetupException {

        // bundle stays null until every step has succeeded, and the finally block relies on that
        // to delete the half-built patch directory after any failure.
        PatchBundle bundle = null;

        if (patchFile == null || !patchFile.exists()) {
            throw new IllegalArgumentException("install failed, empty patch file!");
        }

        if (TextUtils.isEmpty(versoinName)) {
            throw new IllegalArgumentException("install failed, empty patch version!");
        }

        PatchLog.debug("andpatch_PatchInstaller", "install a new patch! name:" + name + " v:" + versoinName);

        // Clears any previous installation under this name so the directory below starts fresh;
        // for example, reinstalling "fix" replaces installDir/fix entirely.
        uninstall(name);

        /** 创建补丁目录 */
        File patchDir = new File(installDir, name);
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        } else if (patchDir.isFile()) {
            throw new IllegalArgumentException("install failed, patchDir is not directory!" + patchDir.getAbsolutePath());
        }

        File copyTo = new File(patchDir, "andpatch.jar");

        // Any exception from copying, unzipping or writing, including IOException and
        // JSONException, is rethrown as a PatchSetupException with the cause attached.
        try {

            /** 拷贝补丁:copy patch file. */
            FileUtils.copyFile(patchFile, copyTo);
            PatchLog.debug("andpatch_PatchInstaller", "install copy success! name:" + name + " v:" + versoinName);

            /** 提取MANIFEST.MF文件. */
            FileUtils.unzipEntry("MANIFEST.MF", patchFile, patchDir);
            PatchLog.debug("andpatch_PatchInstaller", "install unzip manifest success! name:" + name + " v:" + versoinName);

            /** 写入存储版本:write version info file. */
            FileOutputStream fos = null;
            // info.txt stores the version under the key "version". The stream is closed in the
            // finally block even when the write throws.
            try {
                File infoFile = new File(patchDir, "info.txt");
                infoFile.createNewFile();
                fos = new FileOutputStream(infoFile);
                JSONObject obj = new JSONObject();
                obj.put("version", versoinName);
                obj.put("md5", null);
                byte[] data = obj.toString().getBytes();
                fos.write(data, 0, data.length);
            } finally {
                IoUtils.close(fos);
            }
            PatchLog.debug("andpatch_PatchInstaller", "install write version success! name:" + name + " v:" + versoinName);
            // The bundle is built only after every file is in place, and this is the only point
            // where bundle becomes non-null, which keeps patchDir from being deleted.
            bundle = new PatchBundle(name, patchDir);

            PatchLog.debug("andpatch_PatchInstaller", "install success! name:" + name + " v:" + versoinName);
        }catch (Exception e) {
            throw new PatchSetupException("install failed!", e);
        } finally {
            if (bundle == null) {
                FileUtils.deleteRecursively(patchDir);
            }
        }

        return bundle;
    }

    /**
     * 安装后寻找补丁
     */
    public final PatchBundle findPatch(String patchName, String version) {

        File root = installDir;

        // listFiles returns null when installDir is not a readable directory, and that case falls
        // through to a null result.
        File[] files = root.listFiles();

        if (files != null && files.length != 0) {
            // The first entry whose bundle name equals patchName decides the result: a matching or
            // empty version returns that bundle, and any other version returns null without
            // checking further entries. For example, asking for "fix" "2.0" while "fix" holds
            // "1.0" gives null.
            for (final File file : files) {
                try {
                    PatchBundle pb = new PatchBundle(file.getName(), file);

                    // patchName must be non-null, since equals is called on it and a
                    // NullPointerException here is not caught.
                    if (patchName.equals(pb.name)) {

                        if (TextUtils.isEmpty(version) || version.equals(pb.version)) {
                            PatchLog.debug("andpatch_PatchInstaller", "patch has been installed!" + patchName);
                            return pb;
                        } else {
                            //old version.
                            PatchLog.debug("andpatch_PatchInstaller", "find old version patch!" + pb.version);
                            return null;
                        }
                    }
                } catch (IOException e) {
                    // An entry whose bundle fails with an IO or JSON error is deleted, and the
                    // scan moves on to the next entry.
                    PatchLog.error(
                            "andpatch_PatchInstaller",
                            "patch file is invalide,delete it. name:" + patchName + " v:" + version,
                            e);
                    FileUtils.deleteRecursively(file);
                } catch (JSONException e) {
                    PatchLog.error(
                            "andpatch_PatchInstaller",
                            "patch file is invalide,delete it. name:" + patchName + " v:" + version,
                            e);
                    FileUtils.deleteRecursively(file);
                } catch (IllegalArgumentException e) {
                    // Entries the PatchBundle constructor rejects with IllegalArgumentException
                    // are logged and skipped but left on disk.
                    PatchLog.error(
                            "andpatch_PatchInstaller",
                            "skip entry that is not a patch:" + file.getName(),
                            e);
                }
            }
        }

        return null;
    }


    public final File getInstallDir() {
        return installDir;
    }
}
