/*
 * Decides whether an API response is an error and records server data on the way. getErrorMsg
 * tries three sources in order: the result parser attached to an MApiRequest, then a BaseNetBean
 * result, and otherwise the result read as JSON, either a JsonObject or the result's string form
 * parsed by CompMApiSkipDataParser. Each path updates the server time through DateUtil, stores the
 * server log id on the request's session when one exists, and returns an MApiMsg for a nonzero
 * error code or null for success. Statistics filtering is inherited from BaseCompMApiService.
 */
package com.baidu.bainuo.component.service;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.dataservice.Request;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.dataservice.mapi.MApiMsg;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResultParser;
import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;
import com.baidu.tuan.core.statisticsservice.StatisticsService;
import com.baidu.tuan.core.util.DateUtil;
import com.baidu.tuan.core.util.Log;
import com.baidu.tuan.core.util.Profiler;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * MApiService，从接口返回中解析错误码、错误信息、服务器时间和serverlogid。
 */
public class CompMApiService extends BaseCompMApiService {
    private static final String TAG = CompMApiService.class.getSimpleName();

    public CompMApiService(Context context, String accessibility, BasicParamsCreator basicParamsCreator, StatisticsService statisticsService) {
        super(context, accessibility, basicParamsCreator, statisticsService);
    }

    /**
     * 解析返回结果，errno不为0时返回错误信息，否则返回null
     */
    @Override
    protected MApiMsg getErrorMsg(Request request, Object result) {
        // Start time for the cost logged on each path; elapsedRealtime is monotonic, so wall-clock
        // changes do not skew it.
        long starTime = SystemClock.elapsedRealtime();
        if (Profiler.sEnable) {
            Profiler.beginSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
        }
        // This may be null, in which case the server log id is simply not recorded.
        DefaultMApiService.Session session = getSession(request);

        MApiMsg error = null;
        if (request != null && request instanceof MApiRequest) {
            MApiRequest apiRequest = (MApiRequest) request;
            MApiResultParser parser = apiRequest.parser();
            // When a parser exists its answer is final and the method returns inside this block; a
            // request without a parser falls through to the BaseNetBean and JSON checks.
            if (parser != null) {
                // update server time
                long serverTime = parser.getTimestamp(apiRequest, result);
                // Zero or negative timestamps from the parser are ignored, so a missing value does
                // not reset the server clock.
                if (serverTime > 0) {
                    DateUtil.setServerTime(serverTime);
                }

                long serverId = parser.getServerLogId(apiRequest, result);
                if (session != null) {
                    session.serverLogId = serverId;
                }

                long errNo = parser.getErrorCode(apiRequest, result);
                String msg = parser.getErrorMsg(apiRequest, result);
                final long timeCost = SystemClock.elapsedRealtime() - starTime;
                Log.i("CompMApiService", "getErrorMsg url: " + request.url() + " cost: " + timeCost + "ms");
                // An errNo of 0 means success, and null is returned.
                if (errNo != 0L) {
                    if (Profiler.sEnable) {
                        Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
                    }
                    return new MApiMsg(errNo, msg);
                }
                if (Profiler.sEnable) {
                    Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
                }
                return null;
            }
        }

        if (result != null) {
            if (BaseNetBean.class.isInstance(result)) {
                BaseNetBean baseNet = (BaseNetBean) result;
                // update server time
                DateUtil.setServerTime(baseNet.timestamp);
                long errNo = baseNet.errno;
                if (session != null) {
                    session.serverLogId = baseNet.serverlogid;
                }
                // msg is preferred, and errmsg is used when msg is null or empty.
                String msg = TextUtils.isEmpty(baseNet.msg) ? baseNet.errmsg : baseNet.msg;
                final long timeCost = SystemClock.elapsedRealtime() - starTime;
                Log.i(TAG, "BaseNetBean Parse: " + result.getClass().getSimpleName() + " cost: " + timeCost + "ms");
                if (errNo != 0) {
                    if (Profiler.sEnable) {
                        Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
                    }
                    error = new MApiMsg(errNo, msg);
                }

            } else {
                JsonObject data = null;

                // Other result types go through toString, so a JSON string or any object whose
                // string form is JSON works; output that is not a JSON object leaves data null,
                // and the method returns null.
                if (result instanceof JsonObject) {
                    data = (JsonObject) result;
                } else {
                    CompMApiSkipDataParser parser = new CompMApiSkipDataParser();
                    JsonElement jsonElement = null;
                    try {
                        jsonElement = parser.parse(result.toString());
                    } catch (Exception e) {
                        jsonElement = null;
                        Log.w(TAG, "Parse result to json failed", e);
                    }
                    if (jsonElement != null && jsonElement instanceof JsonObject) {
                        data = (JsonObject) jsonElement;
                    }
                }
                if (data != null) {
                    long errNo = 0L;
                    String msg = null;
                    try {
                        if (data.has("timestamp")) {
                            DateUtil.setServerTime(data.get("timestamp").getAsLong());
                        }
                        if (data.has("serverlogid")) {
                            long serverid = data.get("serverlogid").getAsLong();
                            if (session != null) {
                                session.serverLogId = serverid;
                            }
                        }
                        // A missing errno counts as 0 and a missing msg as null; a non-numeric
                        // value makes getAsLong throw, which the outer catch handles.
                        errNo = data.has("errno") ? data.get("errno").getAsLong() : 0L;
                        msg = data.has("msg") ? data.get("msg").getAsString() : null;

                        // errno为0时再检查result中的error字段
                        if (errNo == 0) {
                            try {
                                JsonObject resultData = data.getAsJsonObject("result");
                                if (resultData != null && resultData.has("error")) {
                                    errNo = resultData.get("error").getAsLong();
                                }
                            } catch (Exception e) {
                                Log.e(TAG, e.getMessage());
                            }
                        }

                        final long timeCost = SystemClock.elapsedRealtime() - starTime;
                        // The log string is built only when Log.LEVEL is below Integer.MAX_VALUE.
                        if (Log.LEVEL < Integer.MAX_VALUE) {
                            Log.i(TAG, "getErrorMsg cost: " + timeCost + "ms, url:" + request.url());
                        }

                        if (errNo != 0) {
                            if (Profiler.sEnable) {
                                Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
                            }
                            error = new MApiMsg(errNo, msg);
                        } else {
                            if (Profiler.sEnable) {
                                Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
                            }
                            error = null;
                        }
                    } catch (Exception e) {
                        Log.w(TAG, "Parse api message(errno & msg) failed", e);
                        if (Profiler.sEnable) {
                            Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
                        }
                        // Any failure while reading timestamp, serverlogid, errno or msg becomes
                        // error code -1 carrying the exception text.
                        error = new MApiMsg(-1, e.toString());
                    }
                }
            }
        } else {
            if (Profiler.sEnable) {
                Profiler.endSection("CompMApiService.getErrorMsg " + Profiler.shortName(request));
            }
            // A null result that no parser handled becomes error code -2.
            error = new MApiMsg(-2L, "result is null!");
        }

        return error;
    }

    /**
     * Supplies page_idx as the parameter name the base service asks for through this hook.
     */
    @Override
    protected String getNextPageParam() {
        return "page_idx";
    }
}
