package com.baidu.bainuo.component.servicebridge.service.statistics;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.service.CompStatisticsService;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.tuan.core.statisticsservice.MalformedType;

import java.util.Map;

/**
 * Statistics service for non-main processes. It records nothing itself: every call is forwarded as
 * an action code plus arguments to the main process, where CompMajorStatisticsService performs it.
 */
public class CompMinorStatisticsService implements CompStatisticsService {
    private final String serviceName = "comp.statistics";

    /**
     * Stays empty when the bridge has no instance at construction time; that empty value is then
     * sent as the "process" field.
     */
    private String processName = "";
    private final BasicActionService transferService = new BasicActionService(this, serviceName) {
        @Override
        public byte[] callWithToken(String token, int action, byte[] params) {
            // This side only sends. A request addressed to it fails with IllegalAccessError.
            throw new IllegalAccessError();
        }
    };

    public static final String TAG = "CompMinorStatisticsService";

    public CompMinorStatisticsService() {
        if (ServiceBridge.getInstance() != null) {
            processName = ServiceBridge.getInstance().getProcessName();
        }
    }

    public BasicActionService getTransferService() {
        return transferService;
    }


    /**
     * 事件统计
     *
     * @param category 事件种类 如：广告：ad
     * @param action   事件动作 如点击即点击
     * @param label    [可选]事件标签 如：shouye
     * @param params   [可选]自定义字段
     */
    @Override
    public void onEvent(String category, String action, String label, Map<String, Object> params) {
        // The caller's map is changed in place. A "process" entry is added, replacing any existing
        // one, so each event carries the sending process name.
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);

        // Argument order must match the ACTION_CODE_EVENT branch of CompMajorStatisticsService:
        // category, action, label, then the map.
        transferService.callRemoteWAsync(Constants.ACTION_CODE_EVENT, category, action, label, params);
    }

    /**
     * 事件统计，同步调用主进程
     *
     * @param category 事件种类 如：广告：ad
     * @param action   事件动作 如点击即点击
     * @param label    [可选]事件标签 如：shouye
     * @param params   [可选]自定义字段
     */
    @Override
    public void onEventSync(String category, String action, String label, Map<String, Object> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);
        transferService.callRemoteW(Constants.ACTION_CODE_EVENT_SYNC, category, action, label, params);
    }

    /**
     * 事件耗时统计(在耗时较长的事件上使用。比如说网络请求耗时事件 a）
     *
     * @param category   事件种类 如：广告：ad
     * @param action     事件动作 如点击即点击
     * @param durationMs 具体耗时
     * @param params     [可选]自定义字段
     */
    @Override
    public void onEventElapse(String category, String action, long durationMs, Map<String, Object> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);

        // durationMs is boxed to a Long, which is the type the main side casts the third element
        // to.
        transferService.callRemoteWAsync(Constants.ACTION_CODE_EVENT_ELAPSE, category, action, durationMs, params);
    }

    /**
     * 要上传na.xx.xxx日志的事件耗时统计(在耗时较长的事件上使用。比如说网络请求耗时事件 a）
     *
     * @param category   事件种类 如：广告：ad
     * @param action     事件动作 如点击即点击
     * @param durationMs 具体耗时
     * @param params     [可选]自定义字段
     */
    @Override
    public void onEventElapseNALog(String category, String action, long durationMs, Map<String, Object> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);

        transferService.callRemoteWAsync(Constants.ACTION_CODE_EVENT_ELAPSE_NA_LOG, category, action, durationMs, params);
    }

    /**
     * 事件统计 该事件必须上报na.xx.xxx日志
     *
     * @param category 事件种类 如：广告：ad
     * @param action   事件动作 如点击即点击
     * @param label    [可选]事件标签 如：shouye
     * @param params   [可选]自定义字段
     */
    @Override
    public void onEventNALog(String category, String action, String label, Map<String, Object> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);

        transferService.callRemoteWAsync(Constants.ACTION_CODE_EVENT_NA_LOG, category, action, label, params);
    }

    /**
     * 事件统计, 该事件必须上报na.xx.xxx日志
     *
     * @param category 事件种类 如：广告：ad
     * @param action   事件动作 如点击即点击
     * @param label    [可选]事件标签 如：shouye
     * @param params   [可选]自定义字段
     */
    @Override
    public void onEventNALogSync(String category, String action, String label, Map<String, Object> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);

        transferService.callRemoteWAsync(Constants.ACTION_CODE_EVENT_NA_LOG_SYNC, category, action, label, params);
    }

    /**
     * 异常日志统计
     *
     * @param malformedType error 类型
     * @param throwable     异常
     * @param params        附加参数
     */
    @Override
    public void onMalformedLog(MalformedType malformedType, String timeStamp, String url, Throwable throwable, Map<String, Object> params) {
        if (params == null) {
            params = new ArrayMap<>();
        }
        params.put("process", processName);

        transferService.callRemoteWAsync(Constants.ACTION_CODE_MALFORMED_LOG, malformedType, timeStamp, url, throwable, params);
    }

    /**
     * 开始记录页面时间
     *
     * @param context  Context
     * @param url      页面url
     * @param refUrl   来源的url，可以为null
     * @param refName  来源页面名名称，可以为null
     */
    @Override
    public void onPageStart(Context context, Component component, String url, String refUrl, String refName) {
        // Page calls carry no "process" field and no Context; the main process substitutes its own
        // base context.
        transferService.callRemoteWAsync(Constants.ACTION_CODE_PAGE_START, component, url, refUrl, refName);
    }


    /**
     * 结束记录页面时间
     *
     * @param context  Context
     * @param url      页面url
     * @param refUrl   来源的url，可以为null
     * @param refName  来源页面名名称，可以为null
     */
    @Override
    public void onPageStop(Context context, Component component, String url, String refUrl, String refName) {
        transferService.callRemoteWAsync(Constants.ACTION_CODE_PAGE_STOP, component, url, refUrl, refName);
    }

    @Override
    public void onPageStart(Context context, String url) {
        // A single argument selects the url-only overload on the main side. The element count, not
        // a type tag, tells the overloads apart.
        transferService.callRemoteWAsync(Constants.ACTION_CODE_PAGE_START, url);
    }

    @Override
    public void onPageStop(Context context, String url) {
        transferService.callRemoteWAsync(Constants.ACTION_CODE_PAGE_STOP, url);
    }

    /**
     * 统计丢失页面事件
     *
     * @param component  发布组件
     * @param page       数据统计时使用的名称
     * @param attr       附加的数据
     * @param startAt    进入该页面的时间
     * @param entryPage  进入该页面的入口页面 url
     * @param entryTitle 入口页面的title
     */
    @Override
    public void onPageDrop(Context context, Component component, String page, String category, Map<String, Object> attr, long startAt, String entryPage, String entryTitle) {
        // Seven elements select the full onPageDrop on the main side. The two-argument form below
        // sends page and startAt only.
        transferService.callRemoteWAsync(Constants.ACTION_CODE_PAGE_DROP, component, page, category, attr, startAt, entryPage, entryTitle);
    }

    @Override
    public void onPageDrop(Context context, String page, long startAt) {
        transferService.callRemoteWAsync(Constants.ACTION_CODE_PAGE_DROP, page, startAt);
    }

    /**
     * 强制数据立即刷出。
     */
    @Override
    public void flush() {
        transferService.callRemoteW(Constants.ACTION_CODE_FLUSH);
    }

    /**
     * 通过主进程解析base64格式的cookie，并升级ctag的值。
     *
     * @param processName 指定处理的进程
     * @param base64      base64格式的cookie
     */
    @Override
    public void onCtagBase64Cookie(Context context, String processName, String base64) {
        transferService.callRemoteW(Constants.ACTION_CODE_CTAG_B64_COOKIE, processName, base64);
    }

    @Override
    public void onCtagBase64Cookie(Context context, String base64) {
        // Sends base64 without processName; the main side accepts it either bare or as a
        // one-element array.
        transferService.callRemoteW(Constants.ACTION_CODE_CTAG_B64_COOKIE, base64);
    }

    /**
     * 把一条cookie字段交给主进程处理。
     *
     * @param key    需要加入的cookie字段key
     * @param val    需要加入的cookie字段val
     * @param domain 需要加入的cookie字段domain
     * @param path   需要加入的cookie字段path
     * @param exp    需要加入的cookie字段时间
     */
    @Override
    public void onCtagCookie(Context context, String key, String val, String domain, String path, String extra, int exp) {
        // The three onCtagCookie overloads are told apart on the main side only by count (6, 4,
        // 5). Positions within each must not be reordered.
        transferService.callRemoteW(Constants.ACTION_CODE_CTAG_COOKIE, key, val, domain, path, extra, exp);
    }

    @Override
    public void onCtagCookie(Context context, String key, String val, String domain, String path) {
        transferService.callRemoteW(Constants.ACTION_CODE_CTAG_COOKIE, key, val, domain, path);
    }

    @Override
    public void onCtagCookie(Context context, String key, String val, String domain, int exp, String path) {
        // Here exp comes before path, matching the five-element branch on the main side.
        transferService.callRemoteW(Constants.ACTION_CODE_CTAG_COOKIE, key, val, domain, exp, path);
    }

    /**
     * 把ctag主动删了。
     */
    @Override
    public void removeCtagCookie(Context context) {
        transferService.callRemoteW(Constants.ACTION_CODE_REMOVE_CTAG_COOKIE);

    }

    /**
     * 把事件单独的域单独的删了。
     */
    @Override
    public void removeEntryCookie(Context context, String domain) {
        transferService.callRemoteW(Constants.ACTION_CODE_REMOVE_ENTRY_COOKIE, domain);
    }

    /**
     * 删除复制命令取到的cookie。
     */
    @Override
    public void removeCopidCookie(Context context) {
        transferService.callRemoteW(Constants.ACTION_CODE_REMOVE_COPIED_COOKIE);
    }


    @Override
    public void localFlushSync() {
        transferService.callRemoteW(Constants.ACTION_CODE_LOAD_FLUSH_SYNC);
    }

    /**
     * 把ctag拿出来。
     */
    @Override
    public String getCtagCookie(Context context) {
        // Any non-String reply yields null, including the null reply the main side gives when a
        // request fails its argument check.
        Object o = transferService.callRemoteW(Constants.ACTION_CODE_GET_CTAG_COOKIE);
        return String.class.isInstance(o) ? (String) o : null;
    }

    /**
     * 把domain的事件cookie拿出来。
     */
    @Override
    public String getEntryCookie(Context context, String domain) {
        Object o = transferService.callRemoteW(Constants.ACTION_CODE_GET_ENTRY_COOKIE, domain);
        return String.class.isInstance(o) ? (String) o : null;
    }

}
