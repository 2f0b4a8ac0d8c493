package com.baidu.ultranet.engine.cronet.bridge;

import java.util.List;
import java.util.Map;

import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

/**
 * Header arrays are flat: names at even indexes, values at the following odd index.
 */
public final class HeaderConverter {

	/**
	 * Adds the name/value header pairs to the builder, skipping Accept-Encoding.
	 *
	 * @param builder
	 * @param headers  name pair value pair
	 * @param toEncode whether to look for the Content-Length header
	 * @return
	 * the first Content-Length or -1 if not present or not parsable
	 */
	public static int addHeaders(UrlRequest.Builder builder, String[] headers, boolean toEncode) {
		int length = -1;
		if (headers != null) {
			if ((headers.length % 2) != 0) {
				throw new IllegalArgumentException("Headers should be name & value pair");
			}
			boolean contentLengthChecked = false;
			for (int i = 0; i < headers.length; i += 2) {
				// Only the first Content-Length is parsed. Later duplicates are still forwarded
				// but do not change the result.
				if (toEncode && (!contentLengthChecked) && "Content-Length".equalsIgnoreCase(headers[i])) {
					contentLengthChecked = true;
					try {
						length = Integer.valueOf(headers[i + 1]);
					} catch (NumberFormatException e) {
						// ignore and length set to -1
						// caller have no way to handle this invalid Content-Length header
						// leave it to engine to decide the chunked transfer
					}
				}
				if (!"Accept-Encoding".equalsIgnoreCase(headers[i])) {
					builder.addHeader(headers[i], headers[i + 1]);
				}
			}
		}
		return length;
	}

	/**
	 * Returns null, not an empty array, when there are no headers. Entry i goes to slots 2i and
	 * 2i+1, keeping order and duplicates.
	 */
	public static String[] toHeaderArray(UrlResponseInfo info) {
		List<Map.Entry<String, String>> list = info.getAllHeadersAsList();
		String[] array = null;
		if ((list != null) && (!list.isEmpty())) {
			final int size = list.size();
			array = new String[size * 2];
			for (int i = 0; i < size; i++) {
				Map.Entry<String, String> entry = list.get(i);
				array[i << 1] = entry.getKey();
				array[(i << 1) + 1] = entry.getValue();
			}
		}
		return array;
	}
}
