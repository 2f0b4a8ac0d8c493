package com.baidu.blink.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EncodingUtils;

/**
 * Static file helpers. Most of them log failures through BlkLogUtil and return null, false or 0
 * instead of throwing.
 */
public class FileUtil {
    private static final int BUFFER_SIZE = 1024*4;
    public static final String FILENAME_TEMP_TXT = "updateTime.txt";
    public static final String FILE_LOG_TYPE = ".txt";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String NEWLINE = "\n";
    private static final String TAG = "FileUtil";

    public FileUtil() {

    }

    /**
     * Truncates the cached file to zero bytes rather than deleting it.
     */
    public static void clearFileCache(Context paramContext, String paramString) {
        saveToFileCache(paramContext, paramString, "".getBytes());
    }

    public static boolean copy(File paramFile1, File paramFile2) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(paramFile1));
            outputStream = new BufferedOutputStream(new FileOutputStream(paramFile2));
            byte[] localByteArray = new byte[256];
            while (true) {
                int i = inputStream.read(localByteArray);
                if (i == -1)
                    break;
                outputStream.write(localByteArray, 0, i);
            }
            outputStream.flush();
            return true;
        } catch (IOException e1) {
            BlkLogUtil.d(TAG, e1.toString());
        } finally {
            try {
                // The output is closed first so buffered bytes reach the file before the input is
                // released.
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e2) {
                BlkLogUtil.d(TAG, e2.toString());
                // A return inside finally replaces the earlier return true, so a failed close
                // reports false even after every byte was copied and flushed.
                return false;
            }
        }
        return false;

    }

    /**
     * A null stream returns false without creating the target. Otherwise the caller's stream is
     * closed here whether or not the copy succeeds.
     */
    public static boolean copy(InputStream paramInputStream, File paramFile) {
        if (paramInputStream != null)
        {
            BufferedOutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(paramFile));
                byte[] buffer = new byte[256];
                int i;
                while (true) {
                    i = paramInputStream.read(buffer);
                    if (i == -1)
                        break;
                    outputStream.write(buffer, 0, i);
                }
                outputStream.flush();
                return true;
            } catch (IOException localIOException1) {
                BlkLogUtil.d(TAG, localIOException1.toString());
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (paramInputStream != null)
                        paramInputStream.close();
                } catch (IOException localIOException2) {
                    BlkLogUtil.d(TAG, localIOException2.toString());
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean copy(String paramString1, String paramString2) {
        return copy(new File(paramString1), new File(paramString2));
    }

    /**
     * Regular files are always deleted. For a directory, children are always removed recursively,
     * and paramBoolean decides whether the directory itself goes too. Null or missing paths do
     * nothing.
     */
    public static void delete(File paramFile, boolean paramBoolean) {
        try {
            if ((paramFile != null) && (paramFile.exists()))
                if (paramFile.isFile())
                    paramFile.delete();
                else {
                        File[] arrayOfFile = paramFile.listFiles();
                        for (File childFile : arrayOfFile) {
                            delete(childFile, true);
                        }
                    if (paramBoolean)
                        paramFile.delete();
                    return;
                }
        } catch (Exception localException) {
            BlkLogUtil.d(TAG, localException.toString());
        }

    }

    /**
     * Recursively deletes regular files whose last modification is more than paramInt hours old.
     * Directories are walked but never removed, even when they end up empty.
     */
    public static void deleteFileByTime(File paramFile, int paramInt) {
        long l1 = System.currentTimeMillis();
        // The value is in hours, and the 60L literal keeps the arithmetic in long: 24 gives
        // 86,400,000 ms, and 1000 gives 3,600,000,000, which would overflow an int.
        long l2 = paramInt * 60L * 60 * 1000;
        if (paramFile != null)
            if (paramFile.isFile()) {
                long l3 = l1 - paramFile.lastModified();
                if (l3 > l2)
                paramFile.delete();
            }
            else {
                File[] arrayOfFile = paramFile.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read.
                if (arrayOfFile == null)
                return;

                for (int i = 0; i < arrayOfFile.length; i++)
                    deleteFileByTime(arrayOfFile[i], paramInt);
            }
    }

    /**
     * mkdirs also creates any missing parent directories.
     */
    public static void foundFolder(String paramString) {
        File localFile = new File(paramString);
        if (!localFile.exists())
            localFile.mkdirs();
    }

    /**
     * Throws for null, missing or directory arguments. Read failures are only logged and return
     * null.
     */
    public static byte[] getBytesFromFiles(File paramFile) {
        if ((paramFile == null) || (!paramFile.exists()) || (paramFile.isDirectory()))
            throw new IllegalArgumentException("文件对象为空或文件不存在或文件是文件夹");
        // 2147483647 is Integer.MAX_VALUE, the largest length a Java array can have.
        if (paramFile.length() > 2147483647L)
            throw new IllegalArgumentException("文件过大超过[2147483647]，不可构建数组");
        byte[] arrayOfByte = null;
        try {
            arrayOfByte = readInputStream(new FileInputStream(paramFile));
        } catch (FileNotFoundException localFileNotFoundException) {
            BlkLogUtil.e(TAG, "文件不存在", localFileNotFoundException);
        } catch (IOException localIOException) {
            BlkLogUtil.e(TAG, "", localIOException);
        } catch (Exception localException) {
            BlkLogUtil.e(TAG, "", localException);
        }
        return arrayOfByte;
    }

    public static byte[] getBytesFromFiles(String paramString) {
        if (!JudgementUtil.isNotNull(paramString))
            throw new IllegalArgumentException("文件路径为空");
        return getBytesFromFiles(new File(paramString));
    }

    public static long getDirFiles(List<File> paramList, File paramFile) {
        long l = 0L;
        if ((paramFile == null) || (!paramFile.isDirectory()))
        return 0L;

        File[] arrayOfFile = paramFile.listFiles();
        for (File childFile : arrayOfFile) {
            if (childFile.isFile()) {
                paramList.add(childFile);
                l += childFile.length();
            } else if (childFile.isDirectory()) {
                // A directory's own length() is added as well, so the total can exceed the sum of
                // the listed files. paramList is appended to, never cleared.
                l += childFile.length();
                l += getDirFiles(paramList, childFile);
            }
        }
        return l;
    }

    /**
     * Returns null unless the path exists on disk. The split is at the last dot anywhere in the
     * path, so "dir.v2/file" yields "v2/file".
     */
    public static String getFileExtensionsName(String paramString) {
        String str=null;
        if(JudgementUtil.isNull(paramString))
            return null;
        File localFile = new File(paramString);
        if (localFile.exists()) {
            int i = paramString.lastIndexOf(".");
            if (i != -1)
                str = paramString.substring(i + 1);
        }
        return str;
    }

    /**
     * Returns the MD5 of the file as 32 uppercase hex characters. Any failure, including a missing
     * file, yields null.
     */
    public static String getFileMD5(String paramString) {
        byte[] arrayOfByte;
        InputStream localInputStream = null;
        String str = null;
        try {
        	arrayOfByte = new byte[1024];
        	localInputStream = new FileInputStream(paramString);
            MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
            int i = 0;
            while (true) {
                i = localInputStream.read(arrayOfByte);
                if (i <= 0)
                    break;
                localMessageDigest.update(arrayOfByte, 0, i);
            }
            localInputStream.close();
            str=toHexString(localMessageDigest.digest());
        } catch (FileNotFoundException localFileNotFoundException) {
        } catch (Exception localException) {
        }
        return str;
    }

    public static String getFileName(String paramString) {
        String str = getFileNameWithExp(paramString);
            int i = strIndexRevers(str, '.');
            if (i == -1) {
                BlkLogUtil.i(TAG, "getFileName::" + str);
            } else {
                BlkLogUtil.i(TAG, "getFileName::" + str.substring(0, i));
            str = str.substring(0, i);
            }
        return str;
    }

    /**
     * Returns the text after the last '/'. Input without a slash, including null, comes back
     * unchanged.
     */
    public static String getFileNameWithExp(String paramString) {
        int i = strIndexRevers(paramString, '/');
        if (i != -1)
            paramString = paramString.substring(i + 1);
        return paramString;
    }

    /**
     * Returns 0 for paths JudgementUtil.isNull rejects.
     */
    public static long getFileSize(String paramString) throws IOException {
        return JudgementUtil.isNull(paramString) ? 0L : getFileSizes(new File(paramString));
    }

    /**
     * Uses available() as the size. A missing file gives 0.
     */
    public static long getFileSizes(File paramFile)
    {
        FileInputStream localFileInputStream = null;
        long l = 0L;

        if (paramFile .exists()){
            try {
                localFileInputStream = new FileInputStream(paramFile );
                l = localFileInputStream.available();
            } catch (IOException e) {
                BlkLogUtil.i(TAG, "IOException:" + e.toString());
            } catch (Exception e) {
                BlkLogUtil.i(TAG, "Exception:" + e.toString());
            }
        } else {
            BlkLogUtil.e(TAG, "文件不存在");
        }
        return l;
    }

    /**
     * Same split as getFileExtensionsName, but without checking that the file exists. Returns null
     * when there is no dot.
     */
    public static String getFileType(String paramString) {
        String str = null;
            if (!JudgementUtil.isNull(paramString)) {
                int i = paramString.lastIndexOf(".");
                if (i != -1)
                str = paramString.substring(i + 1);
            }
        return str;
    }

    /**
     * Returns everything before the last dot, or null (not the input) when there is no dot.
     */
    public static String getShotFile(String paramString) {
        String str = null;
            if (!JudgementUtil.isNull(paramString)) {
                int i = paramString.lastIndexOf(".");
                if (i != -1)
                str = paramString.substring(0, i);
            }
        return str;
    }

    /**
     * Unlike getDirFiles, this adds only regular file lengths. A null argument, an empty directory
     * or an unlistable one counts as 0.
     */
    public static long getSizeFromFileList(File paramFile) throws Exception {
        long l = 0L;
        if (paramFile == null)
            return l;
        File[] arrayOfFile = paramFile.listFiles();
            if ((arrayOfFile == null) || (arrayOfFile.length == 0))
            return 0L;
            for (int i = 0; i < arrayOfFile.length; i++)
                if (arrayOfFile[i].isDirectory())
                l += getSizeFromFileList(arrayOfFile[i]);
                else
                l += arrayOfFile[i].length();
        return l;
    }

    /**
     * Opens a file in the app's private files directory and reads it to the end.
     */
    public static String getStrByFile(String paramString, Context paramContext) {
        InputStream localInputStream = null;
        String str = null;
        try {
            localInputStream = paramContext.openFileInput(paramString);
            byte[] arrayOfByte = readInputStream(localInputStream);
            str = new String(arrayOfByte);
            return str;
        } catch (FileNotFoundException localFileNotFoundException) {
            BlkLogUtil.i(TAG, "文件打开失败" + localFileNotFoundException);
        } catch (IOException localIOException) {
            BlkLogUtil.i(TAG, "文件读取失败" + localIOException);
        } finally {
            if (localInputStream != null) {
                try {
                    localInputStream.close();
                } catch (IOException localIOException2) {
                  BlkLogUtil.i(TAG, "文件关闭失败" + localIOException2);
                }
            }
        }
        return str;
    }

    /**
     * Reads at most 100 bytes written by writeSystemTimeToFile. Returns 0 when the file does not
     * exist.
     */
    public static long getSystemTimeFromFile(String paramString) {
        long l = 0L;
        File localFile = new File(paramString);
        if (localFile.exists()) {
            FileInputStream localFileInputStream = null;
            try {
                localFileInputStream = new FileInputStream(localFile);
                byte[] arrayOfByte = new byte[100];
                int i = localFileInputStream.read(arrayOfByte);
                l = Long.parseLong(new String(arrayOfByte, 0, Math.max(i, 0)));
            } catch (IOException localIOException1) {
                BlkLogUtil.d(TAG, localIOException1.toString());
            } catch (NumberFormatException localNumberFormatException) {
                BlkLogUtil.d(TAG, localNumberFormatException.toString());
            } finally {
                try {
                    if (localFileInputStream != null)
                        localFileInputStream.close();
                } catch (IOException localIOException3) {
                    BlkLogUtil.d(TAG, localIOException3.toString());
                }
            }
        }
        return l;
    }

    /**
     * Returns the inflated bytes, or null when the input is not valid gzip or a stream fails to
     * close.
     */
    public static byte[] gzipDecoder(byte[] paramArrayOfByte) {
        byte[] localByteArray = null;
        ByteArrayBuffer localByteArrayBuffer = null;
        ByteArrayInputStream localByteArrayInputStream = new ByteArrayInputStream(paramArrayOfByte);
        GZIPInputStream localGZIPInputStream = null;
        try {
            localGZIPInputStream = new GZIPInputStream(localByteArrayInputStream);
            localByteArrayBuffer = new ByteArrayBuffer(0);
            byte[] arrayOfByte = new byte[4096];
            int i = -1;
            while (true) {
                i = localGZIPInputStream.read(arrayOfByte);
                if (i == -1)
                    break;
                localByteArrayBuffer.append(arrayOfByte, 0, i);
            }
            localByteArray = localByteArrayBuffer.toByteArray();
        } catch (IOException localIOException) {
            BlkLogUtil.d(TAG, localIOException.toString());
        } finally {
            try {
                localByteArrayInputStream.close();
                if (localGZIPInputStream != null)
                    localGZIPInputStream.close();
            } catch (IOException localIOException2) {
                BlkLogUtil.d(TAG, localIOException2.toString());
                localByteArray = null;
            }
        }
        return localByteArray;
    }

    /**
     * Synchronized on the class so concurrent callers don't race while creating the same
     * directories and file. The File is returned even when creation failed.
     */
    public static synchronized File makeDIRAndCreateFile(String paramString) {
        File localFile1;
        File localFile2 = new File(paramString);
        if ((!(new File(localFile2.getParent()).exists()))) {
            localFile1 = new File(localFile2.getParent());
            try {
                // The file is created only when mkdirs reports that it made the parent.
                if (localFile1.mkdirs())
                    localFile2.createNewFile();
            } catch (FileNotFoundException localFileNotFoundException) {
                BlkLogUtil.e(TAG, "", localFileNotFoundException);
            } catch (IOException localIOException) {
                BlkLogUtil.e(TAG, "", localIOException);
            }
            return localFile2;
        }
        try {
            if (!localFile2.exists())
                localFile2.createNewFile();
            return localFile2;
        } catch (IOException localIOException) {
            BlkLogUtil.e(TAG, "", localIOException);
        }
        return localFile2;
    }

    public static void move(File paramFile1, File paramFile2) {
        try {
            if ((paramFile1 != null) && (paramFile2 != null) && (paramFile1.exists())) {
                if (!paramFile2.exists())
                    paramFile2.mkdirs();
                // This flag must be set before renameTo, because afterwards the source no longer
                // exists at its old path and isDirectory() would be false.
                int i = 0;
                if (paramFile1.isDirectory())
                i = 1;

                // Renames into the target directory with a timestamp suffix; a moved directory is recreated empty
                File localFile = new File(paramFile1.getAbsolutePath());
                paramFile1.renameTo(new File(paramFile2.getAbsolutePath() + File.separator + paramFile1
                        .getName() + System.currentTimeMillis()));
                if (i != 0)
                    localFile.mkdirs();
            }
        } catch (Exception localException) {
            BlkLogUtil.d(TAG, localException.toString());
        }

    }

    /**
     * Decodes with the platform default charset. Returns null for a null stream, empty content or
     * a failed close. The caller's stream is closed in every path.
     */
    public static String read(InputStream paramInputStream) {
        String str = null;
        byte[] arrayOfByte;
        if (paramInputStream != null) {
            arrayOfByte = new byte[1024];
            ByteArrayBuffer localByteArrayBuffer = new ByteArrayBuffer(0);
                try {
                    while (true) {
                        int i = paramInputStream.read(arrayOfByte, 0, 1024);
                        if (i == -1)
                            break;
                        localByteArrayBuffer.append(arrayOfByte, 0, i);
                    }
                    str = new String(localByteArrayBuffer.toByteArray());
                } catch (IOException localIOException3) {
                    BlkLogUtil.d(TAG, localIOException3.toString());
                } finally {
                    if (paramInputStream != null)
                        try {
                            paramInputStream.close();
                        } catch (IOException localIOException4) {
                            BlkLogUtil.d(TAG, localIOException4.toString());
                            str = null;
                        }
                }
                // Empty content is folded into null, so callers test only one value for "nothing
                // read".
                if ("".equals(str))
                    str = null;
        }
        return str;
    }

    public static String readFileData(String paramString, Context paramContext) {
        String str = null;
        try {
            // The buffer is sized from available(), and the bytes are decoded as UTF-8.
            FileInputStream localFileInputStream = paramContext.openFileInput(paramString);
            int i = localFileInputStream.available();
            byte[] arrayOfByte = new byte[i];
            localFileInputStream.read(arrayOfByte);
            str = EncodingUtils.getString(arrayOfByte, "UTF-8");
            localFileInputStream.close();
        } catch (Exception localException) {
            BlkLogUtil.i(TAG, localException.toString());
        }
        return str;
    }

    public static byte[] readInputStream(InputStream paramInputStream) throws IOException {
        ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
        byte[] arrayOfByte = new byte[1024];

        int i = 0;
        while (true) {
            i = paramInputStream.read(arrayOfByte);
            if (i == -1)
                break;
            localByteArrayOutputStream.write(arrayOfByte, 0, i);
        }
        // The caller's stream is closed here once end of stream is reached.
        paramInputStream.close();
        localByteArrayOutputStream.flush();
        return localByteArrayOutputStream.toByteArray();
    }

    public static void save2FileCache(Context paramContext, String paramString, byte[] paramArrayOfByte, int paramInt) {
        FileOutputStream outputStream = null;
        try {
            // paramInt is passed through unchanged as the Context file mode.
            outputStream = paramContext.openFileOutput(paramString, paramInt);
                outputStream.write(paramArrayOfByte);
                outputStream.close();
        } catch (FileNotFoundException localFileNotFoundException2) {
            BlkLogUtil.i(TAG, "e:" + localFileNotFoundException2);
        } catch (IOException localIOException2) {
            BlkLogUtil.i(TAG, "e:" + localIOException2);
        } catch (Exception localException) {
            BlkLogUtil.i(TAG, "e:" + localException);
        } finally {
            if (outputStream != null) {
                try {
                    // A second close after the one in try is harmless for a FileOutputStream.
                    outputStream.close();
                } catch (IOException localIOException4) {
                    BlkLogUtil.i(TAG, "e:" + localIOException4);
                }
            }
        }
    }

    public static void saveToFileCache(Context paramContext, String paramString, byte[] paramArrayOfByte) {
        FileOutputStream outputStream = null;
        try {
            // Context.MODE_PRIVATE lacks MODE_APPEND, so the previous content is replaced.
            outputStream = paramContext.openFileOutput(paramString, Context.MODE_PRIVATE);
                outputStream.write(paramArrayOfByte);
                outputStream.close();
        } catch (FileNotFoundException localFileNotFoundException2) {
          BlkLogUtil.d(TAG, localFileNotFoundException2.toString());
        } catch (IOException localIOException2) {
          BlkLogUtil.d(TAG, localIOException2.toString());
        } catch (Exception localException) {
          BlkLogUtil.d(TAG, localException.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException localIOException4) {
                  BlkLogUtil.d(TAG, localIOException4.toString());
                }
            }
        }
    }

    /**
     * BitmapFactory decodes on the calling thread, and ImageView must be touched on the UI thread,
     * so large files block that thread.
     */
    public static void showImg(String paramString, ImageView paramImageView) throws IOException {
        FileInputStream localFileInputStream = new FileInputStream(paramString);
        BufferedInputStream localBufferedInputStream = new BufferedInputStream(localFileInputStream);
        paramImageView.setImageBitmap(BitmapFactory.decodeStream(localBufferedInputStream));
        localBufferedInputStream.close();
        localFileInputStream.close();
    }

    /**
     * Behaves like lastIndexOf(char) but tolerates null, returning -1.
     */
    public static int strIndexRevers(String paramString, char paramChar) {
        if (paramString != null)
            for (int i = paramString.length() - 1; i >= 0; i--) {
                if (paramString.charAt(i) == paramChar)
                    return i;
            }
        return -1;
    }
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift keeps negative bytes from sign-extending: (byte) 0xF0 is
            // -16, & 0xf0 gives 240, >>> 4 gives 15, so 'F'. The high nibble is written first, so
            // 0x3C becomes "3C".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();

    }
    /**
     * Overwrites the file, creating parent directories first. Returns false if writing or closing
     * fails.
     */
    public static boolean writeByteArray2File(String paramString, byte[] paramArrayOfByte) {
        DataOutputStream localDataOutputStream = null;
        FileOutputStream localFileOutputStream = null;
        boolean flag = false;

        try {
            File localFile = makeDIRAndCreateFile(paramString);
            localFileOutputStream = new FileOutputStream(localFile);
            localDataOutputStream = new DataOutputStream(localFileOutputStream);
            localDataOutputStream.write(paramArrayOfByte);
            localDataOutputStream.flush();
            localFileOutputStream.flush();
            flag = true;
        } catch (IOException localIOException1) {
            BlkLogUtil.e(TAG, localIOException1.toString());
        } finally {
            try {
                // Closing the DataOutputStream also closes the wrapped FileOutputStream, and the
                // second close is then a no-op.
                if (localDataOutputStream != null)
                    localDataOutputStream.close();
                if (localFileOutputStream != null)
                    localFileOutputStream.close();
            } catch (IOException localIOException2) {
              BlkLogUtil.e(TAG, localIOException2.toString());
              flag = false;
            }
        }

        return flag;
    }

    public static void writeFileData(String paramString1, String paramString2, Context paramContext) {
        try {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier content.
            FileOutputStream localFileOutputStream = paramContext.openFileOutput(paramString1, 0);
            localFileOutputStream.write(paramString2.getBytes());
            localFileOutputStream.close();
        } catch (Exception localException) {
            BlkLogUtil.i(TAG, "文件写入失败" + localException);
        }
    }

    /**
     * Overwrites with the string's bytes in the platform default charset. A failed close turns an
     * earlier success into false.
     */
    public static boolean writeString(String paramString1, String paramString2) {
        boolean flag = false;
        FileOutputStream localFileOutputStream = null;
        try {
            File localFile = makeDIRAndCreateFile(paramString1);
            localFileOutputStream = new FileOutputStream(localFile);
            localFileOutputStream.write(paramString2.getBytes());
            localFileOutputStream.flush();
            flag = true;
        } catch (IOException localIOException) {
            BlkLogUtil.i(TAG, "e:" + localIOException);
        } finally {
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.close();
                } catch (IOException localIOException2) {
                  BlkLogUtil.i(TAG, "e:" + localIOException2);
                  flag = false;
                }
            }
        }
        return flag;
    }

    public static boolean writeStringMode(Context paramContext, String paramString1, String paramString2) {
        boolean flag = false;
        FileOutputStream localFileOutputStream = null;
        try {
            File localFile = makeDIRAndCreateFile(paramString1);
            // The true flag appends instead of truncating, which is the only difference from
            // writeString.
            localFileOutputStream = new FileOutputStream(localFile,true);
            localFileOutputStream.write(paramString2.getBytes());
            localFileOutputStream.flush();
            flag = true;
        } catch (IOException localIOException) {
            BlkLogUtil.i(TAG, "e:" + localIOException);
        } finally {
            if (localFileOutputStream != null) {
                try {
                    localFileOutputStream.close();
                } catch (IOException localIOException2) {
                  BlkLogUtil.i(TAG, "e:" + localIOException2);
                  flag = false;
                }
            }
        }
        return flag;

    }

    /**
     * Stores the current time as decimal milliseconds, the format getSystemTimeFromFile parses
     * back.
     */
    public static void writeSystemTimeToFile(String paramString) {
        File localFile = new File(paramString);
            File parentDir = new File(localFile.getParent());
            if (!parentDir .exists())
                parentDir .mkdirs();
            FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(localFile);
                    outputStream.write(Long.toString(Long.valueOf(System.currentTimeMillis()).longValue()).getBytes());
                } catch (IOException localIOException2) {
                  BlkLogUtil.d(TAG, localIOException2.toString());
                } finally {
                    if (outputStream != null)
                        try {
                            outputStream.close();
                        } catch (IOException localIOException4) {
                          BlkLogUtil.d(TAG, localIOException4.toString());
                        }
                }
    }

    /**
     * Uses 1024-based thresholds: 1536 gives "1.50K". The '#' drops a leading zero, so 0 gives
     * ".00B".
     */
    public String formetFileSize(long paramLong) {
        DecimalFormat localDecimalFormat = new DecimalFormat("#.00");
        if (paramLong < 1024L)
            return localDecimalFormat.format((double) paramLong) + "B";
        if (paramLong < 1048576L)
            return localDecimalFormat.format(paramLong / 1024.0D) + "K";
        if (paramLong < 1073741824L)

            return localDecimalFormat.format(paramLong / 1048576.0D) + "M";
        return localDecimalFormat.format(paramLong / 1073741824.0D) + "G";
    }
}
