/*
 * Resolves a Uri to a file path: file and scheme-less Uris use their path, content Uris are
 * queried for the _data column.
 */
package com.baidu.newbridge.application;

import android.database.Cursor;
import android.net.Uri;

public class UriUtil {

	public static Cursor query2(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return ResourceUtil.getContext().getContentResolver().query(uri, projection, selection,
				selectionArgs, sortOrder);
	}

	/**
	 * 获得文件路径
	 * 
	 */
	public static String getFilePath(Uri uri) {
		String filePath = null;

		if (uri == null) {
			return null;
		}

		// A null uri returns null; an unknown scheme or a query with no row returns this empty
		// string.
		filePath = "";

		String scheme = uri.getScheme();
		if (scheme == null)
			filePath = uri.getPath();
		else if ("file".equals(scheme)) {
			filePath = uri.getPath();
		} else if ("content".equals(scheme)) {
			Cursor cursor = UriUtil.query2(uri, new String[] { "_data" },
					null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// getColumnIndexOrThrow throws if the provider has no _data column.
					filePath = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
				}
				cursor.close();
			}
		}

		return filePath;
	}
}
