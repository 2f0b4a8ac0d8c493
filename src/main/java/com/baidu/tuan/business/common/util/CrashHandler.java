/*
 * Replaces the process-wide default uncaught exception handler and keeps the previous one. On a
 * crash it logs and saves an ActionLogManager crash entry. It then writes a report of package
 * version, Build fields and the stack trace with causes to the external crash directory, pruning
 * older .log files. It also counts class, method and field lookup errors per patch file md5, then
 * kills the process. handleException returns true for every non-null throwable, so the saved
 * handler is reached only for a null throwable.
 */
package com.baidu.tuan.business.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.baidu.nuomi.andpatch.PatchUpdater;
import com.baidu.tuan.business.app.BUApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description:  crash handler
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance = new CrashHandler();
    
    /**
     * Lets init be called repeatedly: the context is refreshed every time, but the handler is
     * installed only once.
     */
    private boolean initialized = false;
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;
    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    public static final String logDir = FileUtils2.crashDir;
    
    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        if (!initialized) {
            initialized = true;
            // Skips installation when this handler is already the default, so it never saves
            // itself as its own fallback.
            if(!this.equals(Thread.getDefaultUncaughtExceptionHandler())) {
                defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                Thread.setDefaultUncaughtExceptionHandler(this);
            }
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // Saves the crash entry first, so it reaches the log file even though the process is
        // killed below.
        ActionLogManager.getInstance().logCrash();
        ActionLogManager.getInstance().saveLogs();
        if (!handleException(e) && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        } else {
            
            handleKnownError(e);
            
            try {
                Thread.sleep(500);
                e.printStackTrace();
            } catch (InterruptedException exception) {
                Log.e("CrashHandler", "error : ", exception);
            }
            // The process is ended explicitly, so no other handler runs after a handled crash.
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
    
    private void handleKnownError(Throwable e) {
        // These errors are counted under the current patch file md5. The count is read before the
        // increment, so the reset happens on the fourth such crash: stored counts go 1, 2, 3, then
        // with count 3 it stores 4 and calls PatchUpdater.reset.
        if (e instanceof NoClassDefFoundError ||
                e instanceof ClassNotFoundException ||
                e instanceof NoSuchMethodException || 
                e instanceof NoSuchFieldException) {
            
            String version = BUApplication.getPreference().getAndpatchCurrentFileMd5();
            if(!CommonUtils.isEmpty(version)) {
                int count = BUApplication.getPreference().getAndpatchDirtyFileMd5(version);
                BUApplication.getPreference().setAndpatchDirtyFileMd5(version, count + 1);
                if(count >= 3) {
                    PatchUpdater.reset(context);
                }
            }
            
        }
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Starts a thread with its own Looper before collecting info and writing the report.
        new LooperThread(this) .start();
        collectDeviceInfo(context);
        writeCrashLog(ex);
        
        return true;
    }

    private String writeCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // The report begins with the key=value lines gathered by collectDeviceInfo, followed by
        // the stack trace of the throwable and each of its causes.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());

        String fileName = null;
        FileOutputStream fos = null;
        try {
            long timestamp =  ServerTimeManager.getServerTime();
            String time = dateFormat.format(new Date());
            // Name format: "crash-" + local time as yyyy-MM-dd-HH-mm-ss + "-" + server millis +
            // ".log".
            fileName = "crash" + "-" + time + "-" + timestamp + ".log";
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                File dir = new File(logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File[] files = dir.listFiles(new LogFileFilter(this));
                if(files != null) {
                    Arrays.sort(files, new LogFileComparator(this));
                    // With 10 or more reports, the first (length - 9) in comparator order are
                    // deleted. Example: 12 files lose 3, and the new report brings the total back
                    // to 10.
                    if (files.length >= 10) {
                        for (int i = 0; i < files.length - 9 && i < files.length; i++) {
                            files[i].delete();
                        }
                    }
                }
                // The path is joined by plain concatenation, so logDir must end with a separator.
                // An exception anywhere here makes the method return null.
                fos = new FileOutputStream(logDir + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
        } catch (Exception e) {
            Log.e("CrashHandler", "an error occured while writing file...", e);
            fileName = null;
        }
        return fileName;
    }

    public void collectDeviceInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                String versionName = packageInfo.versionName == null ? "null" : packageInfo.versionName;
                String versionCode = packageInfo.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CrashHandler", "an error occured when collect package info", e);
        }
        // Copies every declared Build field via reflection. A field whose value is null throws on
        // toString, and that field alone is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                DebugLog.debug("CrashHandler", field.getName() + " : " + field.get(null));
            } catch (Exception e) {
                Log.e("CrashHandler", "an error occured when collect crash info", e);
            }
        }
    }

}
