/*
 * Checks an installed patch before it is used and records a fingerprint of its optimized output.
 * verify extracts classes.dex from the patch archive and compares its MD5 with the bundle's MD5.
 * It then compares package name, version code and version name with the running app, as
 * PatchConfig selects, and checks the optimized directory against a fingerprint kept in the
 * "andpatch" SharedPreferences. saveFingerprint writes that fingerprint, so it must run once the
 * optimized file exists for a later verify to compare against it.
 */
package com.baidu.nuomi.andpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.baidu.nuomi.andpatch.util.Md5Utils;
import com.baidu.nuomi.andpatch.util.FileUtils;
import com.baidu.nuomi.andpatch.util.PatchLog;

import java.io.File;

public final class PatchVerifier {

    /**
     * Returns null instead of throwing when the context cannot supply a name, and a null here
     * makes the package-name check fail.
     */
    private static String getPackageName(Context context) {
        String name = null;
        try {
            name = context.getPackageName();
        } catch (Exception e) {}
        return name;
    }

    /**
     * 保存指纹.
     */
    public static void saveFingerprint(PatchBundle pb, Context context) {

        SharedPreferences sp =
                context.getSharedPreferences("andpatch", Context.MODE_PRIVATE);

        // Only the first listed entry of optDir is hashed. list() returns null when optDir is not
        // a directory, and an empty directory or a zero-length file stores nothing and only logs.
        File optimizedDirectory = pb.optDir;
        if (optimizedDirectory.list() != null && optimizedDirectory.list().length > 0) {
            File optFile = optimizedDirectory.listFiles()[0];

            if (optFile.exists() && optFile.length() > 0) {
                String fingerprint = Md5Utils.md5(optFile);

                SharedPreferences.Editor mEditor = sp.edit();
                // The key joins name and version with no separator, so "fix" and "1.2" give
                // "fix1.2", the same key verify reads.
                mEditor.putString(pb.name + pb.version, fingerprint);
                // commit writes synchronously, so the fingerprint is persisted before this method
                // returns.
                mEditor.commit();
                return;
            }
        }

        PatchLog.debug("andpatch_PatchVerifier", "saveFingerprint:patch's opt file is empty!");
    }

    /**
     * 验证补丁.
     * @return 是否验证通过
     */
    public static boolean verify(PatchBundle pb, PatchConfig config, Context context) {

        boolean result = false;

        if (pb == null) {
            return result;
        }

        PatchLog.debug("andpatch_PatchVerifier", "patch verify start..." + pb.name);

        // Each check below returns false on a mismatch. Exceptions from extraction, hashing or
        // null fields are caught at the end and also give false.
        try {
            /** 解压classes.dex,并计算摘要 */
            FileUtils.unzipEntry("classes.dex", pb.dexFile, pb.dir);
            File dexFile = new File(pb.dir, "classes.dex");
            String dexMd5 = Md5Utils.md5(dexFile);

            // An empty hash fails, and so does a hash that differs from pb.md5, including when
            // pb.md5 is null.
            if(TextUtils.isEmpty(dexMd5) || !dexMd5.equals(pb.md5)){
                return result;
            }

            /** 比较包名 */
            if (config.verifyPackageName && !pb.packageName.equals(getPackageName(context))) {
                // This check runs only when config.verifyPackageName is set, and a null app
                // package name counts as a mismatch.
                PatchLog.debug(
                        "andpatch_PatchVerifier",
                        "verifyPackageName verify failed! app:" + pb.packageName + " patch:" + getPackageName(context));
                return result;
            }

            /** 比较版本号 */
            if (config.verifyVersionCode && !pb.versionCode.equals(getVersionCode(context))) {
                // Version codes are compared as decimal strings; for example, app code 42 becomes
                // "42", and a failed lookup gives "".
                PatchLog.debug(
                        "andpatch_PatchVerifier",
                        "verifyVersionCode verify failed! app:" + pb.versionCode + " patch:" + getVersionCode(context) );
                return result;
            }

            /** 比较版本号名称 */
            if (config.verifyVersionName && !pb.versionName.equals(getVersionName(context))) {
                // A failed lookup makes the app version name null, which never equals
                // pb.versionName.
                PatchLog.debug(
                        "andpatch_PatchVerifier",
                        "verifyVersionName verify failed! patch:" + pb.versionName + " app:" + getVersionName(context));
                return result;
            }

            File optimizedDirectory = pb.optDir;
            // A missing or empty optimized directory passes. Exactly one entry is checked against
            // the saved fingerprint, and two or more entries fail.
            if (optimizedDirectory.list() != null && optimizedDirectory.list().length > 0) {

                if (optimizedDirectory.list().length <= 1) {
                    File optFile = optimizedDirectory.listFiles()[0];

                    if (optFile.exists()) {
                        SharedPreferences sp = context.getSharedPreferences("andpatch", Context.MODE_PRIVATE);
                        String fingerprint = sp.getString(pb.name + pb.version, null);

                        // With no saved fingerprint, the lone opt file is deleted and verification
                        // still passes.
                        if (TextUtils.isEmpty(fingerprint)) {
                            PatchLog.debug("andpatch_PatchVerifier", "fingerprint is empty,but opt file is exist,so delete it!");
                            FileUtils.deleteRecursively(optFile);
                        } else if (fingerprint.equals(Md5Utils.md5(optFile))) {
                            PatchLog.debug("andpatch_PatchVerifier", "fingerprint verify success");
                        } else {
                            PatchLog.debug("andpatch_PatchVerifier", "fingerprint verify fail");
                            return result;
                        }
                    }
                } else {
                    return result;
                }
            }

            PatchLog.debug("andpatch_PatchVerifier", "patch verify success!" + pb.name);
            result = true;
        } catch (Exception e) {
            // The exception is logged at debug level only, and result stays false.
            PatchLog.debug("andpatch_PatchVerifier", "patch verify exception!" + pb.name, e);
        }

        return result;
    }

    /**
     * Returns null when the package lookup fails.
     */
    private static String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(context), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * Builds the string by appending the int to "", so a failed lookup returns "".
     */
    private static String getVersionCode(Context context) {
        String versionCode = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(getPackageName(context), 0);
            versionCode += info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }
}
