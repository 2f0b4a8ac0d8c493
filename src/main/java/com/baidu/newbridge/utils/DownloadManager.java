/*
 * Downloads files over HTTP into a local path on background tasks and tracks them in static state
 * keyed by link or server address. download and downloadFromServer build a DownloadTask, cancel
 * any task already under the same key, and register the new one in tasks before starting it. Each
 * task streams into its file, reports percent changes to a ProgressListener, optionally checks an
 * MD5 header, and reports the outcome to a ResultListener, then drops its map entry and, on
 * success, records its key in finishedKeys. pauseAll, resumeAll and cancelAll act on the
 * registered tasks through the shared paused flag and pendingTasks set.
 */
package com.baidu.newbridge.utils;

import com.baidu.blink.utils.FileUtil;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class DownloadManager {
	/**
	 * Holds running tasks only. A task removes its own entry when it ends or is cancelled, unless
	 * it is detached or the manager is paused; a cancelled task leaves a newer task's entry alone.
	 */
	private static Map<String, DownloadTask> tasks = Collections.synchronizedMap(new HashMap<String, DownloadTask>());
	/**
	 * Keys whose task ended with result 1; queryProgress reports 100 for them once their entry has
	 * left tasks.
	 */
	private static HashSet<String> finishedKeys = new HashSet<String>();
	/**
	 * Tasks captured by pauseAll; resumeAll rebuilds and restarts them, and cancelAll empties the
	 * set.
	 */
	private static HashSet<DownloadTask> pendingTasks = new HashSet<DownloadTask>();
	
	/**
	 * Read by every task: while true, running tasks block in waitIfPaused, and their end and
	 * cancel callbacks neither notify listeners nor remove map entries.
	 */
	private static boolean paused = false;
	
	/**
	 * Returns -1 for an unknown key, 100 for a key in finishedKeys, or else the running task's
	 * getProgress value; a running task also adopts the given listener for later updates.
	 */
	public static int queryProgress(String key, ProgressListener listener) {
		int value = -1;
		if (tasks.containsKey(key)) {
			DownloadTask task = tasks.get(key);
			task.progressListener = listener;
			value = task.getProgress();
		} else if (finishedKeys.contains(key)) {
			value = 100;
		}
		return value;
	}
	
	public static void cancel(String key) {
		if (tasks.containsKey(key)) {
			DownloadTask task = tasks.get(key);
			synchronized (DownloadManager.class) {
				task.cancel(true);
				tasks.remove(key);
			}
		}
	}
	
	/**
	 * The entry goes in before execute so that callbacks looking the key up find this task.
	 * Starting any task clears paused, which releases tasks blocked in waitIfPaused, though
	 * pendingTasks keeps its entries.
	 */
	private static void register(String key, DownloadTask task) {
		tasks.put(key, task);
		task.execute(0);
		if (paused) {
			paused = false;
		}
	}

	/**
	 * Keys the task by the link itself; the task has no key, so it skips the MD5 check and its
	 * callbacks fall back to the url as map key.
	 */
	public static void download(String link, String path, long size, ProgressListener listener, ResultListener result) {
		DownloadTask task;
		task = new DownloadTask(link, path, size, listener, result);
		if (tasks.containsKey(link)) {
			tasks.get(link).cancel(true);
		}
		LogUtil.d("PluginController", link);
		register(link, task);
	}

	public static void downloadFromServer(String address, String token,
			String userid, String path, long size, ProgressListener listener,
			ResultListener result) {
		DownloadTask task;
		// The URL is the configured web base plus download/address/token/userid/4/address; address
		// becomes the task key and path the file to write, so this download is MD5-checked.
		String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "download/"
				+ address + "/" + token + "/" + userid + "/4/" + address;
		task = new DownloadTask(url, address, path, size, listener, result);
		if (tasks.containsKey(address)) {
			DownloadTask oldTask = tasks.get(address);
			// 如果正在下载 取消下载 重新下载
			oldTask.cancel(true);
		}
		register(address, task);
	}
	
	public static boolean hasTasks() {
		return !tasks.isEmpty();
	}
	
	public static void pauseAll() {
		paused = true;
		if (!tasks.isEmpty()) {
			// Iterates a copy so that callbacks removing entries from tasks cannot disturb the
			// loop.
			Map<String, DownloadTask> temp = new HashMap<String, DownloadTask>();
			temp.putAll(tasks);
			for (String k : temp.keySet()) {
				if (temp.get(k) != null) {
					pendingTasks.add(temp.get(k));
				}
			}
		}
	}
	
	/**
	 * 任务状态回调，目前为空实现
	 */
	public static void stopTask(String TAG)
	{
	}
	
	public static void cancelAll() {
		if (!tasks.isEmpty()) {
			// Each running task is cancelled; paused is cleared only afterwards, and pendingTasks
			// is emptied so a later resumeAll restarts nothing.
			Map<String, DownloadTask> temp = new HashMap<String, DownloadTask>();
			temp.putAll(tasks);
			for (String k : temp.keySet()) {
				if (temp.get(k) != null) {
					temp.get(k).cancel(true);
				}
			}
		}
		paused = false;
		pendingTasks.clear();
	}
	
	/**
	 * recreate() detaches each pending task before it is cancelled, so its cancel callback neither
	 * notifies nor removes the map entry. The copy it returns is never started. Pending tasks are
	 * rebuilt and restarted from byte zero; a task started after the pause keeps running.
	 */
	public static void resumeAll() {
		if (!tasks.isEmpty()) {
			Map<String, DownloadTask> temp = new HashMap<String, DownloadTask>();
			temp.putAll(tasks);
			for (String k : temp.keySet()) {
				if (temp.get(k) != null && pendingTasks.contains(temp.get(k))) {
					temp.get(k).recreate();
					temp.get(k).cancel(true);
				}
			}
		}
		paused = false;
		for (DownloadTask task : pendingTasks) {
			DownloadTask newTask = task.recreate();
			// Tasks made by download have no key, so their url, which is also the link they were
			// first registered under, keys them again.
			if (newTask.key != null) {
				tasks.put(newTask.key, newTask);
			} else {
				tasks.put(newTask.url, newTask);
			}
			newTask.execute(0);
		}
		pendingTasks.clear();
	}

	public static class DownloadTask extends BackgroundTask<Integer, Integer, Integer> {

		private HttpURLConnection connection;
		public ProgressListener progressListener = null;
		public ResultListener resultListener = null;
		private int progress = 0;
		/**
		 * -1 means unknown; doInBackground then takes the length from the Content-Length header.
		 */
		private long totalSize = -1;
		private String url;
		/**
		 * Set only by the server constructor; when non-null the file is MD5-checked and this is
		 * the map key, otherwise the url is.
		 */
		private String key = null;
		public String filePath;
		private String saveDir;
		/**
		 * Set by recreate so this task's callbacks stay silent and leave tasks alone once a
		 * replacement exists.
		 */
		private boolean detached = false;

		private FileOutputStream outputStream = null;
		private InputStream inputStream = null;

		/**
		 * Passed to the ResultListener: the Content-MD5 header value on success, "file broken"
		 * after failed checks, or an exception message.
		 */
		private String message = "";

		public DownloadTask(String url, String address, long size,
				ProgressListener listener, ResultListener result) {
			this.url = url;
			saveDir = Environment.getExternalStorageDirectory() + "/";
			progressListener = listener;
			resultListener = result;
			filePath = address;
			this.totalSize = size;
		}

		/**
		 * Here the address parameter becomes the key and the token parameter the local file path.
		 */
		public DownloadTask(String url, String address, String token, long size,
				ProgressListener listener, ResultListener result) {
			this.url = url;
			this.key = address;
			saveDir = Environment.getExternalStorageDirectory() + "/";
			progressListener = listener;
			resultListener = result;
			filePath = token;
			this.totalSize = size;
		}

		/**
		 * Returns null if the URL is malformed or opening fails; doInBackground then fails on the
		 * null connection and ends in its catch block with result 0.
		 */
		private HttpURLConnection openConnection2() {
			URL myFileUrl = null;
			HttpURLConnection conn = null;
			try {
				myFileUrl = new URL(url);
				conn = (HttpURLConnection) myFileUrl.openConnection();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return conn;
		}

		protected void waitIfPaused() {
			while (paused && !isCancelled()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 0;
			StringBuilder filePathBuilder = new StringBuilder(
					filePath);

			File file = new File(filePathBuilder.toString());
			// Creates missing parent folders so the FileOutputStream below can open the file.
			if (!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			String md55 = "";
			try {
				// Counts complete downloads: with 3, a first or second MD5 mismatch reopens the
				// connection and rewrites the file, and the third mismatch returns 0 with "file
				// broken".
				int tryTimte = 3;
				while (true) {
					connection = openConnection2();
					if (totalSize == -1) {
						totalSize = connection.getContentLength();
					}
					long downloadedSize = 0;
					inputStream = connection.getInputStream();

					file.createNewFile();
					// A new FileOutputStream truncates the file, so each retry starts from an
					// empty file.
					outputStream = new FileOutputStream(file);

					byte[] buffer = new byte[4096];

					/**
					 * 循环读出数据并写入下载的文件。
					 */
					while (true) {
						int count = inputStream.read(buffer);
						if (count == -1) {
							outputStream.flush();
							boolean isSame = true;
							if (key != null) {
								String md5 = FileUtil.getFileMD5(filePath);
								md55 = connection.getHeaderField("Content-MD5");
								isSame = md5.equals(md55);
							}
							tryTimte--;
							// MD5 校验失败时重新下载
							if (!isSame && tryTimte > 0) {
								break;
							}
							result = isSame ? 1 : 0;
							message = isSame ? md55 : "file broken";
							return result;
						}
						outputStream.write(buffer, 0, count);
						downloadedSize += count;
						if (progressListener != null) {
							// Percent of totalSize, capped at 100; for example 2048 of 8192 bytes
							// gives 25, published only when it differs from the last value.
							int curProgress = (int) Math.min(downloadedSize * 100 / totalSize,
									100);
							if (curProgress != progress) {
								progress = curProgress;
								publishProgress(progress);
							}
						}
						waitIfPaused();
						// Checked after every 4096-byte chunk; a cancelled task returns 0, since
						// result is set only on completion.
						if (isCancelled()) {
							return result;
						}
					}
				}
			} catch (Exception e) {
				// Any failure waits 5 seconds and then for any pause, and returns 0 with the
				// exception message.
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				waitIfPaused();
				message = e.getMessage();
			} finally {
				try {
					if (outputStream != null)
						outputStream.close();
					if (inputStream != null)
						inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			stopTask("开始");
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Listeners hear nothing while the task is detached or the manager paused, and only
			// otherwise is the entry removed; a successful key still goes into finishedKeys.
			if (resultListener != null && !detached && !paused) {
				resultListener.onResult(result, message);
				stopTask("结束");
			}
			// Tasks from download have no key, so the url stands in here, both for removal and in
			// finishedKeys.
			if (key == null) {
				key = this.url;
			}
			if (!detached && !paused) {
				tasks.remove(key);
			}
			if (result == 1) {
				finishedKeys.add(key);
			}
		}

		@Override
		protected void onCancelled() {
			if (resultListener != null && !detached && !paused) {
				resultListener.onResult(0, "cancle");
				stopTask("取消");
			}
			if (key == null) {
				key = this.url;
			}
			if (!detached && !paused && tasks.get(key) == this) {
				tasks.remove(key);
			}
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (progressListener != null) {
				progressListener.onProgress(values[0]);
			}
		}

		public DownloadTask recreate() {
			detached = true;
			DownloadTask task;
			if (key != null) {
				// Size -1 makes the copy read the length from the server again; the keyless form
				// keeps the known size.
				task = new DownloadTask(url, key, filePath, -1, progressListener, resultListener);
			} else {
				task = new DownloadTask(url, filePath, totalSize, progressListener, resultListener);
			}
			return task;
		}

		public int getProgress() {
			return 0;
		}
	}

	public static interface ResultListener {
		public void onResult(int result, String message);
	}
	
	public static interface ProgressListener {
		public void onProgress(int progress);
	}

}
