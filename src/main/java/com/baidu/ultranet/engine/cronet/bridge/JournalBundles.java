/*
 * Copies metrics that arrive in a bundle into a request's Journal. applyToJournal, run when the
 * response body reaches its last read, rebuilds the timeline phases from durations. It also
 * records connection strings, redirects, the route and the received byte count. applyExtras
 * applies only the connection strings and redirects. putRedirectUrls and putStringMap write the
 * keys that these readers look up.
 */
package com.baidu.ultranet.engine.cronet.bridge;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.ultranet.extent.log.Journal;
import com.baidu.ultranet.extent.log.Timeline;

import java.util.ArrayList;
import java.util.Map;

/**
 * helper for bridging bundle and journal timeline
 */
public final class JournalBundles {
	/**
	 * Phase costs are durations laid end to end from the timeline start. With start 1000, dns 20,
	 * conn 30, ssl 40 and send 5, the phases are dns 1000–1020, connect 1020–1050, ssl 1050–1090
	 * and send 1090–1095. A missing cost reads 0 and gives a zero-length phase.
	 */
	public static void applyToJournal(Journal journal, Bundle tailBundle) {
		if (journal == null || tailBundle == null) {
			return;
		}
		Timeline timeline = journal.timeline();
		// A journal without a timeline skips the timing but still gets the connection info,
		// redirects, route and byte count below.
		if (tailBundle != null && timeline != null) {
			long dnsCost = tailBundle.getLong("dns_cost", 0);
			long connCost = tailBundle.getLong("conn_cost", 0);
			long sslCost = tailBundle.getLong("ssl_cost", 0);
			long sendCost = tailBundle.getLong("send_cost", 0);
			long baseTs = timeline.getStartMillis();

			long dnsStart = baseTs;
			long dnsEnd = dnsStart + dnsCost;
			long connStart = dnsEnd;
			long connEnd = connStart + connCost;
			long sslStart = connEnd;
			long sslEnd = sslStart + sslCost;
			long sendStart = sslEnd;
			long sendEnd = sendStart + sendCost;

			timeline.setDnsStartMillis(dnsStart);
			timeline.setDnsEndMillis(dnsEnd);
			timeline.setConnectStartMillis(connStart);
			timeline.setConnectEndMillis(connEnd);
			timeline.setSslStartMillis(sslStart);
			timeline.setSslEndMillis(sslEnd);
			timeline.setSendStartMillis(sendStart);
			timeline.setSendEndMillis(sendEnd);
		}
		applyConnectionInfo(journal, tailBundle);
		applyRedirects(journal, tailBundle);
		journal.setRequestRoute(tailBundle.getString("request_route"));
		// When the key is absent the received total is recorded as -1.
		journal.traffic().setReceivedResponseTotalBytes(tailBundle.getLong("response_total_bytes", -1));
	}

	/**
	 * Null or empty lists are not written, so applyRedirects then reads null for "redirect_urls".
	 */
	public static void putRedirectUrls(ArrayList<String> urls, Bundle outBundle) {
		if (urls != null && !urls.isEmpty() && outBundle != null) {
			outBundle.putStringArrayList("redirect_urls", urls);
		}
	}

	/**
	 * Each entry becomes its own top-level key, so names like "dns_result" are found by
	 * applyConnectionInfo. Entries with an empty name or value are skipped, and existing keys with
	 * the same name are overwritten.
	 */
	public static void putStringMap(Map<String, String> map, Bundle outBundle) {
		if (map != null && !map.isEmpty() && outBundle != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				String name = entry.getKey();
				String value = entry.getValue();
				if ((!TextUtils.isEmpty(name)) && (!TextUtils.isEmpty(value))) {
					outBundle.putString(name, value);
				}
			}
		}
	}

	/**
	 * Applies the connection info and redirects from the {@code extras} bundle.
	 */
	public static void applyExtras(Journal journal, Bundle extras) {
		if (journal == null || extras == null) {
			return;
		}

		applyConnectionInfo(journal, extras);
		applyRedirects(journal, extras);
	}

	/**
	 * Only non-empty values are recorded; absent or empty keys leave the journal's existing extra
	 * info unchanged.
	 */
	private static void applyConnectionInfo(Journal journal, Bundle extras) {
		if (extras == null || journal == null) {
			return;
		}
		// Extract connection info from extras.
		String dnsNameServer = extras.getString("dns_name_server");
		String dnsResult = extras.getString("dns_result");
		String dnsErrorCode = extras.getString("dns_error_code");
		String connectionAttempts = extras.getString("connection_attempts");
		String socketPoolInfo = extras.getString("socket_pool_info");
		String superPipeInfo = extras.getString("super_pipe_info");

		if (!TextUtils.isEmpty(dnsNameServer)) {
			journal.setExtraInfo("dns_name_server", dnsNameServer);
		}
		if (!TextUtils.isEmpty(dnsResult)) {
			journal.setExtraInfo("dns_result", dnsResult);
		}
		if (!TextUtils.isEmpty(dnsErrorCode)) {
			journal.setExtraInfo("dns_error_code", dnsErrorCode);
		}
		if (!TextUtils.isEmpty(connectionAttempts)) {
			journal.setExtraInfo("connection_attempts", connectionAttempts);
		}
		if (!TextUtils.isEmpty(socketPoolInfo)) {
			journal.setExtraInfo("socket_pool_info", socketPoolInfo);
		}
		if (!TextUtils.isEmpty(superPipeInfo)) {
			journal.setExtraInfo("super_pipe_info", superPipeInfo);
		}
	}

	private static void applyRedirects(Journal journal, Bundle extras) {
		if (journal == null || extras == null) {
			return;
		}

		// Passes null to the journal when the bundle has no redirect list.
		journal.setRedirects(extras.getStringArrayList("redirect_urls"));
	}
}
