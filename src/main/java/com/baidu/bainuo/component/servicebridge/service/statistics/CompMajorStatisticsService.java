/*
 * Serves statistics and cookie requests that other processes send through the service bridge, and
 * runs them on this process's own statistics service. A request reaches the transfer service as an
 * action code plus serialized bytes. callWithToken decodes the bytes with ObjectParser.
 * doMinorRequest then checks the argument shape for that code and calls the matching event, page,
 * cookie or flush method of this object with the bridge's base context, and the return value is
 * serialized back. Only the two cookie getters can produce a non-null result.
 */
package com.baidu.bainuo.component.servicebridge.service.statistics;

import android.content.Context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.service.CompStatisticsService;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.dataservice.mapi.BasicParamsCreator;
import com.baidu.tuan.core.statisticsservice.MalformedType;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

public class CompMajorStatisticsService extends ServiceManager.MyStatisticsService implements CompStatisticsService {

    /**
     * Same literal that CompMinorStatisticsService gives its transfer service; keep the two in
     * step.
     */
    private final String serviceName = "comp.statistics";


    /**
     * Receiving end of the bridge. The token is not used. Only IllegalArgumentException, raised by
     * the argument checks in doMinorRequest and Constants, becomes a null reply; any other
     * exception leaves this method.
     */
    private final BasicActionService transferService = new BasicActionService(this, serviceName) {
        @Override
        public byte[] callWithToken(String token, int action, byte[] params) {
            try {
                // Multi-argument calls decode to one Object[], whose shape doMinorRequest checks
                // per action.
                Object paramsObj = ObjectParser.readValue(params);
                Object resultObj = doMinorRequest(action, paramsObj);
                return ObjectParser.writeValue(resultObj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return null;
            }
        }
    };

    public static final String TAG = "CompMajorStatisticsService";


    /**
     * uploadUrl() below ignores this argument and rebuilds the URL from ServiceManager.
     */
    public CompMajorStatisticsService(Context context, String uploadUrl, BasicParamsCreator paramsCreator) {
        super(context, uploadUrl, paramsCreator);
    }

    /**
     * 根据不同的请求类型，和传递的参数，来实际上调用跨进程的方法
     *
     * @param action 跨进程的动作类型编码
     * @param params 参数必须是Object。如果是多个参数，就传递Object[]
     * @return result 请执行的Action结果
     */
    final Object doMinorRequest(int action, Object params) throws IllegalArgumentException {
        Log.d(TAG, "doMinorRequest actionCode " + action + " param " + params);
        // No context travels across the bridge, so every context-taking call below uses the
        // bridge's base context instead of the caller's.
        Context context = ServiceBridge.getInstance().getBaseContext();
        switch (action) {
            case Constants.ACTION_CODE_EVENT: {
                // checkObjectArray requires an Object[] of exactly four elements whose non-null
                // entries match String, String, String, Map in order. Anything else throws
                // IllegalArgumentException, which callWithToken turns into a null reply.
                Object[] args = Constants.checkObjectArray(params, 4, "ACTION_CODE_EVENT", String.class, String.class, String.class, Map.class);
                onEvent((String) args[0], (String) args[1], (String) args[2], (Map<String, Object>) args[3]);
                return null;
            }
            case Constants.ACTION_CODE_EVENT_SYNC: {
                Object[] args = Constants.checkObjectArray(params, 4, "ACTION_CODE_EVENT_SYNC", String.class, String.class, String.class, Map.class);
                onEventSync((String) args[0], (String) args[1], (String) args[2], (Map<String, Object>) args[3]);
                return null;
            }
            case Constants.ACTION_CODE_LOAD_FLUSH_SYNC: {
                localFlushSync();
                return null;
            }
            case Constants.ACTION_CODE_EVENT_NA_LOG: {
                Object[] args = Constants.checkObjectArray(params, 4, "ACTION_CODE_EVENT_NA_LOG", String.class, String.class, String.class, Map.class);
                onEventNALog((String) args[0], (String) args[1], (String) args[2], (Map<String, Object>) args[3]);
                return null;
            }
            case Constants.ACTION_CODE_EVENT_NA_LOG_SYNC: {
                Object[] args = Constants.checkObjectArray(params, 4, "ACTION_CODE_EVENT_NA_LOG_SYNC", String.class, String.class, String.class, Map.class);
                onEventNALogSync((String) args[0], (String) args[1], (String) args[2], (Map<String, Object>) args[3]);
                return null;
            }
            case Constants.ACTION_CODE_EVENT_ELAPSE: {
                // The third element must be a Long, the boxed duration. A null there passes the
                // check but fails when it is unboxed for onEventElapse.
                Object[] args = Constants.checkObjectArray(params, 4, "ACTION_CODE_EVENT_ELAPSE", String.class, String.class, Long.class, Map.class);
                onEventElapse((String) args[0], (String) args[1], (Long) args[2], (Map<String, Object>) args[3]);
                return null;
            }
            case Constants.ACTION_CODE_EVENT_ELAPSE_NA_LOG: {
                Object[] args = Constants.checkObjectArray(params, 4, "ACTION_CODE_EVENT_ELAPSE_NA_LOG", String.class, String.class, Long.class, Map.class);
                onEventElapseNALog((String) args[0], (String) args[1], (Long) args[2], (Map<String, Object>) args[3]);
                return null;
            }
            // Page start accepts [url] or [component, url, refUrl, refName]. A non-array value or
            // any other length is ignored with a null result rather than an error; for example,
            // {"home"} calls the url-only overload.
            case Constants.ACTION_CODE_PAGE_START: {
                if (Object[].class.isInstance(params)) {
                    Object[] args = (Object[]) params;
                    if (args == null || args.length < 1) return null;
                    if (args.length == 1) {
                        onPageStart(context, (String) args[0]);
                        return null;
                    } else if (args.length == 4) {
                        onPageStart(context, (Component) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    }
                }
                break;
            }
            // Same two shapes and the same leniency as page start.
            case Constants.ACTION_CODE_PAGE_STOP: {
                if (Object[].class.isInstance(params)) {
                    Object[] args = (Object[]) params;
                    if (args == null || args.length < 1) return null;
                    if (args.length == 1) {
                        onPageStop(context, (String) args[0]);
                        return null;
                    } else if (args.length == 4) {
                        onPageStop(context, (Component) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    }
                }
                break;
            }
            case Constants.ACTION_CODE_MALFORMED_LOG: {
                // Five elements in order: malformed type, time stamp, url, throwable, extra map.
                Object[] args = Constants.checkObjectArray(params, 5, "ACTION_CODE_MALFORMED_LOG", MalformedType.class, String.class, String.class, Throwable.class, Map.class);
                onMalformedLog((MalformedType) args[0], (String) args[1], (String) args[2], (Throwable) args[3], (Map<String, Object>) args[4]);
                return null;
            }
            case Constants.ACTION_CODE_FLUSH:
                flush();
                return null;
            // The element count picks the overload, and the Integer expiry sits at a different
            // position in each: 4 = key, val, domain, path; 5 = key, val, domain, exp, path; 6 =
            // key, val, domain, path, extra, exp. Element types are not checked first, so a
            // mismatch shows up as ClassCastException, which callWithToken does not catch.
            case Constants.ACTION_CODE_CTAG_COOKIE: {
                if (!Object[].class.isInstance(params)) {
                    throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE request param is not support!");
                }
                Object[] args = (Object[]) params;
                if (args == null || (args.length != 5 && args.length != 4 && args.length != 6)) {
                    throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE params count is wrong!");
                }
                if (args.length == 4) {
                    onCtagCookie(context, (String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                    return null;
                } else if (args.length == 5) {
                    onCtagCookie(context, (String) args[0], (String) args[1], (String) args[2], (Integer) args[3], (String) args[4]);
                    return null;
                } else if (args.length == 6) {
                    onCtagCookie(context, (String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (Integer) args[5]);
                    return null;
                }
                break;
            }
            // Accepts a bare String as the base64 value, or an array of [base64] or [processName,
            // base64]; anything else throws IllegalArgumentException.
            case Constants.ACTION_CODE_CTAG_B64_COOKIE: {
                if (!Object[].class.isInstance(params)) {
                    if (String.class.isInstance(params)) {
                        onCtagBase64Cookie(context, (String) params);
                        return null;
                    }
                    throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE params count is wrong!");
                }
                Object[] args = (Object[]) params;
                if (args == null || (args.length != 1 && args.length != 2)) {
                    throw new IllegalArgumentException("ACTION_CODE_CTAG_COOKIE params count is wrong!");
                }
                if (args.length == 1) {
                    onCtagBase64Cookie(context, (String) args[0]);
                    return null;
                } else {
                    onCtagBase64Cookie(context, (String) args[0], (String) args[1]);
                    return null;
                }
            }
            case Constants.ACTION_CODE_REMOVE_CTAG_COOKIE:
                removeCtagCookie(context);
                return null;
            case Constants.ACTION_CODE_REMOVE_COPIED_COOKIE:
                removeCopidCookie(context);
                return null;
            case Constants.ACTION_CODE_REMOVE_ENTRY_COOKIE: {
                // The single domain may come bare or as a one-element array; checkObjectArray
                // returns a one-element array in both cases.
                Object[] args = Constants.checkObjectArray(params, 1, "ACTION_CODE_REMOVE_ENTRY_COOKIE", String.class);
                removeEntryCookie(context, (String) args[0]);
                return null;
            }

            // callWithToken serializes the returned String. CompMinorStatisticsService treats any
            // reply that is not a String as null.
            case Constants.ACTION_CODE_GET_CTAG_COOKIE:
                return getCtagCookie(context);

            case Constants.ACTION_CODE_GET_ENTRY_COOKIE: {
                Object[] args = Constants.checkObjectArray(params, 1, "ACTION_CODE_GET_ENTRY_COOKIE", String.class);
                return getEntryCookie(context, (String) args[0]);
            }

            // Page drop accepts [page, startAt] or [component, page, category, attr, startAt,
            // entryPage, entryTitle]; other shapes return null. For example, {"home", 1000L} calls
            // onPageDrop(context, "home", 1000).
            case Constants.ACTION_CODE_PAGE_DROP:
                if (Object[].class.isInstance(params)) {
                    Object[] objects = (Object[]) params;
                    if (objects == null || objects.length < 2) return null;
                    if (objects.length == 2) {
                        onPageDrop(context, (String) objects[0], (Long) objects[1]);
                        return null;
                    } else if (objects.length == 7) {
                        // (long) applied to an Object casts to Long and then unboxes, so a null
                        // start time throws NullPointerException here.
                        onPageDrop(context, (Component) objects[0],
                                (String) objects[1], (String) objects[2],
                                (Map<String, Object>) objects[3],
                                (long) objects[4],
                                (String) objects[5], (String) objects[6]);
                        return null;
                    }
                }
                break;
            // Unknown action codes are ignored and answered with null.
            default:
                break;
        }


        return null;
    }

    /**
     * CompStatisticsServiceGetter hands this out as the ActionService for the main process.
     */
    public BasicActionService getTransferService() {
        return transferService;
    }


    /**
     * Read from ServiceManager's current statistics domain on each call instead of being kept from
     * the constructor argument.
     */
    @Override
    protected String uploadUrl() {
        return ServiceManager.instance().statisticsDomain() + "/lbslogger/nuo/log";
    }
}
