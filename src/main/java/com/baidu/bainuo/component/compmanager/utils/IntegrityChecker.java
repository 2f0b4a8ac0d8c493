/*
 * Guards an installed component's directory with a file named dcpscompfingerprint that holds the
 * string NativeTool.fileMd5 returns for the directory path. generateFingerprint writes that file,
 * and check compares its stored text with a freshly computed value. Any change to what fileMd5
 * hashes between the two calls therefore makes check fail. Both methods are static and share only
 * the fingerprint file name.
 */
package com.baidu.bainuo.component.compmanager.utils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.sync.AssembleError;
import com.baidu.bainuo.component.compmanager.sync.AssemblerException;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.bainuo.component.utils.StreamUtils;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.NativeTool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class IntegrityChecker {
    private static final String TAG = "comp_integrity";

    /**
     * Requires an existing install directory and a Component that passes validate; an
     * AssemblerException from the directory check becomes false.
     */
    public static boolean check(Component component) {
        File file = new File(component.getInstallDir());
        if (file.exists() && component.validate()) {
            try {
                return check(file);
            } catch (AssemblerException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 校验给进来的目录(全路径)
     *
     * @param componentDir 组件安装路径目录
     * @return true=校验成功
     */
    public static boolean check(File componentDir) throws AssemblerException {
        File compFingerprint = new File(componentDir, "dcpscompfingerprint");
        // A missing directory gives false, but a directory without a fingerprint file passes as
        // true.
        if (componentDir.exists()) {
            if (compFingerprint.exists() && compFingerprint.isFile()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(compFingerprint);
                    byte[] buf = new byte[1024];
                    baos = new ByteArrayOutputStream();
                    int len = -1;
                    while ((len = fis.read(buf)) != -1) {
                        baos.write(buf, 0, len);
                    }
                    // The whole file is decoded with the platform default charset and compared
                    // without trimming, so any extra whitespace causes a mismatch.
                    String old = new String(baos.toByteArray());
                    String nativeMD5 = NativeTool.fileMd5(componentDir.getAbsolutePath());
                    boolean result = old.toString().equals(nativeMD5);
                    if (!result) {
                        Log.d(TAG, "fingerprint error: old:" + old + " new:" + nativeMD5);
                        // This is thrown inside the try, so the Throwable clause below catches it
                        // and the method returns false instead of throwing.
                        throw new AssemblerException(AssembleError.ERROR_BASE_VERSION_INVALID, "fingerprint error: old:" + old + " new:" + nativeMD5);
                    }
                    return result;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (UnsatisfiedLinkError e) {
                    e.printStackTrace();
                    return true;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    StreamUtils.closeQuietly(fis);
                    StreamUtils.closeQuietly(baos);
                }
            } else {
                return true;
            }
        }
        return false;
    }

    public static void generateFingerprint(Component component) {
        File componentFile = new File(component.getInstallDir());
        File compFp = new File(componentFile, "dcpscompfingerprint");
        // Any previous fingerprint is removed first so createNewFile can succeed; if it still
        // returns false, nothing is written.
        if (compFp.exists()) {
            FileUtils.deleteFile(compFp);
        }
        boolean isSuccess = false;
        FileOutputStream outputStream = null;
        try {
            isSuccess = compFp.createNewFile();
            if (isSuccess) {
                String newFp = NativeTool.fileMd5(componentFile.getAbsolutePath());
                Log.d(TAG, "generateFingerprint:" + newFp);
                outputStream = new FileOutputStream(compFp);
                outputStream.write(newFp.getBytes());
                outputStream.flush();
                outputStream.close();
            }
        } catch (Throwable throwable) {
            if (compFp.exists()) {
                compFp.delete();
            }
        } finally {
            StreamUtils.closeQuietly(outputStream);
        }
    }
}
