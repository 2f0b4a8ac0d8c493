/*
 * Keeps the per-channel lists of base URLs (na, nasec, nahttp2) in a process-wide cache backed by
 * a JSON preference. getConfig loads the stored lists or seeds defaults; setNetworkHost puts a
 * host at the front of one list and saves the whole config. Both methods lock on the class, so the
 * cache and the preference change together.
 */
package com.baidu.tuan.business.common.util;

import android.text.TextUtils;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.ApiEnvironment;
import com.baidu.tuan.business.test.UrlConfig;

public class NetworkConfigManager {

	private static UrlConfig cachedConfig;

	public static synchronized UrlConfig getConfig() {
		if (cachedConfig != null) {
			return cachedConfig;
		}

		// If the stored JSON fails to parse or lacks any of the three lists, each list is replaced
		// by a single checked entry with its offline base URL. That seeded config is saved so the
		// next load parses.
		UrlConfig cfg = CommonUtils.fromJson2(UrlConfig.class, BUApplication.getPreference().getUrlConfigJson());
		if (cfg == null || cfg.na == null || cfg.nasec == null || cfg.nahttp2 == null) {
			cfg = new UrlConfig();
			cfg.na = new UrlConfig.UrlEntry[1];
			cfg.na[0] = new UrlConfig.UrlEntry();
			cfg.na[0].checked = true;
			cfg.na[0].order = 0;
			cfg.na[0].url = ApiEnvironment.OFFLINE_NA.getBaseUrl();

			cfg.nasec = new UrlConfig.UrlEntry[1];
			cfg.nasec[0] = new UrlConfig.UrlEntry();
			cfg.nasec[0].checked = true;
			cfg.nasec[0].order = 0;
			cfg.nasec[0].url = ApiEnvironment.OFFLINE_NA_SEC.getBaseUrl();

			cfg.nahttp2 = new UrlConfig.UrlEntry[1];
			cfg.nahttp2[0] = new UrlConfig.UrlEntry();
			cfg.nahttp2[0].checked = true;
			cfg.nahttp2[0].order = 0;
			cfg.nahttp2[0].url = ApiEnvironment.OFFLINE_NA_HTTP2.getBaseUrl();

			String json = CommonUtils.toJson2(cfg);
			BUApplication.getPreference().saveUrlConfigJson(json);
		}
		cachedConfig = cfg;
		return cachedConfig;
	}

	public static synchronized void setNetworkHost(int type, String url) {
		if (!TextUtils.isEmpty(url)) {
			while (url.endsWith("/")) {
				url = url.substring(0, url.length() - 1);
			}

			if (cachedConfig == null) {
				cachedConfig = new UrlConfig();
			}

			switch (type) {
				case 7:
					cachedConfig.na = prependHost(cachedConfig.na, url);
					break;
				case 8:
					cachedConfig.nasec = prependHost(cachedConfig.nasec, url);
					break;
				case 9:
					cachedConfig.nahttp2 = prependHost(cachedConfig.nahttp2, url);
					break;
			}
			String json = CommonUtils.toJson2(cachedConfig);
			BUApplication.getPreference().saveUrlConfigJson(json);
		}
	}

	/**
	 * Returns at most 5 entries, with the new URL first, checked and at order 0. The other entries
	 * shift down, with order incremented and checked cleared, and an existing entry with the same
	 * URL is dropped rather than duplicated. Example: [A,B,C] plus B gives existedAt 1 and size 3;
	 * k=1 copies A, and k=2 skips to index 2 and copies C, giving [B,A,C].
	 */
	private static UrlConfig.UrlEntry[] prependHost(UrlConfig.UrlEntry[] original, String url) {
		if (TextUtils.isEmpty(url)) {
			return original;
		}
		UrlConfig.UrlEntry[] result;
		UrlConfig.UrlEntry newEntry = new UrlConfig.UrlEntry();
		newEntry.checked = true;
		newEntry.order = 0;
		newEntry.url = url;

		if (original != null) {
			// MIN_VALUE marks "not found", so the existedAt >= 0 checks below fail.
			int existedAt = Integer.MIN_VALUE;
			for (int k = 0, len = original.length; k < len; k++) {
				if (original[k] != null && url.equals(original[k].url)) {
					existedAt = k;
					break;
				}
			}
			if (original.length < 5) {
				if (existedAt < 0) {
					result = new UrlConfig.UrlEntry[original.length + 1];
				} else {
					result = new UrlConfig.UrlEntry[original.length];
				}
			} else {
				result = new UrlConfig.UrlEntry[5];
			}

			result[0] = newEntry;
			for (int k = 1; k < result.length; k++) {
				int index = k - 1;
				// Once past the duplicate's slot, reads one entry further so the duplicate is
				// skipped.
				if (existedAt >= 0 && existedAt <= k - 1) {
					index++;
				}
				if (original.length > index) {
					result[k] = original[index];
					result[k].order++;
					result[k].checked = false;
				}
			}
		} else {
			result = new UrlConfig.UrlEntry[1];
			result[0] = newEntry;
		}
		return result;
	}

}
