/*
 * Saves a bitmap to a file path on the shared thread pool. startRequest drops a request with an
 * empty path or a null or recycled bitmap instead of queuing it.
 */
package com.common.imageloader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.common.volley.http.ThreadPool;

/**
 * 用于把图片写入sd卡的请求,放在线程池里面执行
 */
public class ImageIOWriteRequest implements Runnable {
	
	private String path;
	private Bitmap bitmap;

	public ImageIOWriteRequest(Bitmap bitmap, String path) {
		this.bitmap = bitmap;
		this.path = path;
	}
	
	@Override
	public void run() {
		LocalImageManager.saveBmpByPath(bitmap, path);
	}
	
	public void startRequest() {
		if (TextUtils.isEmpty(path) || bitmap == null || bitmap.isRecycled()) {
			return;
		}
		ThreadPool.getInstance().execute(this);
	}
}
