/*
 * Stores image bytes as files in one directory, one file per request cache key, and tracks their
 * combined size against a limit. put writes to a .tmp file and renames it to the final name, and
 * get opens that final file. size adds up the lengths of every file and keeps the total until a
 * recount is requested. Failures are logged and become a null result, a no-op or a size of zero
 * instead of an exception.
 */
package com.baidu.bainuo.component.service.resources.imagecache;

import android.text.TextUtils;

import com.baidu.bainuo.component.service.resources.DiskCache;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.StreamUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class DiskImageCache implements DiskCache<CompCacheRequest> {

	private static final String TAG = DiskImageCache.class.getSimpleName();
	/**
	 * Format for a final file path: directory "/c" with key "ab" gives "/c/ab.0".
	 */
	private static final String SUFFIX = "%1$s/%2$s.0";

	/**
	 * Total size in bytes from the last recount; it stays -1 until the first recount.
	 */
	private long sizeCache = -1;
	private long maxSize;

	private String directory;

	/**
	 * A missing directory is created, while an existing path that is not a directory throws, which
	 * open turns into a null result.
	 */
	private DiskImageCache(String directory, long max_size) throws Exception {
		this.directory = directory;
		this.maxSize = max_size;
		File dir = new File(directory);
		if (!dir.exists()) {
			dir.mkdirs();
		} else if (!dir.isDirectory()) {
			throw new Exception(directory + " is not a directory");
		}
	}

	public static DiskImageCache open(String directory, long maxSize) {
		DiskImageCache cache = null;
		try {
			cache = new DiskImageCache(directory, maxSize);
		} catch (Exception e) {
			Log.e(TAG, "---open---" + e.getMessage());
		}
		return cache;
	}

	public FileInputStream get(CompCacheRequest key) {
		if (key != null) {
			String file = key.getCacheKey();
			if (!TextUtils.isEmpty(file)) {
				try {
					if (key == null || TextUtils.isEmpty(file)) {
						return null;
					}
					File fd = new File(String.format(SUFFIX, this.directory, file));
					if (fd.exists()) {
						return new FileInputStream(fd);
					}
				} catch (Exception e) {
					Log.e(TAG, "---get---" + e.getMessage());
				}
			}
		}

		return null;
	}

	public boolean isMax() {
		// Forces a rescan of the directory on each call, so the check counts files written since
		// the last total.
		return size(true) > this.maxSize;
	}

	public void put(CompCacheRequest key, byte[] data) {
		if (key != null) {
			String file = key.getCacheKey();
			if (!TextUtils.isEmpty(file)) {
				FileOutputStream fos = null;
				try {
					File dir = new File(this.directory);
					if (!dir.exists() || !dir.isDirectory()) {
						return;
					}
					// The bytes are written and flushed under a temporary name first, so the final
					// .0 name is only given to a file that was fully written.
					File tmp = new File(dir, file + ".tmp");
					if (tmp.exists()) {
						tmp.delete();
					}
					fos = new FileOutputStream(tmp);
					fos.write(data);
					fos.flush();

					File fd = new File(String.format(SUFFIX, this.directory, file));
					if (fd.exists()) {
						fd.delete();
					}
					tmp.renameTo(fd);
				} catch (Exception e) {
					Log.e(TAG, "---put---" + file + "---" + e.getMessage());
				} finally {
					StreamUtils.closeQuietly(fos);
				}
			}
		}
	}

    public void remove(String file) {
        try {
            File fd = new File(String.format(SUFFIX, this.directory, file));
            if (fd.exists()) {
                fd.delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "---remove---" + file + "---" + e.getMessage());
        }
    }

    public void removeAll() {
		try {
			File directory = new File(this.directory);
			if (directory.exists() && directory.isDirectory()) {
				File[] files = directory.listFiles();
				for(File f: files) {
					f.delete();
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "---removeAll---" + e.getMessage());
		}
	}

	public long size(boolean recount) {
		long size = 0;
		// The stored total is reused only when no recount is requested and one has already been
		// done; if the directory is missing, the result is 0 and the stored total keeps its old
		// value.
		if (!recount && this.sizeCache >= 0) {
			size = this.sizeCache;
		} else {
			try {
				File dir = new File(this.directory);
				if (dir.exists() && dir.isDirectory()) {
					File[] files = dir.listFiles();
					this.sizeCache = 0;
					for(File f: files) {
						this.sizeCache += f.length();
					}
					size = this.sizeCache;
				}
			} catch (Exception e) {
				Log.e(TAG, "---size---" + e.getMessage());
			}
		}
		return size;
	}
}
