/*
 * Copies one named asset from the app's assets to a file path, streaming it through a single
 * output file. Bad arguments and any copy failure surface as IOException.
 */
package com.baidu.ultranet.dynamic.dex;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.ultranet.utils.FileUtils;
import com.baidu.ultranet.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * assets' resource copier
 * 
 *
 */
public final class AssetCopier {
	private Context context;
	public AssetCopier(Context context) {
		this.context = context;
	}
	
	/**
	 * copy asset resource to target path
	 * 
	 * @param sourceName  source name in asset
	 * @param targetPath  target path
	 * @throws IOException
	 */
	public final void copyAsset(String sourceName, String targetPath) throws IOException {
		if (context == null || TextUtils.isEmpty(sourceName) || TextUtils.isEmpty(targetPath)) {
			throw new IOException("context, sourceName, targetPath should not be empty: " 
					+ context + ", " + sourceName + ", " + targetPath);
		}
		
		// delete target file
		File target = new File(targetPath);
		// A directory at the target path is deleted first, because FileOutputStream cannot open a
		// directory; an existing regular file is simply overwritten.
		if (target.exists() && target.isDirectory()) {
			FileUtils.delete(target);
		}
		
		// copy
		InputStream is = null;
		FileOutputStream fos = null;
        try {
        	is = context.getAssets().open(sourceName);
        	fos = new FileOutputStream(target);
        	StreamUtils.copyStream(is, fos);
        } catch (Throwable t) {
        	t.printStackTrace();
        	// Removes any partly written file so a failed copy does not leave truncated output at
        	// targetPath.
        	FileUtils.delete(target);
        	if (t instanceof IOException) { // thrown
        		throw (IOException) t;
        	}
        	// Other throwables, such as a RuntimeException, are wrapped so callers only need to
        	// handle IOException.
        	throw new IOException(t); // translated
        } finally {
        	StreamUtils.closeQuietly(fos);
        	StreamUtils.closeQuietly(is);
        }
		
	}
}
