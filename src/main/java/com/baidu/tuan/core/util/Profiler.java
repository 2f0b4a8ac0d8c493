/*
 * Writes timing markers as debug log lines only while both the enable and log flags are on.
 * beginSection, endSection and milestone each build a JSON object holding the elapsed-realtime
 * clock, the current thread's name and id, and the label, prefixed by "[>]", "[<]" or "[*]". Each
 * thread reuses its own StringBuilder for the line.
 */
package com.baidu.tuan.core.util;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

public class Profiler {

	public static class TraceNode {

		public long tId;

		public String tName;

		public String name;

		public long startTime;

		public long endTime;

		@Override
		public String toString() {
			// A timestamp left at 0 means the span is incomplete, so only the name is shown. Start
			// 1000 and end 1250 with name "load" give "load[250ms]".
			if (endTime == 0 || startTime == 0) {
				return name;
			} else {
				StringBuilder buf = new StringBuilder(name);
				buf.append('[').append(endTime - startTime).append("ms]");
				return buf.toString();
			}
		}
	}

	private static final String TAG = "Profiler";

	/**
	 * Volatile so that a flag set on one thread is seen by profiling calls on others. Nothing is
	 * logged unless sEnableLog is also set.
	 */
	public static volatile boolean sEnable = false;

	private static volatile boolean sEnableLog = false;

	private static volatile boolean sReportError = false;

	/**
	 * One builder per thread, so concurrent callers never share a buffer.
	 */
	private static final ThreadLocal<StringBuilder> STRING_BUILDERS = new StringBuilderThreadLocal();

	public static void beginSection(String section) {
		if (sEnable) {
			// The clock is read before any other work so the stamp is as close to the call as
			// possible. Elapsed realtime counts from boot and does not jump when the wall clock
			// changes.
			long time = SystemClock.elapsedRealtime();
			Thread thread = Thread.currentThread();
			long id = thread.getId();
			String name = thread.getName();

			if (sEnableLog) {
				StringBuilder buf = STRING_BUILDERS.get();
				// Clears the text left by the previous call on this thread.
				buf.setLength(0);
				buf.append("[>]");

				JSONObject jo = new JSONObject();
				try {
					jo.put("time", time);
					jo.put("tName", name);
					jo.put("tId", id);
					jo.put("name", section);
					// If put fails, the line is still logged with just its prefix.
					buf.append(jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				log(TAG, buf.toString());
			}
		}
	}

	public static void enable(boolean enable) {
		sEnable = enable;
	}

	public static void enableErrorReport(boolean enableReport) {
		sReportError = enableReport;
	}

	public static void enableLog(boolean enableLogs) {
		sEnableLog = enableLogs;
	}

	public static void endSection(String section) {
		if (sEnable) {
			long time = SystemClock.elapsedRealtime();
			Thread thread = Thread.currentThread();
			long id = thread.getId();
			String name = thread.getName();

			if (sEnableLog) {
				StringBuilder buf = STRING_BUILDERS.get();
				buf.setLength(0);
				buf.append("[<]");

				JSONObject jo = new JSONObject();
				try {
					jo.put("time", time);
					jo.put("tName", name);
					jo.put("tId", id);
					jo.put("name", section);

					buf.append(jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				log(TAG, buf.toString());
			}
		}
	}

	private static void error(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}

	private static void log(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}

	public static void milestone(String mark) {
		if (sEnable) {
			long time = SystemClock.elapsedRealtime();
			Thread thread = Thread.currentThread();
			long id = thread.getId();
			String name = thread.getName();

			if (sEnableLog) {
				StringBuilder buf = STRING_BUILDERS.get();
				buf.setLength(0);
				buf.append("[*]");

				JSONObject jo = new JSONObject();
				try {
					jo.put("time", time);
					jo.put("tName", name);
					jo.put("tId", id);
					jo.put("name", mark);
					buf.append(jo.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}

				log(TAG, buf.toString());
			}
		}
	}

	public static String shortName(Object obj) {
		String sn = null;
		if (obj == null) {
			sn = "null";
		} else {
			sn = obj.toString();
			// toString() may return null, and that is also shown as "null".
			if (sn == null) {
				sn = "null";
			} else {
				int index = sn.indexOf('?');
				if (index != -1) {
					sn = sn.substring(0, index);
				} else if (sn.length() > 100) {
					sn = sn.substring(0, 100);
				}
			}
		}
		return sn;
	}
}
