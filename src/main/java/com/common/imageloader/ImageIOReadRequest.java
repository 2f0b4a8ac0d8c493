/*
 * Decodes one image from storage on the shared thread pool and returns it through a Handler. A
 * Holder carries the request in and the decoded bitmap out. run picks a lookup by name or by path,
 * then posts the listener callback, followed by the optional cache callback.
 */
package com.common.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.common.volley.http.ThreadPool;

/**
 * 用于加载sd卡里的图片的请求,放在线程池里面执行
 */
public class ImageIOReadRequest implements Runnable {
	
	/**
	 * 需要获取的的图片的文件名
	 */
	private String name;
	private String path;
	private int scale;
	
	/**
	 * Handler() binds to the Looper of the thread that constructs the request, so the callbacks
	 * run on that thread.
	 */
	private Handler hanlder = new Handler();

	/**
	 * 请求参数及结果
	 */
	Holder holder;
	
	public ImageIOReadRequest(Holder holder) {
		this.holder = holder;
		this.name = holder.name;
		this.path = holder.path;
		this.scale = holder.scale;
	}
	
	@Override
	public void run() {
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = null;
			// -1 is the Holder default; it keeps options null and decodes at full size.
			if (scale != -1) {
				options = new BitmapFactory.Options();
				options.inSampleSize = scale;
			}
			if (TextUtils.isEmpty(path)) {
				bitmap = LocalImageManager.loadImage(name, options);
			} else {
				bitmap = LocalImageManager.loadImageByPath(path, options);
			}
			holder.bitmap = bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (holder != null && holder.listener != null) {
			hanlder.post(new Runnable() {
				@Override
				public void run() {
					holder.listener.onRecievedImage(holder.bitmap);
					if (holder.putInCacheListener != null) {
						holder.putInCacheListener.onPutInCache(holder.bitmap);
					}
				}
			});
		}
	}
	
	public void startRequest() {
		ThreadPool.getInstance().execute(this);
	}
	
	public static class Holder {
		String name;
		String path;
		int scale = -1;
		Bitmap bitmap;
		OnPutInCacheListener putInCacheListener;
		ImageManager.RequestImageListener listener;
	}
	
	public interface OnPutInCacheListener {
		void onPutInCache(Bitmap bitmap);
	}
}
