/*
 * Static helpers for Android file and stream work: copying, deleting, moving and sizing files and
 * directory trees, reading whole streams into byte arrays or strings, writing bytes or text to
 * paths, and reading or writing files in the app's private storage through Context. Most methods
 * catch IOException, log it through BlkLogUtil and signal failure by returning null, false or 0. A
 * few let exceptions out instead, such as getBytesFromFiles on bad arguments, readInputStream and
 * showImg. Shared helpers tie them together: readInputStream backs getBytesFromFiles and
 * getStrByFile, makeDIRAndCreateFile prepares targets for the path writers, strIndexRevers serves
 * the name helpers, and toHexString formats the MD5 digest. writeSystemTimeToFile and
 * getSystemTimeFromFile form a pair that stores a millisecond timestamp as decimal text and parses
 * it back.
 */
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

public class FileUtil {
    private static final int BUFFER_SIZE = 1024*4;
    public static final String FILENAME_TEMP_TXT = "updateTime.txt";
    public static final String FILE_LOG_TYPE = ".txt";
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String NEWLINE = "\n";
    /**
     * Log tag passed to every BlkLogUtil call in this class.
     */
    private static final String TAG = "FileUtil";

    public FileUtil() {

    }

    /**
     * Overwrites the private file with zero bytes through saveToFileCache, so the file remains,
     * and is created if absent, rather than being removed.
     */
    public static void clearFileCache(Context context, String fileName) {
        saveToFileCache(context, fileName, "".getBytes());
    }

    /**
     * Streams the source into the target in 256-byte chunks, replacing whatever the target held.
     * Returns true only after the whole copy and flush succeed; any IOException, including a
     * missing source, is logged and gives false.
     */
    public static boolean copy(File sourceFile, File targetFile) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(sourceFile));
            outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
            byte[] buffer = new byte[256];
            while (true) {
                int i = inputStream.read(buffer);
                if (i == -1)
                    break;
                outputStream.write(buffer, 0, i);
            }
            outputStream.flush();
            // The finally block still runs after this return; if a close there throws, its return
            // false replaces the pending true.
            return true;
        } catch (IOException e1) {
            BlkLogUtil.d(TAG, e1.toString());
        } finally {
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e2) {
                BlkLogUtil.d(TAG, e2.toString());
                return false;
            }
        }
        return false;

    }

    /**
     * Same chunked copy, but from a stream the caller opened; a null stream returns false without
     * touching the target. The caller's stream is closed in the finally block, so it cannot be
     * reused afterwards.
     */
    public static boolean copy(InputStream inputStream, File targetFile) {
        if (inputStream != null)
        {
            BufferedOutputStream outputStream = null;
            try {
                outputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
                byte[] buffer = new byte[256];
                int i;
                while (true) {
                    i = inputStream.read(buffer);
                    if (i == -1)
                        break;
                    outputStream.write(buffer, 0, i);
                }
                outputStream.flush();
                return true;
            } catch (IOException e1) {
                BlkLogUtil.d(TAG, e1.toString());
            } finally {
                try {
                    if (outputStream != null)
                        outputStream.close();
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e2) {
                    BlkLogUtil.d(TAG, e2.toString());
                    return false;
                }
            }
        }
        return false;
    }

    public static boolean copy(String sourcePath, String targetPath) {
        return copy(new File(sourcePath), new File(targetPath));
    }

    /**
     * Regular files are always deleted. For a directory, children are always removed recursively,
     * and deleteSelf decides whether the directory itself goes too. Null or missing paths do
     * nothing.
     */
    public static void delete(File file, boolean deleteSelf) {
        try {
            if ((file != null) && (file.exists()))
                if (file.isFile())
                    file.delete();
                else {
                        File[] childFiles = file.listFiles();
                        for (File childFile : childFiles) {
                            // Children are always deleted with deleteSelf true, so every nested
                            // directory is removed once emptied; only the top directory follows
                            // the caller's flag.
                            delete(childFile, true);
                        }
                    if (deleteSelf)
                        file.delete();
                    return;
                }
        } catch (Exception e) {
            BlkLogUtil.d(TAG, e.toString());
        }

    }

    /**
     * Recursively deletes regular files whose last modification is more than maxAgeHours hours old.
     * Directories are walked but never removed, even when they end up empty.
     */
    public static void deleteFileByTime(File file, int maxAgeHours) {
        long now = System.currentTimeMillis();
        // The 60L keeps the product in long arithmetic: 600 hours is 2,160,000,000 ms, which is
        // beyond the int maximum of 2,147,483,647.
        long maxAgeMillis = maxAgeHours * 60L * 60 * 1000;
        if (file != null)
            if (file.isFile()) {
                // With maxAgeHours 24 the limit is 86,400,000 ms; a file last changed 25 hours ago
                // has age 90,000,000 and is deleted, while one exactly at the limit is kept.
                long ageMillis = now - file.lastModified();
                if (ageMillis > maxAgeMillis)
                file.delete();
            }
            else {
                // Any non-file, whether a directory or a path that does not exist, lands here;
                // listFiles returns null for the latter, which ends the walk.
                File[] childFiles = file.listFiles();
                if (childFiles == null)
                return;

                for (int i = 0; i < childFiles.length; i++)
                    deleteFileByTime(childFiles[i], maxAgeHours);
            }
    }

    /**
     * Creates the directory along with any missing parents; an existing path is left alone, and
     * the mkdirs result is ignored.
     */
    public static void foundFolder(String path) {
        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
    }

    /**
     * Reads the whole file into an array through readInputStream, which closes the stream. Bad
     * arguments throw IllegalArgumentException; read errors are logged and give null.
     */
    public static byte[] getBytesFromFiles(File file) {
        if ((file == null) || (!file.exists()) || (file.isDirectory()))
            throw new IllegalArgumentException("文件对象为空或文件不存在或文件是文件夹");
        // 2147483647 is Integer.MAX_VALUE, the largest length a Java array can have, so larger
        // files are rejected before any reading.
        if (file.length() > 2147483647L)
            throw new IllegalArgumentException("文件过大超过[2147483647]，不可构建数组");
        byte[] bytes = null;
        try {
            bytes = readInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            BlkLogUtil.e(TAG, "文件不存在", e);
        } catch (IOException e) {
            BlkLogUtil.e(TAG, "", e);
        } catch (Exception e) {
            BlkLogUtil.e(TAG, "", e);
        }
        return bytes;
    }

    /**
     * A path that JudgementUtil.isNotNull rejects throws IllegalArgumentException; any other path
     * is wrapped in a File and passed to the File overload.
     */
    public static byte[] getBytesFromFiles(String path) {
        if (!JudgementUtil.isNotNull(path))
            throw new IllegalArgumentException("文件路径为空");
        return getBytesFromFiles(new File(path));
    }

    /**
     * Recursively appends every regular file under dir to files and returns the summed lengths. A
     * null or non-directory dir returns 0 and leaves the list untouched.
     */
    public static long getDirFiles(List<File> files, File dir) {
        long l = 0L;
        if ((dir == null) || (!dir.isDirectory()))
        return 0L;

        File[] childFiles = dir.listFiles();
        for (File childFile : childFiles) {
            if (childFile.isFile()) {
                files.add(childFile);
                l += childFile.length();
            } else if (childFile.isDirectory()) {
                // A directory's own length() is added as well, so the total can exceed the sum of
                // the listed files. files is appended to, never cleared.
                l += childFile.length();
                l += getDirFiles(files, childFile);
            }
        }
        return l;
    }

    /**
     * Returns the text after the last dot, but only when the path exists on disk; "/a/b.tar.gz"
     * gives "gz". The dot is searched in the whole path, so "/a.b/c" gives "b/c". A missing file
     * or a path without a dot gives null.
     */
    public static String getFileExtensionsName(String path) {
        String str=null;
        if(JudgementUtil.isNull(path))
            return null;
        File file = new File(path);
        if (file.exists()) {
            int i = path.lastIndexOf(".");
            if (i != -1)
                str = path.substring(i + 1);
        }
        return str;
    }

    /**
     * Hashes the file in 1024-byte chunks and returns the MD5 digest as uppercase hex. Any
     * failure, such as a missing file, returns null without logging.
     */
    public static String getFileMD5(String path) {
        byte[] buffer;
        InputStream inputStream = null;
        String str = null;
        try {
        	buffer = new byte[1024];
        	inputStream = new FileInputStream(path);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            int i = 0;
            while (true) {
                i = inputStream.read(buffer);
                // A FileInputStream read into a non-empty buffer returns -1 at end of file; an
                // empty file leaves the digest fed with zero bytes.
                if (i <= 0)
                    break;
                messageDigest.update(buffer, 0, i);
            }
            inputStream.close();
            // The 16-byte MD5 digest becomes 32 uppercase hex characters.
            str=toHexString(messageDigest.digest());
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * Drops the directory part through getFileNameWithExp, then cuts at the last dot;
     * "/sd/a/report.v2.txt" gives "report.v2". A name without a dot is returned whole. The result
     * is logged at info level.
     */
    public static String getFileName(String path) {
        String str = getFileNameWithExp(path);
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
     * Returns the part after the last '/', so "/a/b.txt" gives "b.txt"; a path without a slash
     * comes back unchanged and one ending in '/' gives an empty string.
     */
    public static String getFileNameWithExp(String path) {
        int i = strIndexRevers(path, '/');
        if (i != -1)
            path = path.substring(i + 1);
        return path;
    }

    /**
     * A path that JudgementUtil.isNull accepts gives 0 without touching the disk; any other path
     * is measured by getFileSizes.
     */
    public static long getFileSize(String path) throws IOException {
        return JudgementUtil.isNull(path) ? 0L : getFileSizes(new File(path));
    }

    /**
     * The size comes from available() on a freshly opened stream, which for a regular file reports
     * the bytes left to read, as an int widened to long. A missing file is logged and gives 0.
     */
    public static long getFileSizes(File file)
    {
        FileInputStream inputStream = null;
        long l = 0L;

        if (file .exists()){
            try {
                inputStream = new FileInputStream(file );
                l = inputStream.available();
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
     * Same dot split as getFileExtensionsName, but without checking that the file exists; "x.png"
     * gives "png", and no dot gives null.
     */
    public static String getFileType(String path) {
        String str = null;
            if (!JudgementUtil.isNull(path)) {
                int i = path.lastIndexOf(".");
                if (i != -1)
                str = path.substring(i + 1);
            }
        return str;
    }

    /**
     * Returns everything before the last dot; "/a/b.txt" gives "/a/b". A path with no dot gives
     * null rather than the path itself.
     */
    public static String getShotFile(String path) {
        String str = null;
            if (!JudgementUtil.isNull(path)) {
                int i = path.lastIndexOf(".");
                if (i != -1)
                str = path.substring(0, i);
            }
        return str;
    }

    /**
     * Recursive total of regular-file lengths. Unlike getDirFiles, directory entries add nothing
     * of their own and no list is built. A null, non-directory or empty dir gives 0.
     */
    public static long getSizeFromFileList(File dir) throws Exception {
        long l = 0L;
        if (dir == null)
            return l;
        File[] childFiles = dir.listFiles();
            if ((childFiles == null) || (childFiles.length == 0))
            return 0L;
            for (int i = 0; i < childFiles.length; i++)
                if (childFiles[i].isDirectory())
                l += getSizeFromFileList(childFiles[i]);
                else
                l += childFiles[i].length();
        return l;
    }

    /**
     * Opens a file in the app's private files directory and reads it to the end.
     */
    public static String getStrByFile(String fileName, Context context) {
        // The bytes are decoded with the platform default charset. Returns null when the file
        // cannot be opened or read.
        InputStream inputStream = null;
        String str = null;
        try {
            inputStream = context.openFileInput(fileName);
            byte[] bytes = readInputStream(inputStream);
            str = new String(bytes);
            return str;
        } catch (FileNotFoundException e1) {
            BlkLogUtil.i(TAG, "文件打开失败" + e1);
        } catch (IOException e1) {
            BlkLogUtil.i(TAG, "文件读取失败" + e1);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e2) {
                  BlkLogUtil.i(TAG, "文件关闭失败" + e2);
                }
            }
        }
        return str;
    }

    /**
     * Reads at most 100 bytes and parses them as a decimal long, undoing writeSystemTimeToFile. A
     * missing file, read error or non-numeric text gives 0.
     */
    public static long getSystemTimeFromFile(String path) {
        long l = 0L;
        File file = new File(path);
        if (file.exists()) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] buffer = new byte[100];
                int i = inputStream.read(buffer);
                // For an empty file read returns -1; Math.max turns that into a zero-length
                // string, which parseLong rejects, so the result stays 0. Text "12345" parses to
                // 12345.
                l = Long.parseLong(new String(buffer, 0, Math.max(i, 0)));
            } catch (IOException e1) {
                BlkLogUtil.d(TAG, e1.toString());
            } catch (NumberFormatException e1) {
                BlkLogUtil.d(TAG, e1.toString());
            } finally {
                try {
                    if (inputStream != null)
                        inputStream.close();
                } catch (IOException e2) {
                    BlkLogUtil.d(TAG, e2.toString());
                }
            }
        }
        return l;
    }

    /**
     * Inflates a complete gzip byte array into a new array, 4096 bytes at a time. Input without a
     * valid gzip header makes the GZIPInputStream constructor throw IOException, which is logged,
     * and null is returned.
     */
    public static byte[] gzipDecoder(byte[] data) {
        byte[] decoded = null;
        ByteArrayBuffer byteArrayBuffer = null;
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(data);
        GZIPInputStream gzipInputStream = null;
        try {
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            // The buffer starts empty and grows with each append.
            byteArrayBuffer = new ByteArrayBuffer(0);
            byte[] buffer = new byte[4096];
            int i = -1;
            while (true) {
                i = gzipInputStream.read(buffer);
                if (i == -1)
                    break;
                byteArrayBuffer.append(buffer, 0, i);
            }
            decoded = byteArrayBuffer.toByteArray();
        } catch (IOException e1) {
            BlkLogUtil.d(TAG, e1.toString());
        } finally {
            try {
                byteArrayInputStream.close();
                if (gzipInputStream != null)
                    gzipInputStream.close();
            } catch (IOException e2) {
                BlkLogUtil.d(TAG, e2.toString());
                // A close failure discards even a fully decoded result, so the caller gets null.
                decoded = null;
            }
        }
        return decoded;
    }

    /**
     * Ensures the parent directories and the file exist, then returns the File whether or not
     * creation worked; the path writers open it afterwards. Being static synchronized, calls are
     * serialized on the FileUtil class object.
     */
    public static synchronized File makeDIRAndCreateFile(String path) {
        File parentDir;
        File file = new File(path);
        // When the parent is missing, directories are made first and the empty file only if mkdirs
        // reports success; otherwise the File is still returned without being created here.
        if ((!(new File(file.getParent()).exists()))) {
            parentDir = new File(file.getParent());
            try {
                if (parentDir.mkdirs())
                    file.createNewFile();
            } catch (FileNotFoundException e) {
                BlkLogUtil.e(TAG, "", e);
            } catch (IOException e) {
                BlkLogUtil.e(TAG, "", e);
            }
            return file;
        }
        try {
            // An existing file is left as it is; truncation or appending is up to the stream the
            // caller opens next.
            if (!file.exists())
                file.createNewFile();
            return file;
        } catch (IOException e) {
            BlkLogUtil.e(TAG, "", e);
        }
        return file;
    }

    /**
     * Nothing happens for a null argument or a missing source. A file named "log" moved when the
     * clock reads 5000 becomes targetDir/log5000. The renameTo result is ignored.
     */
    public static void move(File source, File targetDir) {
        try {
            if ((source != null) && (targetDir != null) && (source.exists())) {
                if (!targetDir.exists())
                    targetDir.mkdirs();
                // Whether the source is a directory is recorded before the rename, because the old
                // path no longer exists once renamed.
                int i = 0;
                if (source.isDirectory())
                i = 1;

                // Renames into the target directory with a timestamp suffix; a moved directory is recreated empty
                File originalFile = new File(source.getAbsolutePath());
                source.renameTo(new File(targetDir.getAbsolutePath() + File.separator + source
                        .getName() + System.currentTimeMillis()));
                if (i != 0)
                    originalFile.mkdirs();
            }
        } catch (Exception e) {
            BlkLogUtil.d(TAG, e.toString());
        }

    }

    /**
     * Reads the whole stream into a String with the platform default charset and closes the
     * stream. A null stream, empty content, or a read or close failure gives null.
     */
    public static String read(InputStream inputStream) {
        String str = null;
        byte[] buffer;
        if (inputStream != null) {
            buffer = new byte[1024];
            ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(0);
                try {
                    while (true) {
                        int i = inputStream.read(buffer, 0, 1024);
                        if (i == -1)
                            break;
                        byteArrayBuffer.append(buffer, 0, i);
                    }
                    str = new String(byteArrayBuffer.toByteArray());
                } catch (IOException e1) {
                    BlkLogUtil.d(TAG, e1.toString());
                } finally {
                    if (inputStream != null)
                        try {
                            inputStream.close();
                        } catch (IOException e2) {
                            BlkLogUtil.d(TAG, e2.toString());
                            str = null;
                        }
                }
                // Empty content is turned into null, so callers cannot tell an empty stream from a
                // failed read.
                if ("".equals(str))
                    str = null;
        }
        return str;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes it as UTF-8.
     * Any exception is logged and gives null.
     */
    public static String readFileData(String fileName, Context context) {
        String str = null;
        try {
            FileInputStream inputStream = context.openFileInput(fileName);
            int i = inputStream.available();
            byte[] bytes = new byte[i];
            inputStream.read(bytes);
            str = EncodingUtils.getString(bytes, "UTF-8");
            inputStream.close();
        } catch (Exception e) {
            BlkLogUtil.i(TAG, e.toString());
        }
        return str;
    }

    /**
     * Reads to end of stream into memory and then closes the stream, so the caller must not reuse
     * it; an empty stream gives a zero-length array.
     */
    public static byte[] readInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];

        int i = 0;
        while (true) {
            i = inputStream.read(buffer);
            if (i == -1)
                break;
            outputStream.write(buffer, 0, i);
        }
        inputStream.close();
        outputStream.flush();
        return outputStream.toByteArray();
    }

    /**
     * Writes data to a file in the app's private files directory, logging rather than reporting
     * any failure.
     */
    public static void save2FileCache(Context context, String fileName, byte[] data, int mode) {
        FileOutputStream outputStream = null;
        try {
            // mode is passed through unchanged as the Context file mode.
            outputStream = context.openFileOutput(fileName, mode);
                outputStream.write(data);
                outputStream.close();
        } catch (FileNotFoundException e1) {
            BlkLogUtil.i(TAG, "e:" + e1);
        } catch (IOException e1) {
            BlkLogUtil.i(TAG, "e:" + e1);
        } catch (Exception e1) {
            BlkLogUtil.i(TAG, "e:" + e1);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    BlkLogUtil.i(TAG, "e:" + e2);
                }
            }
        }
    }

    /**
     * Writes data to a file in the app's private files directory; any exception, including from
     * null data, is only logged.
     */
    public static void saveToFileCache(Context context, String fileName, byte[] data) {
        FileOutputStream outputStream = null;
        try {
            // Context.MODE_PRIVATE lacks MODE_APPEND, so the previous content is replaced.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                outputStream.write(data);
                outputStream.close();
        } catch (FileNotFoundException e1) {
          BlkLogUtil.d(TAG, e1.toString());
        } catch (IOException e1) {
          BlkLogUtil.d(TAG, e1.toString());
        } catch (Exception e1) {
          BlkLogUtil.d(TAG, e1.toString());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                  BlkLogUtil.d(TAG, e2.toString());
                }
            }
        }
    }

    /**
     * Decodes the file into a bitmap and sets it on the view. A missing file throws
     * FileNotFoundException to the caller; data that BitmapFactory cannot decode yields a null
     * bitmap, which is set as is.
     */
    public static void showImg(String path, ImageView imageView) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(path);
        BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
        imageView.setImageBitmap(BitmapFactory.decodeStream(bufferedInputStream));
        bufferedInputStream.close();
        fileInputStream.close();
    }

    /**
     * Scans from the end and returns the index of the last ch, like lastIndexOf but giving -1 for
     * a null text; "a/b/c" with '/' gives 3.
     */
    public static int strIndexRevers(String text, char ch) {
        if (text != null)
            for (int i = text.length() - 1; i >= 0; i--) {
                if (text.charAt(i) == ch)
                    return i;
            }
        return -1;
    }
    /**
     * Uppercase hex alphabet, indexed by a nibble value from 0 to 15.
     */
    private static final char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
        '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking before the shift drops sign extension: byte 0xAB (-85) gives 0xA0 >>> 4 =
            // 10, 'A', and the low nibble 0x0B gives 'B', so "AB".
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);
        }
        return sb.toString();

    }
    /**
     * Creates missing directories and the file, then writes data, replacing earlier content.
     * Returns true only if writing and both closes succeed.
     */
    public static boolean writeByteArray2File(String path, byte[] data) {
        DataOutputStream dataOutputStream = null;
        FileOutputStream fileOutputStream = null;
        boolean flag = false;

        try {
            File file = makeDIRAndCreateFile(path);
            fileOutputStream = new FileOutputStream(file);
            dataOutputStream = new DataOutputStream(fileOutputStream);
            dataOutputStream.write(data);
            dataOutputStream.flush();
            fileOutputStream.flush();
            flag = true;
        } catch (IOException e1) {
            BlkLogUtil.e(TAG, e1.toString());
        } finally {
            try {
                if (dataOutputStream != null)
                    dataOutputStream.close();
                if (fileOutputStream != null)
                    fileOutputStream.close();
            } catch (IOException e2) {
              BlkLogUtil.e(TAG, e2.toString());
              flag = false;
            }
        }

        return flag;
    }

    /**
     * Writes the string in the platform default charset to a private file; any exception is logged
     * and swallowed.
     */
    public static void writeFileData(String fileName, String content, Context context) {
        try {
            // MODE_PRIVATE replaces any earlier content.
            FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(content.getBytes());
            outputStream.close();
        } catch (Exception e) {
            BlkLogUtil.i(TAG, "文件写入失败" + e);
        }
    }

    /**
     * Like writeByteArray2File but for a string in the platform default charset, replacing earlier
     * content; false on any IOException, including while closing.
     */
    public static boolean writeString(String path, String content) {
        boolean flag = false;
        FileOutputStream outputStream = null;
        try {
            File file = makeDIRAndCreateFile(path);
            outputStream = new FileOutputStream(file);
            outputStream.write(content.getBytes());
            outputStream.flush();
            flag = true;
        } catch (IOException e1) {
            BlkLogUtil.i(TAG, "e:" + e1);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                  BlkLogUtil.i(TAG, "e:" + e2);
                  flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * Same as writeString except that the content is added to the end of any existing file.
     */
    public static boolean writeStringMode(Context context, String path, String content) {
        boolean flag = false;
        FileOutputStream outputStream = null;
        try {
            File file = makeDIRAndCreateFile(path);
            outputStream = new FileOutputStream(file,true);
            outputStream.write(content.getBytes());
            outputStream.flush();
            flag = true;
        } catch (IOException e1) {
            BlkLogUtil.i(TAG, "e:" + e1);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                  BlkLogUtil.i(TAG, "e:" + e2);
                  flag = false;
                }
            }
        }
        return flag;

    }

    /**
     * Stores the current time in milliseconds as decimal text, replacing earlier content and
     * creating missing parent directories first; getSystemTimeFromFile reads it back.
     */
    public static void writeSystemTimeToFile(String path) {
        File file = new File(path);
            File parentDir = new File(file.getParent());
            if (!parentDir .exists())
                parentDir .mkdirs();
            FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(file);
                    // Boxing and unboxing leave the value unchanged, so a clock value of 12345 is
                    // written as the five characters "12345".
                    outputStream.write(Long.toString(Long.valueOf(System.currentTimeMillis()).longValue()).getBytes());
                } catch (IOException e1) {
                  BlkLogUtil.d(TAG, e1.toString());
                } finally {
                    if (outputStream != null)
                        try {
                            outputStream.close();
                        } catch (IOException e2) {
                          BlkLogUtil.d(TAG, e2.toString());
                        }
                }
    }

    /**
     * Scales by powers of 1024 and formats with two decimals; 1536 gives "1.50K" and 5,242,880
     * gives "5.00M". The '#' drops a zero integer part, so 0 gives ".00B" and 512 gives "512.00B".
     */
    public String formetFileSize(long size) {
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        if (size < 1024L)
            return decimalFormat.format((double) size) + "B";
        if (size < 1048576L)
            return decimalFormat.format(size / 1024.0D) + "K";
        if (size < 1073741824L)

            return decimalFormat.format(size / 1048576.0D) + "M";
        return decimalFormat.format(size / 1073741824.0D) + "G";
    }
}
