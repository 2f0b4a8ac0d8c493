package com.baidu.ultranet.dynamic.update;

import android.text.TextUtils;

/**
 * LibInfo includes lib url & md5
 * 
 *
 */
public final class LibInfo {
	/**
	 * turbo so url
	 */
	private final String url;
	
	/**
	 * turbo so md5(for lib file name)
	 */
	private final String md5;
	
	/**
	 * Construct
	 * 
	 * @param url  lib url
	 * @param md5  lib md5
	 */
	public LibInfo(String url, String md5) {
		this.url = url;
		this.md5 = md5;
	}
	
	/**
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * @return the md5
	 */
	public final String getMd5() {
		return md5;
	}

	/**
	 * Override
	 * @see Object#equals(Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		if (obj != null && obj instanceof LibInfo) {
			// compare md5
			String objMd5 = ((LibInfo) obj).md5;
			if (!TextUtils.isEmpty(objMd5) && objMd5.equalsIgnoreCase(md5)) {
				return true;
			}
		}
		
		return false;
	}
}
