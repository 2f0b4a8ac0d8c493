/*
 * Extends the inherited remote config service with an in-memory local key-value store and a gated
 * refresh. A refresh first runs two asynchronous steps: an optional city-code remap, and a
 * sid-list fetch into the "comps" shared preferences. Each step counts down a shared latch. When
 * both finish, the inherited refresh runs on a new thread, followed by any refresh listeners
 * queued in the meantime. That refresh builds its request through createRequest, and
 * onRequestFinish rewrites the response before the parent sees it, while setLocal notifies per-key
 * listeners of local changes.
 */
package com.baidu.bainuo.component.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.compmanager.CompManager;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.compmanager.utils.IntegrityChecker;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.servicebridge.shared.SharedPreferenceManager;
import com.baidu.bainuo.component.utils.NuomiCityMappingUtils;
import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.impl.DefaultConfigService;
import com.baidu.tuan.core.dataservice.RequestHandler;
import com.baidu.tuan.core.dataservice.mapi.CacheType;
import com.baidu.tuan.core.dataservice.mapi.MApiRequest;
import com.baidu.tuan.core.dataservice.mapi.MApiResponse;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiRequest;
import com.baidu.tuan.core.dataservice.mapi.impl.BasicMApiResponse;
import com.baidu.tuan.core.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * comp配置管理实现类
 *
 */
public class CompConfigServiceImpl extends DefaultConfigService implements CompConfigService {

    /**
     * 回调接口：获取sidList后的回调
     *
     */
    private interface SidListCallback {
        /**
         * Called from both the success path and the failure path of the sid-list request, even
         * when the body cannot be parsed, so the refresh latch still counts down.
         */
        void callback();
    }

    private static final String TAG = "comp_config";

    /**
     * Supplies the host and the config path from which both request URLs are built.
     */
    private EnvType envType;
    /**
     * 本地配置数据map
     */
    protected final ConcurrentHashMap<String, Object> localConfigMap;
    /**
     * 本地配置监听器列表map
     */
    protected final ConcurrentHashMap<String, ArrayList<LocalConfigChangedListener>> localListenerMap;
    /**
     * Set when a batched refresh starts and cleared once both preparatory tasks finish; while set,
     * refresh(false) does nothing and refresh(listener) queues its listener instead.
     */
    protected volatile boolean refreshing;
    /**
     * 缓存的刷新listener，全部执行回调
     */
    protected ArrayList<RefreshListener> cachedRefreshListener = new ArrayList<RefreshListener>();

    /**
     * Used here only to locate the files directory for the config cache; shared preferences are
     * opened with DcpsEnv.getContext() instead.
     */
    private Context context;

    public CompConfigServiceImpl(Context context, MApiService mApiService, EnvType envType) {
        super(context, mApiService);
        this.envType = envType;
        this.context = context;

        localConfigMap = new ConcurrentHashMap<String, Object>();
        localListenerMap = new ConcurrentHashMap<String, ArrayList<LocalConfigChangedListener>>();

        Log.d(TAG, "CompConfigService created!");
    }

    /**
     * 获取sidList，如果获取成功，会保存到sharepreference
     *
     * @param sidListCallback 获取sidlist成功/失败后的回调
     */
    private void querySidList(final SidListCallback sidListCallback) {
        // Caching is disabled so that every refresh asks the server for the current list.
        MApiRequest request = BasicMApiRequest.mapiGet(domain() + "/dcpsserver/common/sidlist",
                CacheType.DISABLED, null);
        ServiceManager.instance().mApiService()
                .exec(request, new RequestHandler<MApiRequest, MApiResponse>() {

                    @Override
                    public void onRequestStart(MApiRequest request) {

                    }

                    @Override
                    public void onRequestFinish(MApiRequest request, MApiResponse response) {
                        try {
                            // Only a String result is parsed; any other result leaves the
                            // previously stored sid list in place.
                            if (response.result() instanceof String) { // success
                                String result = (String) response.result();
                                JsonParser parser = new JsonParser();
                                JsonObject obj = parser.parse(result).getAsJsonObject();
                                JsonObject data = obj.getAsJsonObject("data");
                                //get sidlist
                                String member = data.get("sidList").getAsString();
                                SharedPreferences sp = SharedPreferenceManager
                                        .getSharedPreferences(DcpsEnv.getContext(), "comps",
                                                Context.MODE_PRIVATE);
                                // commit() stores the value before the callback below runs, so the
                                // config request built afterwards reads the new list.
                                sp.edit().putString("sidList", member).commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Runs after both success and a caught failure, so one finished request
                        // always yields one countdown.
                        sidListCallback.callback();
                    }

                    @Override
                    public void onRequestProgress(MApiRequest request, int bytesWritten,
                                                  int totalSize) {

                    }

                    @Override
                    public void onRequestFailed(MApiRequest request, MApiResponse response) {
                        sidListCallback.callback();

                    }
                });
    }

    /**
     * <pre>
     *      刷新过程中每个子任务完成时调用，调用之后会使batchTaskCount 减一个
     *      计数为零时在新线程中执行刷新，并回调缓存的listener
     * </pre>
     *
     * @param batchTaskCount 批量任务数
     */
    final void refresh(CountDownLatch batchTaskCount, boolean force) {
        batchTaskCount.countDown();
        // The latch starts at two, so the second task to complete, whether the city remap or the
        // sid-list fetch, brings it to zero and starts the real refresh.
        if (batchTaskCount.getCount() == 0) {
            // refreshing is cleared under the same lock that refresh(listener) uses to check it. A
            // listener is therefore either queued before this point and drained by the thread
            // below, or it goes to the inherited refresh directly.
            synchronized (cachedRefreshListener) {
                refreshing = false;
            }
            // The inherited refresh runs on a fresh thread, so the network or callback thread that
            // finished the last task is not blocked by it.
            new Thread() {
                @Override
                public void run() {
                    CompConfigServiceImpl.super.refresh(force);
                    synchronized (cachedRefreshListener) {
                        Iterator<RefreshListener> iterator = cachedRefreshListener.iterator();
                        while (iterator.hasNext()) {
                            RefreshListener refreshListener = iterator.next();
                            // Each queued listener is handed to the inherited refresh once and
                            // removed through the iterator, which empties the list without a
                            // ConcurrentModificationException.
                            CompConfigServiceImpl.super.refresh(refreshListener);
                            iterator.remove();
                        }
                    }
                }
            }.start();
        }
    }

    @Override
    public DcpsAccount account() {
        // A missing key, or a value that is not a DcpsAccount, yields DcpsAccount.EMPTY, so
        // callers never get null.
        DcpsAccount object = getLocalObject("account", DcpsAccount.class);
        return object == null ? DcpsAccount.EMPTY : object;
    }

    @Override
    public void addListener(String key, ConfigChangeListener listener) {
        // Remote-config listeners are kept by the parent class; local-config listeners live
        // separately in localListenerMap.
        super.addListener(key, listener);
    }

    /**
     * 添加本地配置监听器
     *
     * @param key      本地配置key
     * @param listener 回掉监听
     */
    @Override
    public void addLocalConfigChangedListener(String key, LocalConfigChangedListener listener) {
        // A null or empty key is ignored silently.
        if (!TextUtils.isEmpty(key)) {
            ArrayList<LocalConfigChangedListener> listeners = localListenerMap.get(key);
            if (null == listeners) {
                listeners = new ArrayList<LocalConfigChangedListener>();
                localListenerMap.put(key, listeners);
            }

            synchronized (listeners) {
                // The same listener is registered at most once per key, so setLocal notifies it
                // once per change even if it was added repeatedly.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 构件请求对象请求相应的comp配置信息
     *
     * @return 构造的requestobject
     */
    @Override
    protected MApiRequest createRequest() {
        // Component entries share this map with version, logpage and sidList, so a component ID
        // equal to one of those names would replace that parameter.
        Map<String, String> params = new ArrayMap<String, String>();
        String url = domain() + envType.getConfigPath();
        params.put("version", DcpsEnv.versionName());
        params.put("logpage", "nopage");
        //get sidlist from sharepreference
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(),
                "comps", Context.MODE_PRIVATE);
        // Until the first successful sid-list fetch the preference is absent, and an empty string
        // is sent.
        params.put("sidList", sp.getString("sidList", ""));

        CompManager compManager = ServiceManager.instance().compManager();
        long start = SystemClock.elapsedRealtime();
        if (compManager != null) {
            List<Component> component = compManager.queryComps();
            if (component != null) {
                for (Component comp : component) {
                    // Only components that are non-null, pass validate() and pass the integrity
                    // check report their version, keyed by component ID; a later component with
                    // the same ID overwrites an earlier one.
                    if (comp != null && comp.validate() && IntegrityChecker.check(comp)) {
                        params.put(comp.getID(), comp.getVersion());
                    }
                }
            }
        }

        if (DcpsEnv.isDebug()) {
            long end = SystemClock.elapsedRealtime();
            Log.d(TAG, "compconfig refresh createReq elapse" + (end - start) + "ms");
        }
        return BasicMApiRequest.mapiPost(url, null, params);
    }

    /**
     * Both the config request and the sid-list request take their host from here.
     */
    protected String domain() {
        return envType.getHost();
    }

    @Override
    public JsonObject dump() {
        return super.dump();
    }

    /**
     * 获取本地配置Key Values
     *
     * @return 本地所有配置键值对
     */
    protected synchronized Map<String, Object> getAllLocalValue() {
        // Returns a read-only view backed by the live map, not a snapshot, so later setLocal calls
        // show through it.
        return Collections.unmodifiableMap(localConfigMap);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return super.getBoolean(key, defaultValue);
    }

    /**
     * 获取compconfig的本地文件目录
     *
     * @return 文件目录
     */
    @Override
    protected File getConfigDir() {
        // If compconfig is missing or exists as a plain file, it is deleted and recreated as a
        // directory under the app's files directory.
        File dir = new File(context.getFilesDir(), "compconfig");
        if (!dir.isDirectory()) {
            dir.delete();
            dir.mkdir();
        }
        return dir;
    }

    @Override
    public double getDouble(String key, double defaultValue) {
        return super.getDouble(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return super.getInt(key, defaultValue);
    }

    @Override
    public JsonObject getJsonObject(String key) {
        return super.getJsonObject(key);
    }

    /**
     * 获取本地配置的bool值
     *
     * @param key 配置key
     * @return 为空返回空，否则尝试转化成bool返回
     */
    @Override
    public Boolean getLocalBoolean(String key) {
        Object result = getLocalValue(key);
        // Returns null for a missing key; a stored value of another type makes the cast throw
        // ClassCastException.
        return result == null ? null : (Boolean) result;
    }

    @Override
    public Boolean getLocalBoolean(String key, boolean defaultValue) {
        Object object = getLocalValue(key);
        // The default applies only when the key is absent; a non-Boolean value still throws on the
        // cast.
        return (object == null ? defaultValue : (Boolean) object);
    }

    /**
     * 获取本地配置的指定类信息
     *
     * @param key  配置key
     * @param type 返回的结果类型
     * @return 返回，为空返回空对象
     */
    @Override
    public <T> T getLocalObject(String key, Class<T> type) {
        Object result = getLocalValue(key);
        // isInstance is false for null, so both a missing key and a value of another type give
        // null rather than an exception.
        return (type.isInstance(result) ? (T) result : null);
    }

    /**
     * 得到本地配置的数
     *
     * @param key 配置key
     * @return 字符串结果返回，为空返回空，否则返回对象字符串
     */
    @Override
    public String getLocalString(String key) {
        Object str = getLocalValue(key);
        // Any stored object is turned into text with toString(); for example, a Boolean true
        // becomes "true".
        return (str == null ? null : str.toString());
    }

    /**
     * 获取本地配置的字符串值
     *
     * @param key          配置key
     * @param defaultValue 默认值
     * @return 为空返回默认值，否则为对象的字符串
     */
    @Override
    public String getLocalString(String key, String defaultValue) {
        String str = getLocalString(key);
        // The default is used only when the key is absent; an empty stored string is returned as
        // it is.
        return str != null ? str.toString() : defaultValue;
    }

    /**
     * 获取本地配置的值
     *
     * @param key 配置key
     * @return 配置值，为空返回空
     */
    protected Object getLocalValue(String key) {
        return localConfigMap.get(key);
    }

    @Override
    public Object getObject(String key, Class<?> type) {
        return super.getObject(key, type);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return super.getString(key, defaultValue);
    }

    @Override
    public boolean isValided() {
        return super.isValided();
    }

    /**
     * 获取本地定位信息
     *
     * @return 位置信息
     */
    @Override
    public DcpsLocation location() {
        // Unlike account(), this returns null when no DcpsLocation is stored.
        return getLocalObject("location", DcpsLocation.class);
    }

    @Override
    protected void onRequestConfigFailed() {
    }

    @Override
    public void onRequestFinish(MApiRequest request, MApiResponse response) {

        MApiResponse reWriteResponse = response;

        long start = SystemClock.elapsedRealtime();
        try {
            // A non-String result, or any exception while parsing, passes the original response to
            // the parent unchanged.
            if (response.result() instanceof String) { //success
                String result = (String) response.result();
                JSONObject json = new JSONObject(result);
                JSONObject data = json.getJSONObject("data");

                // usecomp is optional; when it is absent the set stays empty, and every non-card
                // component gets flagged below.
                JSONArray usecomp = data.optJSONArray("usecomp");
                // 找到可用集合
                Set<String> useComponentSet = new HashSet<String>();
                if (usecomp != null) {
                    for (int i = 0, length = usecomp.length(); i < length; i++) {
                        useComponentSet.add(usecomp.getString(i));
                    }
                }
                // 修改comps列表,如果comps属于可用集合,则继续;如果不属于可用,则加入下载标志.
                JSONArray comps = data.getJSONArray("comps");
                for (int i = 0, length = comps.length(); i < length; i++) {
                    JSONObject comp = comps.getJSONObject(i);
                    // Example: usecomp ["a"] with comps [{id:a}, {id:b}, {id:c, isCard:1}] marks
                    // only b with down 3, since a is listed and c is a card.
                    int closeCard = comp.optInt("isCard", 0);
                    if (closeCard == 0) { // 小卡不做处理
                        String compId = comp.getString("id");
                        if (!useComponentSet.contains(compId)) {
                            comp.put("down", 3);
                        }
                    }
                }

                //数据更改后就修改原始内容
                String newContentStr = json.toString();
                // The rebuilt response keeps the original status, headers, error, cache flag and
                // runloop, with the raw bytes and the result both replaced by the rewritten JSON.
                reWriteResponse = new BasicMApiResponse(response.statusCode(),
                        newContentStr.getBytes(), newContentStr, response.headers(),
                        response.error(), response.isCache(), response.runloop());
            } else {
                Log.w("config", "result from " + request + " is not a string");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        long end = SystemClock.elapsedRealtime();
        Log.d(TAG, "---parseTime---" + (end - start));

        // The parent always receives a response, rewritten or original, so it can finish its own
        // handling.
        super.onRequestFinish(request, reWriteResponse);
    }

    @Override
    public void refresh() {
        // A plain refresh is not forced, so it is ignored while a batched refresh is in progress.
        refresh(false);
    }

    @Override
    public void refresh(RefreshListener listener) {
        synchronized (cachedRefreshListener) {
            if (refreshing) {
                // Queued listeners are deduplicated and run once by the thread started when the
                // batch completes.
                if (!cachedRefreshListener.contains(listener)) {
                    cachedRefreshListener.add(listener);
                }
                return;
            }
        }
        // When no batch is running, the listener goes straight to the inherited refresh.
        super.refresh(listener);
    }

    /**
     * <pre>
     *      如果不强制，就检查refresh标志,没有在刷新才刷新
     *      否则直接刷新
     * </pre>
     *
     * @param force 是否强制刷新
     */
    @Override
    public void refresh(boolean force) {

        // With force set, a new batch starts even while one is running, each with its own latch,
        // so the inherited refresh can run once per batch.
        if (!refreshing || force) {
            refreshing = true;
            /**
             * <pre>
             *      城市码映射和获取sidlist两个任务都完成后，countdown计数为零，才真正刷新
             * </pre>
             */
            final CountDownLatch batchTaskCount = new CountDownLatch(2);

            //糯米城市码映射
            if (TextUtils.isEmpty(getLocalString(ConfigKey.SELECTED_CITYCODE)) && getLocalBoolean(
                    ConfigKey.REMAP_NUOMICITY, false)) {
                // Reached only when no selected city code is set and remapNuomiCity is true;
                // without a cached code, this task counts down immediately.
                String remapNuomiCityCode = getLocalString(ConfigKey.SELECTED_CITYCODE_CACHED);
                if (!TextUtils.isEmpty(remapNuomiCityCode)) {
                    NuomiCityMappingUtils
                            .remapNuomiCityCode(remapNuomiCityCode, new NuomiCityMappingUtils.SelectedCityCodeCallback() {

                                @Override
                                public void callback(String realCityCode) {

                                    // A blank result keeps the current selected code, but the
                                    // cached code is cleared either way so the remap is not
                                    // repeated on the next refresh.
                                    if (!TextUtils.isEmpty(realCityCode)) {
                                        setLocal(ConfigKey.SELECTED_CITYCODE, realCityCode);
                                    }
                                    setLocal(ConfigKey.SELECTED_CITYCODE_CACHED, "");
                                    refresh(batchTaskCount, force);
                                }
                            });
                } else {
                    refresh(batchTaskCount, force);
                }
            } else {
                refresh(batchTaskCount, force);
            }

            //获取sidlist
            querySidList(new SidListCallback() {
                @Override
                public void callback() {
                    // The sid-list fetch runs on every batch, alongside the city remap, and
                    // supplies the other countdown.
                    refresh(batchTaskCount, force);
                }
            });

        }
    }

    @Override
    public void removeListener(String key, ConfigChangeListener listener) {
        super.removeListener(key, listener);
    }

    @Override
    public void removeLocalConfigListener(LocalConfigChangedListener listener) {
        // Removes the listener from every key's list; emptied lists stay in the map.
        if (localListenerMap.size() > 0) {
            for (String key : localListenerMap.keySet()) {
                removeLocalConfigListener(key, listener);
            }
        }
    }

    @Override
    public void removeLocalConfigListener(String key, LocalConfigChangedListener listener) {
        if (!TextUtils.isEmpty(key)) {
            ArrayList<LocalConfigChangedListener> listeners = localListenerMap.get(key);
            if (null != listeners) {
                synchronized (listeners) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * 设置本地配置
     *
     * @param key   配置key
     * @param value 配置值
     */
    @Override
    public void setLocal(String key, Object value) {
        Log.d(TAG, "setLocal key " + key + " value " + value);
        if (key != null) {
            Object oldValue = getLocalValue(key);
            // An equal non-null value returns before any update or notification.
            if (oldValue != null && oldValue.equals(value)) {
                return;
            }

            // A null value removes the key through updateLocalValue.
            updateLocalValue(key, oldValue, value);

            // Clearing a key that was already absent stores nothing and notifies no one.
            if ((oldValue == null && value == null)
                    || (oldValue != null && value != null && oldValue.equals(value))) {
                return;
            }

            ArrayList<LocalConfigChangedListener> listeners = localListenerMap.get(key);
            if (listeners != null) {
                synchronized (listeners) {
                    // Listeners run on the caller's thread while the key's list is locked, and
                    // receive the key with the old and new values; null entries are skipped.
                    for (LocalConfigChangedListener listener : listeners) {
                        if (listener != null) {
                            listener.onDataChanged(key, oldValue, value);
                        }
                    }
                }
            }
        }
    }

    /**
     * 更新本地配置
     *
     * @param key      本地配置使用字段
     * @param oldValue 原值
     * @param newValue 新值
     */
    public void updateLocalValue(String key, Object oldValue, Object newValue) {
        if (key != null) {
            // ConcurrentHashMap rejects null values, so a null newValue is stored as the key's
            // absence rather than through a put.
            if (newValue == null) {
                if (localConfigMap.containsKey(key)) {
                    localConfigMap.remove(key);
                }
            } else {
                localConfigMap.put(key, newValue);
            }
        }
    }
}
