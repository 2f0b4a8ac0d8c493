/*
 * Receives HTTP callbacks for requests tracked in client.entries and turns them into MapiRequest
 * listener calls. Each handler looks up the entry and ignores requests that are missing or not in
 * state 2. A 2xx body is parsed into a success or failure MapiResponseImpl. A success removes the
 * entry, notifies the listener and posts the entry to client.handler. Failures go through one
 * decision: cancelled entries are dropped silently; NORMAL requests that have a cachedResponse get
 * that expired body parsed and delivered as a success; CRITICAL requests move to state 3 and are
 * handed to the cache; anything else reports the failure. onFailure repeats this decision for
 * transport errors.
 */
package com.baidu.tuan.businesscore.dataservice.mapi.impl;

import android.os.SystemClock;
import android.util.Log;

import com.baidu.tuan.businesscore.dataservice.DataRequest;
import com.baidu.tuan.businesscore.dataservice.DataResponse;
import com.baidu.tuan.businesscore.dataservice.RequestListener;
import com.baidu.tuan.businesscore.dataservice.http.HttpEntity;
import com.baidu.tuan.businesscore.dataservice.http.HttpRequest;
import com.baidu.tuan.businesscore.dataservice.http.HttpResponse;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequest;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiRequestType;
import com.baidu.tuan.businesscore.dataservice.mapi.MapiResponse;
import com.baidu.tuan.businesscore.util.LogUtil2;

import java.util.Collections;

class ResponseDispatcher2 implements RequestListener {

	final MApiCache client;

	ResponseDispatcher2(MApiCache client) {
		this.client = client;
	}

	/**
	 * The DataRequest overloads only cast and forward to the HttpRequest versions, so any other
	 * request type would throw ClassCastException.
	 */
	@Override
	public void onStart(DataRequest request) {
		onStart((HttpRequest) request);
	}

	@Override
	public void onProgress(DataRequest request, int done, int sum) {
		onProgress((HttpRequest) request, done, sum);
	}

	@Override
	public void onFailure(DataRequest request, DataResponse response) {
		onFailure((HttpRequest) request, (HttpResponse) response);
	}

	/**
	 * Stores the start time as a negative value so onResponse can add the end time to get the
	 * duration. For example, a start at 10,000 ms stores -10000, and a response at 10,250 ms
	 * leaves 250.
	 */
	public void onStart(HttpRequest request) {
		MApiCache.CacheEntry entry = client.entries.get(request);
		// Unlike onResponse, a cancelled entry skips the timing and progress callbacks entirely.
		if (entry == null || entry.state != 2 || entry.cancelled)
			return;
		entry.elapsedMs = -SystemClock.elapsedRealtime();
	}

	public void onProgress(HttpRequest request, int done, int sum) {
		MApiCache.CacheEntry entry = client.entries.get(request);
		if (entry == null || entry.state != 2 || entry.cancelled)
			return;
		entry.listener.onProgress((MapiRequest) request, done, sum);
	}

	public void onResponse(HttpRequest request, HttpResponse response) {
		MApiCache.CacheEntry entry = client.entries.get(request);
		if (entry == null || entry.state != 2)
			return;
		entry.response = response;
		// Only a negative value means onStart stamped a start time. Otherwise the value is left
		// untouched, so a second response cannot add the clock again.
		if (entry.elapsedMs < 0)
			entry.elapsedMs += SystemClock.elapsedRealtime();

		MapiResponse failure = null, success = null;
		boolean malformed = false;
		byte[] content = null;
		MapiRequest realRequest = (MapiRequest) request;

		// Integer division puts 200 through 299 in this branch: 204 / 100 == 2, while 304 / 100 ==
		// 3 goes to STATUS_ERROR_BODY.
		if (response.statusCode() / 100 == 2) {
			// 2xx 请求成功
			try {
				Object result = null;
				Object failObj = null;

				// A MapiResponse already carries a parsed result, an error and the raw bytes. Any
				// other response is parsed here from its byte[] result.
				if (response instanceof MapiResponse) {
					result = response.result();
					failObj = ((MapiResponse) response).error();
					content = ((MapiResponse) response).getRawData();
				} else {
					failObj = client.parseError(response);
					content = (byte[]) response.result();
					result = client.parse(content, realRequest.resultType());
				}
				// A non-null error object wins over any parsed result and produces a failure that
				// still carries the raw content.
				if (failObj != null) {
					failure = new MapiResponseImpl(response.statusCode(), content, null,
							response.headers(), failObj, false);
				} else {
					success = new MapiResponseImpl(response.statusCode(), content,
							result, response.headers(), null, false);
				}
			} catch (Exception e) {
				// Any exception from casting or parsing ends here. malformed suppresses the later
				// debug "fail" log, because this path already logs at error level.
				malformed = true;
				LogUtil2.error("mapi", "malformed content", e);
				failure = new MapiResponseImpl(response.statusCode(), null, null,
						response.headers(), MapiResponseImpl.MALFORMED_BODY, false);
				if (LogUtil2.isLoggable(Log.ERROR)) {
					StringBuilder msg = new StringBuilder();
					msg.append("malformed (");
					msg.append(request.method()).append(',');
					msg.append(failure.statusCode()).append(',');
					msg.append(entry.elapsedMs).append("ms");
					msg.append(") ").append(request.url());
					LogUtil2.log("mapi", msg.toString());
					if (request.input() instanceof HttpEntity)
						LogUtil2.log("mapi", "    "
								+ ((HttpEntity) request.input()).toString());
				}
			}
		} else {
			failure = new MapiResponseImpl(response.statusCode(), null, null,
					response.headers(), MapiResponseImpl.STATUS_ERROR_BODY, false);
		}

		if (success != null) {
			// The entry is removed before the listener runs. A cancelled entry still gets the
			// response only when the request is RIVAL.
			client.entries.remove(request, entry);
			if (!entry.cancelled || realRequest.requestType() == MapiRequestType.RIVAL)
				entry.listener.onResponse(realRequest, success);
			// The raw body is attached after the callback, and the entry is then posted to
			// client.handler as message 1.
			entry.body = content;
			client.handler.sendMessage(client.handler.obtainMessage(
					1, entry));
			if (LogUtil2.isLoggable(Log.DEBUG)) {
				StringBuilder msg = new StringBuilder();
				msg.append("finish (");
				msg.append(request.method()).append(',');
				msg.append(success.statusCode()).append(',');
				msg.append(entry.elapsedMs).append("ms");
				msg.append(") ").append(request.url());
				LogUtil2.log("mapi", msg.toString());
				if (request.input() instanceof HttpEntity)
					LogUtil2.log("mapi", "    "
							+ ((HttpEntity) request.input()).toString());
			}
		} else {
			// A cancelled request that failed is dropped without any listener callback.
			if (entry.cancelled) {
				client.entries.remove(request, entry);
			} else if (realRequest.requestType() != MapiRequestType.NORMAL
					|| entry.cachedResponse == null) {
				// 请求失败，没有缓存，直接通知客户端
				if (realRequest.requestType() == MapiRequestType.CRITICAL) {
					// CRITICAL requests are not reported as failures yet. The entry stays in the map
					// and moves to state 3, so this dispatcher ignores it while the cache is read;
					// CacheListener then serves the cached body or reports this failure.
					entry.state = 3;
					client.getCache().exec(request, client.cacheListener);
				} else {
					client.entries.remove(request, entry);
					entry.listener.onFailure(realRequest, failure);
					if (LogUtil2.isLoggable(Log.DEBUG) && !malformed) {
						StringBuilder msg = new StringBuilder();
						msg.append("fail (");
						msg.append(request.method()).append(',');
						msg.append(failure.statusCode()).append(',');
						msg.append(entry.elapsedMs).append("ms");
						msg.append(") ").append(request.url());
						LogUtil2.log("mapi", msg.toString());
						if (request.input() instanceof HttpEntity)
							LogUtil2.log("mapi", "    "
									+ ((HttpEntity) request.input()).toString());
						Object ret = failure.error();
						if (ret instanceof String)
							LogUtil2.log("mapi", "    " + ret);
					}
				}
			} else {
				// 请求失败，有过期缓存，先回给客户端
				boolean expiredSuccess = false;
				// The expired cached body is parsed and delivered as a success with status 0,
				// empty headers and the final true flag. Any exception, including a non-byte[]
				// cached result, falls through to the failure handling below.
				try {
					byte[] body = (byte[]) entry.cachedResponse.result();
					Object result = client.parse(body, realRequest.resultType());
					success = new MapiResponseImpl(0, body, result,
							Collections.emptyList(), null, true);
					client.entries.remove(request, entry);
					entry.listener.onResponse(realRequest, success);
					expiredSuccess = true;
					if (LogUtil2.isLoggable(Log.DEBUG)) {
						StringBuilder msg = new StringBuilder();
						msg.append("finish (");
						msg.append("cache.").append(realRequest.requestType())
								.append(") ");
						msg.append(request.url());
						LogUtil2.log("mapi", msg.toString());
						LogUtil2.log("mapi",
								"    " + "expired cache is also accepted "
										+ "when http fail");
					}
				} catch (Exception e) {
					// http fail. cache got failure.
					expiredSuccess = false;
				}
				// Reached only when the cached body could not be used. CRITICAL again defers to
				// the cache listener; other types report the original HTTP failure.
				if (!expiredSuccess) {
					if (realRequest.requestType() == MapiRequestType.CRITICAL) {
						entry.state = 3;
						client.getCache().exec(request, client.cacheListener);
					} else {
						client.entries.remove(request, entry);
						entry.listener.onFailure(realRequest, failure);// 得到的过期缓存数据未解析成功的话就回调失败，把原始失败结果返回给客户端
						if (LogUtil2.isLoggable(Log.DEBUG) && !malformed) {
							StringBuilder msg = new StringBuilder();
							msg.append("fail (");
							msg.append(request.method()).append(',');
							msg.append(failure.statusCode()).append(',');
							msg.append(entry.elapsedMs).append("ms");
							msg.append(") ").append(request.url());
							LogUtil2.log("mapi", msg.toString());
							if (request.input() instanceof HttpEntity)
								LogUtil2.log("mapi", "    "
										+ ((HttpEntity) request.input()).toString());
							Object ret = failure.error();
							if (ret instanceof String)
								LogUtil2.log("mapi", "    " + ret);
						}
					}
				}
			}
		}
	}

	@Override
	public void onResponse(DataRequest request, DataResponse response) {
		onResponse((HttpRequest) request, (HttpResponse) response);
	}

	/**
	 * Cancellation is checked before anything else here, so a cancelled entry is removed without
	 * storing the response. The failure carries response.error() rather than a body constant.
	 */
	public void onFailure(HttpRequest request, HttpResponse response) {
		MApiCache.CacheEntry entry = client.entries.get(request);
		if (entry == null || entry.state != 2)
			return;

		if (entry.cancelled) {
			client.entries.remove(request, entry);
			return;
		}
		MapiRequest realRequest = (MapiRequest) request;
		entry.response = response;
		if (realRequest.requestType() != MapiRequestType.NORMAL
				|| entry.cachedResponse == null) {
			// 请求失败，没有缓存，直接通知客户端
			if (realRequest.requestType() == MapiRequestType.CRITICAL) {
				entry.state = 3;
				client.getCache().exec(request, client.cacheListener);
			} else {
				MapiResponse failure = new MapiResponseImpl(response.statusCode(), null,
						null, response.headers(), response.error(), false);
				client.entries.remove(request, entry);
				entry.listener.onFailure(realRequest, failure);
				if (LogUtil2.isLoggable(Log.DEBUG)) {
					StringBuilder msg = new StringBuilder();
					msg.append("fail (");
					msg.append(request.method()).append(',');
					msg.append(response.statusCode()).append(',');
					msg.append(entry.elapsedMs).append("ms");
					msg.append(") ").append(request.url());
					LogUtil2.log("mapi", msg.toString());
					if (request.input() instanceof HttpEntity)
						LogUtil2.log("mapi", "    "
								+ ((HttpEntity) request.input()).toString());
					LogUtil2.log("mapi", "    " + response.error());
				}
			}
		} else {
			// 请求失败，有过期缓存
			MapiResponse success = null;
			// A cast or parse failure of the cached body leaves success null, which routes to the
			// failure branch below.
			try {
				// 可能解析错误
				byte[] body = (byte[]) entry.cachedResponse.result();
				Object result = client.parse(body, realRequest.resultType());
				success = new MapiResponseImpl(0, body, result,
						Collections.emptyList(), null, true);
			} catch (Exception e) {
				// http fail. cache got failure.
				success = null;
			}
			if (success != null) {
				client.entries.remove(request, entry);
				entry.listener.onResponse(realRequest, success);
				if (LogUtil2.isLoggable(Log.DEBUG)) {
					StringBuilder msg = new StringBuilder();
					msg.append("finish (");
					msg.append("cache.").append(realRequest.requestType()).append(") ");
					msg.append(request.url());
					LogUtil2.log("mapi", msg.toString());
					LogUtil2.log("mapi", "    " + "expired cache is also accepted "
							+ "when http fail");
				}
			} else {
				if (realRequest.requestType() == MapiRequestType.CRITICAL) {
					entry.state = 3;
					client.getCache().exec(request, client.cacheListener);
				} else {
					MapiResponse failure = new MapiResponseImpl(
							response.statusCode(), null, null, response.headers(), response.error(), false);
					client.entries.remove(request, entry);
					entry.listener.onFailure(realRequest, failure);
					if (LogUtil2.isLoggable(Log.DEBUG)) {
						StringBuilder msg = new StringBuilder();
						msg.append("fail (");
						msg.append(request.method()).append(',');
						msg.append(response.statusCode()).append(',');
						msg.append(entry.elapsedMs).append("ms");
						msg.append(") ").append(request.url());
						LogUtil2.log("mapi", msg.toString());
						if (request.input() instanceof HttpEntity)
							LogUtil2.log("mapi", "    "
									+ ((HttpEntity) request.input()).toString());
						LogUtil2.log("mapi", "    " + response.error());
					}
				}
			}
		}
	}

}
