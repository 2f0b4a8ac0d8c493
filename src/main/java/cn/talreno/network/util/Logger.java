/*
 * Logging helpers. logToFile writes to a text file under the external storage log directory,
 * without any check. The other methods forward to android.util.Log only while BaseHttpSender.debug
 * is true.
 */
package cn.talreno.network.util;

import android.os.Environment;
import android.util.Log;

import cn.talreno.network.util.common.FileUtils;
import cn.talreno.network.util.common.RandomUtil;
import cn.talreno.network.util.http.BaseHttpSender;

public class Logger {
    public static String logDir = Environment.getExternalStorageDirectory() + "/tsign/log/";

    public static void logToFile(String content){
        // The file name embeds the time formatted with DATE_FORMAT, so calls with matching
        // formatted times share one file; each entry starts with a bracketed timestamp.
        FileUtils.writeFile(logDir + "log" + RandomUtil.formatCurrentTime(RandomUtil.DATE_FORMAT) + ".txt",
                                "【" + RandomUtil.currentTime() + "】=================================" + content + "\r\n\r\n",
                                true);
    }

	public static void debug(String TAG, String MSG) {
		if (BaseHttpSender.debug) Log.d(TAG, MSG);
	}

	public static void error(String TAG, String MSG, Throwable trowable) {
		if (BaseHttpSender.debug) Log.e(TAG, MSG, trowable);
	}

	public static void logError(String TAG, String MSG) {
		if (BaseHttpSender.debug)Log.e(TAG, MSG);
	}

	public static void info(String TAG, String MSG) {
		if (BaseHttpSender.debug) Log.i(TAG, MSG);
	}
}
