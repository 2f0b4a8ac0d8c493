/*
 * Uploads local files as a multipart POST on background tasks, tracked in static state keyed by
 * the upload's local address. upload cancels any task under the same key, builds the server URL
 * and a cookie header, and registers a new UploadTask, which streams the file, reports percent
 * changes and yields 1 only on an HTTP 200 reply. Pausing, resuming and cancelling follow the same
 * shared paused flag and pendingTasks set as DownloadManager, and the tasks use its
 * ProgressListener and ResultListener types.
 */
package com.baidu.newbridge.utils;

import com.baidu.newbridge.utils.DownloadManager.ProgressListener;
import com.baidu.newbridge.utils.DownloadManager.ResultListener;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class UploadManager {
	/**
	 * Running uploads; a task removes its own entry when it ends unless it is detached or uploads
	 * are paused, and a cancelled task removes it only if the entry still points to itself.
	 */
	private static Map<String, UploadTask> tasks = Collections.synchronizedMap(new HashMap<String, UploadTask>());
	/**
	 * Keys of uploads that got HTTP 200; queryProgress answers 100 for them.
	 */
	private static HashSet<String> finishedKeys = new HashSet<String>();
	private static HashSet<UploadTask> pendingTasks = new HashSet<UploadTask>();
	
	/**
	 * While true, uploads block between 1024-byte chunks and their callbacks stay silent.
	 */
	private static boolean paused = false;
	
	/**
	 * Gives -1 for an unknown key, 100 for a finished one, otherwise the running task's
	 * getProgress value, and hands that task the new listener.
	 */
	public static int queryProgress(String key, ProgressListener listener) {
		int value = -1;
		if (tasks.containsKey(key)) {
			UploadTask task = tasks.get(key);
			task.progressListener = listener;
			value = task.getProgress();
		} else if (finishedKeys.contains(key)) {
			value = 100;
		}
		return value;
	}
	
	public static void cancel(String key) {
		if (tasks.containsKey(key)) {
			UploadTask task = tasks.get(key);
			synchronized (UploadManager.class) {
				task.cancel(true);
				tasks.remove(key);
			}
		}
	}
	
	/**
	 * Putting the entry before execute keeps it visible to the task's callbacks; any new upload
	 * also clears paused, releasing blocked tasks while pendingTasks keeps its entries.
	 */
	private static void register(String key, UploadTask task) {
		tasks.put(key, task);
		task.execute(0);
		if (paused) {
			paused = false;
		}
	}
	
	public static void upload(String token, String address, String userid, String localDownloadAddress, String network_url, ProgressListener listener, ResultListener result) {
		if (tasks.containsKey(localDownloadAddress)) {
			tasks.get(localDownloadAddress).cancel(true);
		}
		// URL: configured web base plus upload/localDownloadAddress/address/userid/4.
		// localDownloadAddress becomes the key, while network_url is the local file path that is
		// read and sent.
		String url = DebugSetConfig.getInstance().getCurrentWebUrl() + "upload/" + localDownloadAddress
				+ "/" + address + "/" + userid + "/4";
		// Sent as the Cookie header, carrying the token and user id.
		String c = "__cookies_token__=" + token + ";USERID=" + userid;
		UploadTask task = new UploadTask(url, localDownloadAddress, c, network_url, listener, result);
		register(localDownloadAddress, task);
	}
	
	public static boolean hasTasks() {
		return !tasks.isEmpty();
	}
	
	public static void pauseAll() {
		paused = true;
		if (!tasks.isEmpty()) {
			Map<String, UploadTask> temp = new HashMap<String, UploadTask>();
			// Copying first lets the loop run while callbacks remove entries from tasks.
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
			Map<String, UploadTask> temp = new HashMap<String, UploadTask>();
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
	 * Each paused task still in tasks is marked detached through recreate, whose copy is dropped,
	 * then cancelled, so its cancel callback stays silent. Every pending task is then rebuilt and
	 * sent again from the first byte, under its key or, when keyless, its url.
	 */
	public static void resumeAll() {
		if (!tasks.isEmpty()) {
			Map<String, UploadTask> temp = new HashMap<String, UploadTask>();
			temp.putAll(tasks);
			for (String k : temp.keySet()) {
				if (temp.get(k) != null && pendingTasks.contains(temp.get(k))) {
					temp.get(k).recreate();
					temp.get(k).cancel(true);
				}
			}
		}
		paused = false;
		for (UploadTask task : pendingTasks) {
			UploadTask newTask = task.recreate();
			if (newTask.key != null) {
				tasks.put(newTask.key, newTask);
			} else {
				tasks.put(newTask.url, newTask);
			}
			newTask.execute(0);
		}
		pendingTasks.clear();
	}

	public static class UploadTask extends BackgroundTask<Integer, Integer, Integer> {

		public ProgressListener progressListener = null;
		private int progress = 0;
		private String url;
		private String key = null;
		private String cookie;
		public String filePath;
        private ResultListener resultListener = null;
		/**
		 * Set by recreate; a detached task's callbacks neither notify listeners nor remove map
		 * entries.
		 */
		private boolean detached = false;
		public UploadTask(String url, String cookie, String address, ProgressListener listener, ResultListener result) {
			this.url = url;
			this.cookie = cookie;
			progressListener = listener;
			resultListener = result;
			filePath = address;
		}
		
		/**
		 * Here token becomes the map key and address the local file to send.
		 */
		public UploadTask(String url, String token, String cookie, String address, ProgressListener listener, ResultListener result) {
			this.url = url;
			this.key = token;
			this.cookie = cookie;
			progressListener = listener;
			resultListener = result;
			filePath = address;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			int result = 0;
			String end = "\r\n";
			String twoHyphens = "--";
			// Multipart layout: --boundary, a Content-Disposition line naming the file, a blank
			// line, the raw file bytes, then --boundary--.
			String boundary = "*****";
			String filename = filePath;
			DataOutputStream ds = null;
			try {
				URL urlObj = new URL(url);
				HttpURLConnection con = (HttpURLConnection) urlObj
						.openConnection();
				// Chunked streaming in 102400-byte chunks sends the body as it is written, instead
				// of buffering the whole file to learn its length.
				con.setChunkedStreamingMode(102400);
				con.setReadTimeout(100000);
				con.setConnectTimeout(100000);
				con.setDoInput(true);
				con.setDoOutput(true);
				con.setUseCaches(false);
				con.setRequestMethod("POST");
				con.setRequestProperty("Connection", "Keep-Alive");
				con.setRequestProperty("Charset", "UTF-8");
				con.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
				con.setRequestProperty("Cookie", cookie);
				ds = new DataOutputStream(
						con.getOutputStream());

				StringBuilder request = new StringBuilder();
				request.append(twoHyphens).append(boundary).append(end);
				request.append("Content-Disposition: form-data; name=\"uploadedfile\";filename=\""
						+ filename + "\"").append(end).append(end);
				ds.write(request.toString().getBytes("UTF-8"));

				FileInputStream is = new FileInputStream(filename);
				long crrentLength = 0;
				long totalLength = new File(filename).length();
				byte[] bytes = new byte[1024];
				int c;
				while ((c = is.read(bytes)) != -1) {
					crrentLength += c;
					ds.write(bytes, 0, c);
					if (progressListener != null) {
						// Percent of the file length, capped at 100; for example 262144 of 524288
						// bytes gives 50, published only when it changes.
						int curProgress = (int) Math.min(crrentLength * 100 / totalLength, 100);
						if (curProgress != progress) {
							progress = curProgress;
							publishProgress(progress);
						}
					}
					waitIfPaused();
					// A cancelled upload stops after the current chunk and returns 0 without
					// writing the closing boundary.
					if (isCancelled()) {
						is.close();
						return result;
					}
				}
				is.close();
				request = new StringBuilder();
				request.append(end).append(twoHyphens).append(boundary)
						.append(twoHyphens).append(end);
				ds.write(request.toString().getBytes("UTF-8"));
				ds.flush();
				// The reply body is read to the end and discarded; only the status code decides
				// the result.
				InputStream is2 = con.getInputStream();
				int ch;
				StringBuffer b = new StringBuffer();
				while ((ch = is2.read()) != -1) {
					b.append((char) ch);
				}
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					result = 1;
				} else {
					result = 0;
				}
			} catch (Exception e) {
				// Any failure waits 3 seconds and then for any pause, and returns 0; there is no
				// retry.
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				waitIfPaused();
			} finally {
				try {
					if (ds != null) 
						ds.close();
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
			// The listener always gets an empty message, and nothing is reported while detached or
			// paused.
			if (resultListener != null && !detached && !paused) {
				resultListener.onResult(Integer.valueOf(result), "");
				stopTask("结束");
			}
			// Keyless tasks use their url as key, both for removal and in finishedKeys.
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
				resultListener.onResult(0, "");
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

		/**
		 * Marks this task detached and returns an unstarted copy with the same url, key, cookie,
		 * file and listeners; its progress starts again from 0.
		 */
		public UploadTask recreate() {
			detached = true;
			UploadTask task;
			if (key != null) {
				task = new UploadTask(url, key, cookie, filePath, progressListener, resultListener);
			} else {
				task = new UploadTask(url, cookie, filePath, progressListener, resultListener);
			}
			return task;
		}

		public int getProgress() {
			return 0;
		}
		
		/**
		 * Rechecks the shared paused flag each second; cancellation ends the wait.
		 */
		protected void waitIfPaused() {
			while (paused && !isCancelled()) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
