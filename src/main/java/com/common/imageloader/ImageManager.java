/*
 * Loads images through three tiers: a table of weak bitmap references, files in local storage, and
 * downloads through a Volley queue. getImage checks the tiers in that order. A download is saved
 * to a file, may be re-read with a sample size, and is then cached; after that it answers the
 * caller and every listener that asked for the same key while it ran. The SD-card helpers reuse
 * ImageIOReadRequest for disk reads. The release methods prune the cache or recycle cached
 * bitmaps.
 */
package com.common.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.StringUtil;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

public class ImageManager {
	
	public static String sessionId = "";
	
	/**
	 * 列表页显示图片的缩放比例
	 */
	public static final int SCALE_SMALL = 1;
	
	/**
	 * 上传页面图片的缩放比例
	 */
	public static final int UPLOAD_PIC_SCALE = 6;
	
	/**
	 * 列表图片的缩放比例 
	 */
	public static final int LIST_PIC_SCALE = 16;
	
	/**
	 * 是否在使用数据网络时加载图片
	 */
	public static boolean mLoadOnMobileData = true; 
	
	/**
	 * Static, so shared by all instances; holds the newest waiting listener per key, which links to
	 * the one parked before it.
	 */
	static Hashtable<String, RequestRecord> waitingList = new Hashtable<String, RequestRecord>();
	/**
	 * 内存缓存,用弱引用保存bitmap
	 */
	Hashtable<String, WeakReference<Bitmap>> mCache = new Hashtable<String, WeakReference<Bitmap>>();
	/**
	 * Holds memory keys whose download is in flight; a second getImage for the same key joins
	 * waitingList instead of starting another request.
	 */
	private HashSet<String> mLoadingRequestSet = new HashSet<String>();
	private Context mContext;
	
	private final RequestQueue mRequestQueue;
	
	public ImageManager(Context context, RequestQueue requestQueue) {
		mContext = context;
		mRequestQueue = requestQueue;
	}
	
	/**
	 * Estimates the decoded size in KB at 4 bytes per pixel and maps it to a sample size: under
	 * 200 gives 1, under 800 gives 2, under 1000 gives 3, under 1600 gives 4, up to 3200 gives 8,
	 * and anything above gives 16. For example, 400x300 gives 480000/1024 = 468 KB, so 2; a null
	 * bitmap keeps 1.
	 */
	public static int computeScale(Bitmap bitmap, BitmapFactory.Options options) {
		int scale = 1;
		if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 < 200) {
			scale = 1;
		} else if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 < 800) {
			scale = 2;
		} else if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 < 1000) {
			scale = 3;
		} else if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 < 1600) {
			scale = 4;
		} else if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 <= 3200) {
			scale = 8;
		} else if (bitmap != null && bitmap.getWidth() * bitmap.getHeight() * 4 / 1024 > 3200) {
			scale = 16;
		}
		return scale;
	}
	
	private String getFileCacheKey(String name){
		return StringUtil.toKey(name);
	}
	
	/**
	 * 
	 * 获取SD卡上的图片
	 *
	 */
		public static void getImageFromSDCardByPath(final String path,
				final  RequestImageListener listener) {
			// Starts a read only when the size is not -1; otherwise the listener is never called.
			long size = LocalImageManager.getFileSizeByPath(path);
			if (size != -1) {
				ImageIOReadRequest.Holder holder = new ImageIOReadRequest.Holder();
				holder.listener = listener;
				holder.path = path;
				new ImageIOReadRequest(holder).startRequest();
			}
		}

	/**
	 * 生成一张图片在内存中的唯一key
	 * 
	 * **/
	private String getRamCacheKey(String url, float scale) {
		// Joins "#Scale", the scale printed as a float and the URL, so one URL at scale 1
		// ("#Scale1.0") and at scale 16 gets separate entries.
		StringBuilder sb = new StringBuilder(url.length() + 12);
		return StringUtil.toKey(sb.append("#Scale").append(scale)
				.append(url).toString());
	}
	
	private static void throwIfNotOnMainThread() {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new IllegalStateException(
					"ImageLoader must be invoked from the main thread.");
		}
	}

	public synchronized void getImage(final int scale, final String url, 
			final RequestImageListener listener) {
		// Throws IllegalStateException off the main thread, so the Handler in each
		// ImageIOReadRequest built here posts back to the main thread.
		throwIfNotOnMainThread();
		
		if (url == null) {
			return;
		}

		final String ramCacheKey = getRamCacheKey(url,scale);
		final String fileCacheKey = getFileCacheKey(url);
		/**
		 *首先从WeakReference中寻址看图片是否存在 
		 */
		if (mCache.get(ramCacheKey) != null) {
			Bitmap map = mCache.get(ramCacheKey).get();
			/**
			 *已回收的图片从缓存中移除 
			 */
			if (map != null && map.isRecycled()) {
				mCache.remove(ramCacheKey);
				map = null;
			}
			/**
			 *缓存命中时马上回调 
			 */
			if (map != null) {
				listener.onRecievedImage(map);
				return;
			}
		}
		// -1 means no file, so the key is retried in upper case. A zero-length file is treated
		// like a missing one and falls through to the download branches.
		long size = LocalImageManager.getFileSize(fileCacheKey);
		if (size == -1) {
			size = LocalImageManager.getFileSize(fileCacheKey.toUpperCase());
		}
		/**
		 *然后看sd卡文件是否存在 
		 */
		if (size != -1 && size != 0) {
			ImageIOReadRequest.Holder holder = new ImageIOReadRequest.Holder();
			holder.name = fileCacheKey;
			holder.listener = new RequestImageListener() {
				
				@Override
				public void onRecievedImage(Bitmap bitmap) {
					if (holder != null && !StringUtil.isEmpty(holder.name)) {
						mCache.put(holder.name, new WeakReference<Bitmap>(
								bitmap));
					}
					// A null decode is only logged, and the caller's listener is not called in
					// that case.
					if (bitmap != null && listener != null) {
						listener.onRecievedImage(bitmap);
					} else if (bitmap == null) { 
						LogUtil.d("", "本地存在文件，但是解析失败，可能是图片损坏");
					}		
				}

				@Override
				public void onProgress(int progress) {
					if (listener != null) {
						listener.onProgress(progress);
					}
				}
			};
			/**
			 * 从磁盘缓存读取
			 */
			new ImageIOReadRequest(holder).startRequest();
	   }
	    else if(!mLoadOnMobileData){
		   // With loading on mobile data turned off, a miss in both the cache and the file answers
		   // null at once, with no download.
		   if(listener != null){
			   listener.onRecievedImage(null);
		   }
		}else if(mLoadingRequestSet.contains(ramCacheKey)){
			if(listener != null && waitingList != null){
				// Pushes onto the front of the chain for this key: the new record's next is the
				// previous head. So if A asks and then B, the chain reads B, A, and they are
				// answered in that order.
				RequestRecord record = new RequestRecord();
				record.listener = listener;
				record.url = ramCacheKey;
				record.next = waitingList.get(ramCacheKey);
				waitingList.put(ramCacheKey, record);
			}
		}
		else {
			// Marked before the request is queued, so repeat calls for this key wait instead of
			// downloading again.
			mLoadingRequestSet.add(ramCacheKey);
			// maxWidth and maxHeight of 0 leave the decode unscaled by Volley, and RGB_565 uses 2
			// bytes per pixel.
			Request<Bitmap> request = new ImageRequest(url,
					new Response.Listener<Bitmap>() {
						@Override
						public void onResponse(Bitmap bitmap) {
							// Cleared first, so a later getImage for this key can start a fresh
							// download whatever happens below.
							mLoadingRequestSet.remove(ramCacheKey);
							if (listener != null) {
								if (bitmap != null && !bitmap.isRecycled()) {
									BitmapFactory.Options options;
									try {
										// The full-size download goes to disk under the file key,
										// so later calls take the disk branch.
										LocalImageManager.saveBmp(bitmap,
												fileCacheKey);
										options = new BitmapFactory.Options();
										int computeScale = computeScale(bitmap,
												options);
										// computeScale never returns less than 1. So whenever the
										// requested scale is positive, the downloaded bitmap is
										// recycled and replaced by a sampled re-read of the saved
										// file.
										if (computeScale >= 0 && scale > 0) {
											options.inSampleSize = computeScale;
											bitmap.recycle();
											bitmap = LocalImageManager.loadImage(
													fileCacheKey, options);
										}
										mCache.put(ramCacheKey,
												new WeakReference<Bitmap>(bitmap));
										System.gc();
									} catch (OutOfMemoryError e) {
										e.printStackTrace();
									} catch (Exception e) {
									}
									// Both catch blocks fall through to here, so the caller is
									// answered even when saving or re-reading fails.
									listener.onRecievedImage(bitmap);
									if(waitingList != null && waitingList.size() > 0){
										 // Walks from the newest record through next, stopping at
										 // null or at a record whose url is another key, then
										 // drops the chain.
										 for(RequestRecord record = waitingList.get(ramCacheKey); record != null && ramCacheKey.equals(record.url); record = record.next){
											 record.listener.onRecievedImage(bitmap);
										 }
										 waitingList.remove(ramCacheKey);
									}
								} else {
									listener.onRecievedImage(null);
									// remove returns the head of the chain, so the chain is
									// dropped in one step and each waiting listener gets null.
									for (RequestRecord record = waitingList.remove(ramCacheKey); record != null; record = record.next) {
										record.listener.onRecievedImage(null);
									}
								}
							}
						}
					}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							mLoadingRequestSet.remove(ramCacheKey);
							for (RequestRecord record = waitingList.remove(ramCacheKey); record != null; record = record.next) {
								record.listener.onRecievedImage(null);
							}
							if (listener != null) {
								listener.onRecievedImage(null);
								
							}
						}
					});
			request.setShouldCache(false);
			request.setProgressListener(new Response.ProgressListener() {

				@Override
				public void onProgress(int progress) {
					if (listener != null) {
						listener.onProgress(progress);
					}
				}
			});
			mRequestQueue.add(request);
		}
	
	}
	

	
	/**
	 * url holds the memory key, not the URL; the drain loop compares it so it stops at records for
	 * other keys.
	 */
	static class RequestRecord{
		 String url;
		 RequestImageListener listener;
		 RequestRecord next;
	}
	
	/**
	 * 从sdcard中读取图片
	 * @param name 文件名
	 * @param listener 图片下载监听器
	 */
	public void getImageFromSDCardByName(final String name,final RequestImageListener listener){
		long size = LocalImageManager.getFileSize(name);
		if (size != -1) {
			ImageIOReadRequest.Holder holder = new ImageIOReadRequest.Holder();
			holder.listener = listener;
			holder.name = name;
			new ImageIOReadRequest(holder).startRequest();
		}
	}
	
	/**
	 * 获取SD卡上的图片,并放入内存缓存
	 */
	public void getImageFromSDCardByPath(String path, final int scale,
			RequestImageListener listener) {
		final String ramCacheKey = getRamCacheKey(path, scale);
		if (mCache.get(ramCacheKey) != null) {
			Bitmap map = mCache.get(ramCacheKey).get();
			if (map != null && map.isRecycled()) {
				mCache.remove(ramCacheKey);
				map = null;
			}
			if (map != null) {
				// listener must be non-null, because both the cache hit here and the missing-file
				// case below call it directly.
				listener.onRecievedImage(map);
				return;
			}
		}
		long size = LocalImageManager.getFileSizeByPath(path);
		if (size == -1) {
			listener.onRecievedImage(null);
		} else {
			ImageIOReadRequest.Holder holder = new ImageIOReadRequest.Holder();
			holder.listener = listener;
			holder.path = path;
			holder.scale = scale;
			// Runs on the Handler thread after the listener. It stores the bitmap under the
			// scale-specific key unless the bitmap is null or recycled.
			holder.putInCacheListener = new ImageIOReadRequest.OnPutInCacheListener() {
				
				@Override
				public void onPutInCache(Bitmap bitmap) {
					if (bitmap != null && !bitmap.isRecycled()) {
						mCache.put(ramCacheKey, new WeakReference<Bitmap>(bitmap));
					}
					
				}
			};
			new ImageIOReadRequest(holder).startRequest();
		}
	}



	/**
	 * 加入缓存，key或者bitmap为空时忽略
	 * */
	public void put(String url, Bitmap bitmap) {
		if (mCache != null && url != null && bitmap != null
				&& !bitmap.isRecycled()) {
			// The url is used as the key exactly as given, without going through getRamCacheKey.
			mCache.put(url, new WeakReference<Bitmap>(bitmap));
		}
	}
	
	/**
	 * 释放所有缓存，并回收bitmap
	 */
	public void releaseAllImage() {
		// Recycles every bitmap that is still reachable and not yet recycled, then empties the
		// table.
		Enumeration<String> enumeration = mCache.keys();
		while (enumeration.hasMoreElements()) {
			String key = enumeration.nextElement();
			WeakReference<Bitmap> weakreference = mCache.get(key);
			if (weakreference != null && weakreference.get() != null) {
				Bitmap bitmap = weakreference.get();
				if (bitmap != null && !bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
		}
		mCache.clear();
	}
	
	/**
	 * 清除缓存中内容已经回收的图片引用，注意这个只是清理缓存表，并没有回收bitmap
	 */
	public void releaseRecycledImage() {
		// Hashtable.keys() returns an Enumeration that is not fail-fast, so removing entries
		// during the loop does not throw.
		Enumeration<String> enumeration = mCache.keys();
		while (enumeration.hasMoreElements()) {
			String key = enumeration.nextElement();
			WeakReference<Bitmap> weakreference = mCache.get(key);
			if (weakreference == null || weakreference.get() == null) {
				mCache.remove(key);
			}else {
				Bitmap bitmap = weakreference.get();
				if (bitmap == null || bitmap.isRecycled()) {
					mCache.remove(key);
				}
			}
		}
	}
	
	/**
	 * 根据key回收bitmap,并从缓存中移除
	 */
	public void releaseImage(String key) {
		// key must be the exact cache key, such as a getRamCacheKey result or the url passed to
		// put; an unknown key changes nothing.
		WeakReference<Bitmap> weakreference = mCache.get(key);
		if (weakreference != null) {
			Bitmap bitmap = weakreference.get();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		mCache.remove(key);
	}

	/**
	 * 下载回调接口
	 */
	public interface RequestImageListener {
		// 收到了图片
		public void onRecievedImage(Bitmap bitmap);
		
		//进度
		public void onProgress(int percent);
	}
	
}
