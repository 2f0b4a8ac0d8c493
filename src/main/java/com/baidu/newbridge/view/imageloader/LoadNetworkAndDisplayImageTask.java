/*
 * Runnable that waits while the loader's shared pause flag is set, then, holding the lock from its
 * ImageLoadingInfo, downloads the image into the disk cache, decodes the cached file to the target
 * size, optionally processes it and stores it in the memory cache, and posts a DisplayBitmapTask
 * to the handler. Before and after each costly step it checks that the view still wants this cache
 * key and that the thread is not interrupted, and it stops at the first failed check. Cancel and
 * failure callbacks are posted to the handler's thread.
 */
package com.baidu.newbridge.view.imageloader;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.utils.DebugSetConfig;
import com.baidu.newbridge.utils.LogUtil;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 从网络加载时显示图片
 */
public class LoadNetworkAndDisplayImageTask implements Runnable {
	private static final String TAG = "LoadNetworkAndDisplayImageTask";

	private final Handler handler;

	private final ImageLoaderConfiguration configuration;
	private final ImageDownloader downloader;
	private final ImageLoadingInfo imageLoadingInfo;

	private final String uri;
	private final String memoryCacheKey;
	private final ImageView imageView;
	private final ImageSize targetSize;
	private final DisplayImageOptions options;
	final ImageLoadingListener listener;

	public LoadNetworkAndDisplayImageTask(ImageLoaderConfiguration configuration,
			ImageLoadingInfo imageLoadingInfo, Handler handler) {
		this.configuration = configuration;
		this.imageLoadingInfo = imageLoadingInfo;
		this.handler = handler;

		downloader = configuration.downloader;
		uri = imageLoadingInfo.uri;
		memoryCacheKey = imageLoadingInfo.memoryCacheKey;
		imageView = imageLoadingInfo.imageView;
		targetSize = imageLoadingInfo.targetSize;
		options = imageLoadingInfo.options;
		listener = imageLoadingInfo.listener;
	}

	/**
	 * 任务是否打断
	 * 
	 * @return true--打断
	 */
	private boolean checkTaskIsInterrupted() {
		// Thread.interrupted() also clears the interrupt flag, so a second call in the same run
		// returns false unless the thread is interrupted again.
		return Thread.interrupted();
	}

	/**
	 * 任务的key与imageview的key不同
	 * 
	 * @return true--不同，已通知取消
	 */
	private boolean checkTaskIsNotActual() {
		String currentCacheKey = ImageLoader.getInstance().getLoadingUriForView(imageView);
		// The view counts as reused when its current loading key differs from this task's key, for
		// example when a list row has been recycled for another URI.
		boolean imageViewWasReused = !memoryCacheKey.equals(currentCacheKey);
		if (imageViewWasReused) {
			// run returns on the first true result, so at most one cancel callback is posted per
			// run.
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLoadingCancelled();
				}
			});
		}
		return imageViewWasReused;
	}

	/**
	 * 解出对应的位图
	 * 
	 * @param imageUri
	 * @throws IOException
	 */
	private Bitmap decodeImage(String imageUri) throws IOException {
		ImageDecoder decoder = new ImageDecoder(imageUri, downloader, options);

		// The scale type comes from the view's own settings and is combined with targetSize and
		// the options' scale type when decoding.
		ViewScaleType viewScaleType = ViewScaleType.fromImageView(imageView);
		return decoder.decode(targetSize, options.getImageScaleType(), viewScaleType);
	}

	/**
	 * 下载失败通知
	 */
	private void fireImageLoadingFailedEvent() {
		// This also clears the interrupt flag, and no failure is reported for an interrupted task.
		if (!Thread.interrupted()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onLoadingFailed();
				}
			});
		}
	}

	/**
	 * 从网络下载到本地磁盘中
	 * 
	 * @param imageUri
	 */
	private void fromNetworkCacheOnDisk(String imageUri) {
		InputStream inputStream = null;
		try {
            // Absolute URLs are fetched directly. Any other value is built into a download URL: an
            // id "abc" gives base + "download/abc/" + token + "/" + uid + "/4/abc".
            if (imageUri.contains("http://") || imageUri.contains("https://")) {
                inputStream = downloader.getStream(imageUri);
            }else{
                // 通过接口路径下载
                String cloudUrl = DebugSetConfig.getInstance().getCurrentWebUrl();
                String xxToken = UserSession.getInstance().getCurrentUser().fileToken;
                String uid = UserSession.getInstance().getCurrentUser().getUid();
                StringBuffer stringBuffer = new StringBuffer(cloudUrl);
                stringBuffer.append("download/");
                stringBuffer.append(imageUri).append("/");
                stringBuffer.append(xxToken).append("/");
                stringBuffer.append(uid).append("/4/");
                stringBuffer.append(imageUri);
                LogUtil.i(TAG,"fromNetworkCacheOnDisk :"+imageUri);
                inputStream = downloader.getStream(stringBuffer.toString());
            }
			// The stream is saved under the original imageUri, not the built URL, so that
			// tryLoadBitmap's diskCache.get(uri) finds it. An IOException is only printed, so a
			// failed download shows up later as a missing file.
			configuration.diskCache.save(imageUri, inputStream, null);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IoUtils.closeSilently(inputStream);
		}
	}

	/**
	 * 从网络获取位图
	 */
	private Bitmap tryLoadBitmap() {
		Bitmap bitmap = null;
		try {
			// 从网络下载到磁盘，再从磁盘文件解码
			fromNetworkCacheOnDisk(uri);
			File imageFile = configuration.diskCache.get(uri);
			if (imageFile != null && imageFile != null) {
				// Decoding goes through a file-scheme URI of the cached path, so the decoder reads
				// the local copy and not the network.
				bitmap = decodeImage(ImageDownloader.Scheme.FILE.wrap(imageFile.getAbsolutePath()));
                if(bitmap != null) {
                    return bitmap;
                }
			}
			// 获取失败
			fireImageLoadingFailedEvent();
		} catch (IOException e) {
			e.printStackTrace();
			fireImageLoadingFailedEvent();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			fireImageLoadingFailedEvent();
		} catch (Throwable e) {
			e.printStackTrace();
			fireImageLoadingFailedEvent();
		}
		return bitmap;
	}

	@Override
	public void run() {
		// While the flag is set, the task waits on the flag's monitor until it is notified. An
		// interrupt during the wait ends the task with no callback.
		AtomicBoolean pause = ImageLoader.getInstance().getPause();
		if(pause.get()) {
			synchronized (pause) {
				try {
					pause.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					return;
				}
			}
		}

		// 检查是否是为加载的那张图
		if (checkTaskIsNotActual()) {
			return;
		}

		ReentrantLock loadFromUriLock = imageLoadingInfo.loadFromUriLock;
		// The lock is released in finally, so early returns and exceptions inside still unlock it.
		loadFromUriLock.lock();
		Bitmap bmp = null;
		try {
			// 检查是否是为加载的那张图
			if (checkTaskIsNotActual()) {
				return;
			}
			bmp = tryLoadBitmap();
			if (bmp == null) {
				return;
			}

			if (checkTaskIsNotActual() || checkTaskIsInterrupted()) {
				return;
			}

			if (options.isCacheInMemory()) {
				// 对图片进行处理
				bmp = options.getDisplayer().imageProcess(bmp);
				configuration.memoryCache.put(memoryCacheKey, bmp);
			}

		} catch (Exception e) {
		    e.printStackTrace();
		} finally {
			loadFromUriLock.unlock();
		}

		// Final check outside the lock, so a stale or interrupted task never posts a display.
		if (checkTaskIsNotActual() || checkTaskIsInterrupted()) {
			return;
		}

		DisplayBitmapTask displayBitmapTask = new DisplayBitmapTask(bmp, imageLoadingInfo);
		handler.post(displayBitmapTask);
	}
}
