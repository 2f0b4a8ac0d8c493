/*
 * Sends tagged log lines to logcat and, under a separate threshold, appends the same lines to a
 * file at the external storage root. Levels are bit values from 0x02 to 0x10. The logcat threshold
 * sets the DEBUG, INFO, WARN and ERROR flags that gate every logging method, and the file
 * threshold is checked only inside that gate. The file stream is opened by init at class load, and
 * write reopens it lazily after a failure. Each line is prefixed with the calling thread's name.
 */
package com.baidu.newbridge.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

@SuppressWarnings("unused")
public class LogUtil {

    final static String TAG = LogUtil.class.getSimpleName();
    static final String LOG_FILE_NAME = "vendor_bridge.log";
    public static final int LOG_LEVEL_DEBUG = 0x02;
    public static final int LOG_LEVEL_INFO = 0x04;
    public static final int LOG_LEVEL_WARN = 0x08;
    public static final int LOG_LEVEL_ERROR = 0x10;
    private static final String TAG_LEFT_BRICK = " [";
    private static final String TAG_RIGHT_BRICK = "]: ";
    private static final String TAG_COLOMN = ":";
    private static final String LOG_TAG_STRING = "Bridge";
    static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";
    /**
     * A level is logged when the threshold is at or below it, so the default 0 enables every level
     * for both logcat and the file.
     */
    static int LOGCAT_LEVEL = 0;
    static int FILE_LOG_LEVEL = 0;
    /**
     * These flags are derived from LOGCAT_LEVEL. Assigning LOGCAT_LEVEL directly does not refresh
     * them; setLogcatLevel and init recompute them.
     */
    public static boolean DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
    public static boolean INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
    public static boolean WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
    public static boolean ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;
    /**
     * Set once the file stream opens. write clears it when the stream is missing or has reported
     * an error, so the next write runs init again.
     */
    static boolean initialized = false;
    static PrintStream logStream;

    static {
        init();
    }

    public static void d(String origTag, String msg) {
        if (LogUtil.DEBUG) {
            String thread = Thread.currentThread().getName();
            // Example: thread main, tag Net and message ok produce the logcat text 'main:Net []:
            // ok' under the Bridge tag.
            String tag = thread + TAG_COLOMN + origTag;
            Log.d(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            // File output is nested inside the logcat gate. With a logcat threshold of 0x10 and a
            // file threshold of 0, a debug call writes nothing to the file.
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("D", tag, msg, null);
            }
        }
    }

    public static void d(String origTag, String msg, Throwable throwable) {
        if (LogUtil.DEBUG) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.d(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg,
                    throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("D", tag, msg, throwable);
            }
        }
    }

    public static void e(String origTag, String msg) {
        if (LogUtil.ERROR) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.e(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", tag, msg, null);
            }
        }
    }

    public static void e(String origTag, String msg, Throwable throwable) {
        if (LogUtil.ERROR) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.e(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg,
                    throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", tag, msg, throwable);
            }
        }
    }

    /**
     * 获取SD的根目录
     *
     * @return SD的根目录
     */
    public static File getSDRootFile() {
        if (isSdCardAvailable()) {
            return Environment.getExternalStorageDirectory();
        }
        return null;
    }

    public static void i(String tag, String origTag, String msg) {
        if (LogUtil.INFO) {
            String thread = Thread.currentThread().getName();
            String completeTag = thread + TAG_COLOMN + origTag;
            // This overload lets the caller choose the logcat tag in place of Bridge; the file
            // line is built the same way as in the other overloads.
            Log.i(tag, completeTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", completeTag, msg, null);
            }
        }
    }

    public static void i(String origTag, String msg) {
        if (LogUtil.INFO) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.i(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", tag, msg, null);
            }
        }
    }

    public static void i(String origTag, String msg, Throwable throwable) {
        if (LogUtil.INFO) {
            String thread = Thread.currentThread().getName();
            String completeTag = thread + TAG_COLOMN + origTag;
            // The logcat text here uses the tag without the thread prefix, while the file line
            // still carries it.
            Log.i(LOG_TAG_STRING, origTag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg,
                    throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_INFO) {
                write("I", completeTag, msg, throwable);
            }
        }
    }

    /**
     * 初始化log系统
     */
    public synchronized static void init() {
        if (!initialized) {
            // The flags are recomputed before the file is opened, so the logcat gates hold even
            // when opening fails.
            DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
            INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
            WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
            ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;
            try {
                File logFileFolder = LogUtil.getSDRootFile();
                // With no mounted external storage nothing is opened and initialized stays false,
                // so every later file write calls init again.
                if (logFileFolder != null) {
                    File logFile = new File(logFileFolder, LOG_FILE_NAME);
                    logFile.createNewFile();
                    Log.d(LOG_TAG_STRING, TAG + " : Log to file : " + logFile);
                    // Closes any stream left from an earlier open before replacing it.
                    if (null != logStream) {
                        logStream.close();
                    }
                    // Opens in append mode with auto-flush, so entries build up across runs and
                    // each println reaches the file.
                    logStream = new PrintStream(new FileOutputStream(logFile,
                            true), true);
                    initialized = true;
                }

            } catch (Exception e) {
                // Any failure, such as createNewFile throwing, leaves initialized false so a later
                // write can retry.
                Log.e(LOG_TAG_STRING, "init log stream failed", e);
            }
        }
    }

    /**
     * SD卡根目录下存在调试标记文件时返回true
     */
    public static boolean isDebugAble() {
        File sdRootFile = getSDRootFile();
        // True only when external storage is mounted and the marker file newbridgedubug.tag exists
        // at its root.
        return sdRootFile != null
                && new File(sdRootFile.getAbsolutePath() + File.separator + "newbridgedubug.tag").exists();

    }

    /**
     * 检查SD卡是否OK
     *
     * @return true for ok
     */
    public static boolean isSdCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 设置log到文件等级
     *
     * @param level 等级
     */
    public static void setFileLogLevel(int level) {
        // Takes effect on the next call. It cannot widen file output beyond what the logcat flags
        // let through.
        FILE_LOG_LEVEL = level;
    }

    /**
     * 设置标准LogCat等级
     *
     * @param level 等级
     */
    public static void setLogcatLevel(int level) {
        // Example: level 0x08 turns DEBUG and INFO off and leaves WARN and ERROR on.
        LOGCAT_LEVEL = level;
        updateDebugEnable();
    }

    private static void updateDebugEnable() {
        DEBUG = LOGCAT_LEVEL <= LOG_LEVEL_DEBUG;
        INFO = LOGCAT_LEVEL <= LOG_LEVEL_INFO;
        WARN = LOGCAT_LEVEL <= LOG_LEVEL_WARN;
        ERROR = LOGCAT_LEVEL <= LOG_LEVEL_ERROR;
    }

    public static void v(String origTag, String msg) {
        // Verbose output shares the debug flag and the debug file threshold.
        if (LogUtil.DEBUG) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.v(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("V", tag, msg, null);
            }
        }
    }

    public static void v(String origTag, String msg, Throwable throwable) {
        if (LogUtil.DEBUG) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.v(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg,
                    throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_DEBUG) {
                write("V", tag, msg, throwable);
            }
        }
    }

    public static void w(String origTag, String msg) {
        if (LogUtil.WARN) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.w(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
                write("W", tag, msg, null);
            }
        }
    }

    public static void w(String origTag, String msg, Throwable throwable) {
        if (LogUtil.WARN) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.w(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg,
                    throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_WARN) {
                write("W", tag, msg, throwable);
            }
        }
    }

    /**
     * 写字符串到文件
     *
     * @param level     级别
     * @param tag       tag
     * @param msg       消息
     * @param throwable 异常
     */
    private static void write(String level, String tag, String msg,
                              Throwable throwable) {
        // Lazily opens the stream on the first file write after class load failed, or after an
        // earlier error.
        if (!initialized)
            init();
        // checkError flushes the stream and reports whether it has ever failed. A failed stream is
        // not written to, and init runs again on the next call.
        if (null != logStream && !logStream.checkError()) {
            Date date = new Date();
            // The date is passed twice because %tF and %tT each use up one argument, giving an ISO
            // date and then a 24-hour time, followed by the level, the tag, and the ' []: '
            // separator with the message.
            logStream.printf(LOG_ENTRY_FORMAT, date, date, level, tag,
                    TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            logStream.println();
            if (null != throwable) {
                // The stack trace goes to the same stream right after the entry.
                throwable.printStackTrace(logStream);
                logStream.println();
            }
        } else {
            initialized = false;
        }
    }

    public static void wtf(String origTag, String msg) {
        if (LogUtil.ERROR) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            // wtf entries are gated by the error flag and are written to the file with level E.
            Log.wtf(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", tag, msg, null);
            }
        }
    }

    public static void wtf(String origTag, String msg, Throwable throwable) {
        if (LogUtil.ERROR) {
            String thread = Thread.currentThread().getName();
            String tag = thread + TAG_COLOMN + origTag;
            Log.wtf(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg,
                    throwable);
            if (FILE_LOG_LEVEL <= LOG_LEVEL_ERROR) {
                write("E", tag, msg, throwable);
            }
        }
    }
}
