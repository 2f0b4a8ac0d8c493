/*
 * Static logging facade that sends each message to logcat and, optionally, to an append-mode file
 * on external storage. Each leveled method first checks a level flag derived from LOGCAT_LEVEL and
 * prefixes the tag with the calling thread's name. It sends the message to logcat only while
 * enableLog is on, and hands it to write() when FILE_LOG_LEVEL allows that level. A separate tag
 * filter, set through logFileByTag, writes matching messages to the file whatever either level
 * says. init() opens the file stream at class load and again from write() until it succeeds;
 * reInit() switches to another file.
 */
package com.baidu.blink.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Date;

/**
 * BLink的Log工具类
 */
public class BlkLogUtil {

    /**
     * %tF and %tT print the ISO date and the time of day from two separate arguments, which is why
     * write() passes the same Date twice; an entry reads like [date time][E][main:Net] []: text.
     */
    static final String LOG_ENTRY_FORMAT = "[%tF %tT][%s][%s]%s";
    static PrintStream logStream;
    static final String TAG = BlkLogUtil.class.getSimpleName();

    /**
     * Zero is below every LogLevel constant, so all four logcat flags start true; logcat output
     * still stays off until enableLog() is called.
     */
    static int LOGCAT_LEVEL = 0;
    /**
     * By default only the error-level calls reach the file, since each call site writes only when
     * FILE_LOG_LEVEL is at most its own level.
     */
    static int FILE_LOG_LEVEL = LogLevel.LOG_LEVEL_ERROR;
    /**
     * Only stored and returned here; nothing in this class reads it to decide its own output.
     */
    public static boolean mySocketLogSwitch = false;
    // 按TAG记录log
    public static boolean logFileByTag = false;
    /**
     * logFileByTag() maps null to the empty string, so this stays non-null and the
     * logTag.equals(tag) checks cannot throw.
     */
    public static String logTag = "";

    private static final String LOG_TAG_STRING = "blink";
    private static final String TAG_LEFT_BRICK = " [";
    private static final String TAG_RIGHT_BRICK = "]: ";
    private static final String TAG_COLOMN = ":";

    /**
     * Snapshots of LOGCAT_LEVEL; setLogcatLevel() and init() recompute them, but assigning
     * LOGCAT_LEVEL alone does not.
     */
    public static boolean DEBUG = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_DEBUG;
    public static boolean INFO = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_INFO;
    public static boolean WARN = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_WARN;
    public static boolean ERROR = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_ERROR;

    /**
     * The levels are distinct powers of two but are compared only with <=, so a threshold of
     * LOG_LEVEL_WARN (8) turns DEBUG (2) and INFO (4) off and keeps WARN and ERROR on.
     */
    public static final class LogLevel {
        public static final int LOG_LEVEL_DEBUG = 2;
        public static final int LOG_LEVEL_INFO = 4;
        public static final int LOG_LEVEL_WARN = 8;
        public static final int LOG_LEVEL_ERROR = 16;
    }

    /**
     * Log日志将被写入这个文件中，如果文件不存在则新建
     */
    static String LOG_FILE_NAME = "blink.log";
    /**
     * Set only once the file stream has opened; write() clears it when the stream reports an
     * error, so the next write reopens the file.
     */
    static boolean initialized = false;

    /**
     * Controls only the logcat output; file output depends on FILE_LOG_LEVEL and the tag filter.
     */
    static boolean enableLog = false;

    static {
        // Opens the log file as soon as the class loads; if storage is not mounted, write()
        // repeats the attempt.
        init();
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            // The composed tag is the thread name, a colon and the caller's tag, e.g. "main:Net";
            // logcat shows it under the fixed "blink" tag as "main:Net []: msg".
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.d(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
                write("D", tagString, msg, null);
            }
        }

        // The tag filter runs even when DEBUG is off and ignores FILE_LOG_LEVEL; it uses the raw
        // tag without the thread name and prefixes the text with the current epoch milliseconds.
        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("D", tag, System.currentTimeMillis() + " -- " + " " + msg, null);
            }
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.d(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
                write("D", tagString, msg, tr);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("D", tag, System.currentTimeMillis() + " -- " + " " + msg, tr);
            }
        }
    }

    public static void disableLog() {
        BlkLogUtil.enableLog = false;
    }

    public static void e(String tag, String msg) {
        if (ERROR) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.e(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
                write("E", tagString, msg, null);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("E", tag, System.currentTimeMillis() + " -- " + " " + msg, null);
            }
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (ERROR) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.e(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
                write("E", tagString, msg, tr);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("E", tag, System.currentTimeMillis() + " -- " + " " + msg, tr);
            }
        }
    }

    public static void enableLog() {
        BlkLogUtil.enableLog = true;
    }

    /**
     * Returns null when external storage is not mounted, which makes init() skip opening the file.
     */
    public static File getSDRootFile() {
        return isSdCardAvailable() ? Environment.getExternalStorageDirectory() : null;
    }

    public static void i(String tag, String msg) {
        if (INFO) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);
            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.i(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_INFO) {
                write("I", tagString, msg, null);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("I", tag, System.currentTimeMillis() + " -- " + " " + msg, null);
            }
        }
    }

    /**
     * 特殊口子，库 log
     *
     * @param tag
     * @param lTag
     * @param msg
     */
    public static void i(String tag, String lTag, String msg) {
        // Here tag serves only as the logcat tag; lTag is the one joined with the thread name,
        // written to the file and compared with logTag.
        if (INFO) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(lTag);
            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.i(tag, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_INFO) {
                write("I", tagString, msg, null);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(lTag)) {
                write("I", lTag, System.currentTimeMillis() + " -- " + " " + msg, null);
            }
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (INFO) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);
            String tagString = tagBuffer.toString();

            if (enableLog) {
                // Unlike the other methods, the logcat line here uses the bare tag without the
                // thread name, while the file still receives tagString.
                Log.i(LOG_TAG_STRING, tag + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_INFO) {
                write("I", tagString, msg, tr);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("I", tag, System.currentTimeMillis() + " -- " + " " + msg, tr);
            }
        }
    }

    public static synchronized void init() {
        // A successful open is kept, and later calls return at once until reInit() or a stream
        // error in write() clears the flag.
        if (initialized) {
            return;
        }
        DEBUG = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_DEBUG;
        INFO = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_INFO;
        WARN = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_WARN;
        ERROR = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_ERROR;

        // A null file name skips opening a file, and initialized stays false.
        if (LOG_FILE_NAME != null) {
            try {
                File sdRootFile = getSDRootFile();
                if (sdRootFile != null) {
                    File logFile = new File(sdRootFile, LOG_FILE_NAME);
                    // createNewFile leaves an existing file untouched and the stream opens in
                    // append mode, so entries accumulate across runs.
                    logFile.createNewFile();
                    Log.d(LOG_TAG_STRING, TAG + " : Log to file : " + logFile);

                    // The stream left by an earlier init or reInit is closed before being
                    // replaced.
                    if (logStream != null) {
                        logStream.close();
                    }
                    // The second argument turns on auto-flush, so each println pushes the entry
                    // out without an explicit flush.
                    logStream = new PrintStream(new FileOutputStream(logFile, true), true);
                    initialized = true;
                }
            } catch (Exception e) {
                // The failure goes straight to logcat, bypassing enableLog, and initialized stays
                // false so the next write tries again.
                Log.e(LOG_TAG_STRING, "init log stream failed", e);
            }
        }
    }

    public static boolean isMySocketLogSwitch() {
        return mySocketLogSwitch;
    }

    public static boolean isSdCardAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 按TAG记录log
     *
     * @param tag
     */
    public static void logFileByTag(String tag) {
        // Null becomes the empty string so logTag is never null; no method in this class sets
        // logFileByTag back to false.
        if (tag == null) {
            tag = "";
        }
        logFileByTag = true;
        logTag = tag;
    }

    public static synchronized void reInit(String fileName) {
        // Clears the guard so init() reopens the stream under the new name and closes the previous
        // one.
        LOG_FILE_NAME = fileName;
        initialized = false;
        init();
    }

    /**
     * Takes a LogLevel constant; for example, LOG_LEVEL_DEBUG lets every leveled call reach the
     * file, while the error threshold still admits e() and wtf().
     */
    public static void setFileLogLevel(int level) {
        FILE_LOG_LEVEL = level;
    }

    /**
     * @param level 指定的Log级别
     * @see com.baidu.blink.utils.BlkLogUtil.LogLevel
     */
    public static void setLogcatLevel(int level) {
        LOGCAT_LEVEL = level;
        updateLogLevel();
    }

    public static void setMySocketLogSwitch(boolean s) {
        mySocketLogSwitch = s;
    }

    private static void updateLogLevel() {
        DEBUG = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_DEBUG;
        INFO = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_INFO;
        WARN = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_WARN;
        ERROR = LOGCAT_LEVEL <= LogLevel.LOG_LEVEL_ERROR;
    }

    public static void v(String tag, String msg) {
        // Verbose logging shares the DEBUG flag and the debug file threshold but is written with
        // the "V" marker.
        if (DEBUG) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.v(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
                write("V", tagString, msg, null);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("V", tag, System.currentTimeMillis() + " -- " + " " + msg, null);
            }
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (DEBUG) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.v(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_DEBUG) {
                write("V", tagString, msg, tr);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("V", tag, System.currentTimeMillis() + " -- " + " " + msg, tr);
            }
        }
    }

    public static void w(String tag, String msg) {
        if (WARN) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.w(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_WARN) {
                write("W", tagString, msg, null);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("W", tag, System.currentTimeMillis() + " -- " + " " + msg, null);
            }
        }
    }


    public static void w(String tag, String msg, Throwable tr) {
        if (WARN) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.w(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_WARN) {
                write("W", tagString, msg, tr);
            }
        }

        if (logFileByTag) {
            if (logTag.equals(tag)) {
                write("W", tag, System.currentTimeMillis() + " -- " + " " + msg, tr);
            }
        }
    }

    private static void write(String level, String tag, String msg, Throwable tr) {
        // Opens the stream on demand; if init() fails, the check below drops this message.
        if (!initialized) {
            init();
        }

        // checkError() flushes and reports any earlier write failure; clearing the flag makes the
        // next write reopen the file.
        if (logStream == null || logStream.checkError()) {
            initialized = false;
            return;
        }

        Date nowDate = new Date();
        StringBuffer sb = new StringBuffer();
        // The message gets the same " []: " separator that logcat lines use before it is
        // formatted.
        sb.append(TAG_LEFT_BRICK).append(TAG_RIGHT_BRICK).append(msg);
        String newMsg = sb.toString();
        logStream.printf(LOG_ENTRY_FORMAT, nowDate, nowDate, level, tag, newMsg);
        logStream.println();
        // The stack trace follows the entry line, then a blank line.
        if (tr != null) {
            tr.printStackTrace(logStream);
            logStream.println();
        }
    }

    public static void wtf(String tag, String msg) {
        // The wtf variants use the ERROR flag, write with the "E" marker and have no tag-filter
        // path.
        if (ERROR) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.wtf(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
                write("E", tagString, msg, null);
            }
        }
    }

    public static void wtf(String tag, String msg, Throwable tr) {
        if (ERROR) {
            StringBuffer tagBuffer = new StringBuffer();
            tagBuffer.append(Thread.currentThread().getName()).append(TAG_COLOMN).append(tag);

            String tagString = tagBuffer.toString();

            if (enableLog) {
                Log.wtf(LOG_TAG_STRING, tagString + TAG_LEFT_BRICK + TAG_RIGHT_BRICK + msg, tr);
            }

            if (FILE_LOG_LEVEL <= LogLevel.LOG_LEVEL_ERROR) {
                write("E", tagString, msg, tr);
            }
        }
    }
}
