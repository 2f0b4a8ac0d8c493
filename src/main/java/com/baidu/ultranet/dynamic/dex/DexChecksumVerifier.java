package com.baidu.ultranet.dynamic.dex;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.tuan.core.util.MD5Tool;

import java.io.File;

/**
 * dex file verifier
 * 
 *
 */
public final class DexChecksumVerifier {
    /**
     * Context
     */
    private final Context context;
    
    /**
     * SharedPreferences for latest dex info
     */
    private final SharedPreferences prefs;

    /**
     * construct method
     * 
     * @param context  context
     */
    public DexChecksumVerifier(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("ultranet-dex", Context.MODE_PRIVATE);
    }
    
    /**
     * find the opt file: the only file of optDir, or else its first non-empty file
     * 
     * @param optDir  optDir
     * @return  found first valid opt file
     */
    private static File findOptFile(File optDir) {
        if (optDir != null) {
            final File[] optFiles = optDir.listFiles();
            if (optFiles != null && optFiles.length > 0) {
                if (optFiles.length == 1) {
                    // only one file
                    return optFiles[0];
                }
                for (int j = 0; j < optFiles.length; j++) {
                    final File opt = optFiles[j];
                    if (opt.length() != 0) {
                        // we got first valid opt file
                        return opt;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * verify dex & opt files
     * 
     * @param dexFile  dex file
     * @param optDir  opt dir, will verify the checksum of its opt file if exists
     * @throws DexVerifyException  exception while verification
     */
    public final void verify(File dexFile, File optDir) throws DexVerifyException {
        if (dexFile == null || !dexFile.exists()) {
            throw new DexVerifyException("dex file isn't installed yet.");
        }
        // verify dex
        final String dexMd5 = MD5Tool.md5(dexFile);
        if (TextUtils.isEmpty(dexMd5)) {
            throw new DexVerifyException("dex file check sum generate fail.");
        }
        final String localDexMd5 = prefs.getString("dex-check-sum", "");
        if (!dexMd5.equalsIgnoreCase(localDexMd5)) {
            throw new DexVerifyException("dex file check sum not equal: " + dexMd5 + " != " + localDexMd5);
        }
        // verify opt
        final File optFile = findOptFile(optDir);
        if (optFile != null) { // found
            final String optMd5 = MD5Tool.md5(optFile);
            if (TextUtils.isEmpty(optMd5)) {
                throw new DexVerifyException("opt file check sum generate fail.");
            }
            final String localOptMd5 = prefs.getString("opt-check-sum", "");
            if (!optMd5.equalsIgnoreCase(localOptMd5)) {
                throw new DexVerifyException("opt check sum not equal: " + optMd5 + " != " + localOptMd5);
            }
        }
    }
    
    /**
     * save checksum of target dex & opt
     * 
     * @param dexFile  dexFile
     * @param optDir  optDir
     */
    public final void save(File dexFile, File optDir) {
        final SharedPreferences.Editor editor = prefs.edit();
        // save dex
        if (dexFile != null && dexFile.exists()) {
            editor.putString("dex-check-sum", MD5Tool.md5(dexFile));
        }
        final File optFile = findOptFile(optDir);
        if (optFile != null) {
            editor.putString("opt-check-sum", MD5Tool.md5(optFile));
        }
        editor.apply();
    }
}
