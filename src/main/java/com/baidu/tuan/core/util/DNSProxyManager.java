/*
 * Keeps a host-to-IP table fetched over HTTP and answers lookups from it while two switches are
 * on. The first switch is the per-instance enable flag, driven by the "enable_dnsproxy" config
 * key; the second is the process-wide active flag set through setDNSProxyActive. refresh asks the
 * optional provider for a URL and delegates to refresh(url), which throttles by cacheTime and
 * starts at most one Worker thread at a time. The Worker downloads JSON, picks one IP per host,
 * writes both the forward map and an IP-to-hosts reverse map, and replaces cacheTime from the
 * response. getIP, getDomain and getHostsByIP read those maps from any thread.
 */
package com.baidu.tuan.core.util;

import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.tuan.core.configservice.ConfigChangeListener;
import com.baidu.tuan.core.configservice.ConfigService;
import com.baidu.tuan.core.dataservice.http.HttpRequest;
import com.baidu.tuan.core.dataservice.http.HttpResponse;
import com.baidu.tuan.core.dataservice.http.HttpService;
import com.baidu.tuan.core.dataservice.http.impl.BasicHttpRequest;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import org.json.JSONArray;
import org.json.JSONObject;

public class DNSProxyManager implements ConfigChangeListener {
    /**
     * Refresh throttle interval in milliseconds (five minutes), used until a response supplies its
     * own cache value.
     */
    private static final long DEFAULT_CACHE_TIME = 300000;
    /**
     * Lower bound on the server-supplied cache interval: one minute.
     */
    private static final long MIN_CACHE_TIME = 60000;
    private static final String CONFIG_ENABLE_DNS_PROXY = "enable_dnsproxy";
    private static final String TAG = "dns-proxy";
    private static DNSProxyManager sInstance = null;
    /**
     * Shared by every instance and gates lookups together with enable; false until
     * setDNSProxyActive(true) is called.
     */
    private static volatile boolean active = false;

    private HttpService http;
    private DNSProxyProvider dnsProxyProvider;
    /**
     * The Worker currently fetching, or null; read and written only under this object's monitor,
     * so refresh(url) never starts a second one.
     */
    private Worker running;
    private String url;
    private volatile boolean enable = true;
    /**
     * Starts far in the past so the first throttle check passes: elapsedRealtime minus -2^62 is
     * far above any cacheTime.
     */
    private long lastRefreshTime = -1L << 62;
    private volatile long cacheTime = DEFAULT_CACHE_TIME;
    /**
     * Forward table from host to chosen IP; cleared at the start of each Worker run.
     */
    private Map<String, String> resolution = new ConcurrentHashMap<String, String>();
    /**
     * Reverse table from IP to every host seen with it; nothing here clears it, so it keeps hosts
     * from earlier refreshes.
     */
    private Map<String, Set<String>> ip2HostBackup = new ConcurrentHashMap<String, Set<String>>();

    private DNSProxyManager(HttpService http, ConfigService configService) {
        this.http = http;
        this.enable = configService.getBoolean(CONFIG_ENABLE_DNS_PROXY, true);
        configService.addListener(CONFIG_ENABLE_DNS_PROXY, this);
    }

    /**
     * Returns null until the two-argument overload has run once.
     */
    public static DNSProxyManager getInstance() {
        return sInstance;
    }

    /**
     * Double-checked creation: the first caller's arguments build the singleton, and later calls
     * return it unchanged, ignoring their own arguments.
     */
    public static DNSProxyManager getInstance(HttpService http, ConfigService configService) {
        if (sInstance == null) {
            synchronized (DNSProxyManager.class) {
                if (sInstance == null) {
                    sInstance = new DNSProxyManager(http, configService);
                }
            }
        }
        return sInstance;
    }

    /**
     * Called with the IP as value and the host as key; creates the host set the first time an IP
     * is seen.
     */
    private void putIp2HostRecord(String value, String key) {
        Set<String> mappings = ip2HostBackup.get(value);
        if (mappings == null) {
            mappings = new HashSet<String>();
            ip2HostBackup.put(value, mappings);
        }
        mappings.add(key);
    }

    public static void setDNSProxyActive(boolean value) {
        DNSProxyManager.active = value;
    }

    /**
     * Linear scan of the forward table that returns the first host mapped to the given IP, or
     * null. With several hosts on one IP, the result depends on map iteration order. Unlike getIP,
     * it ignores the enable and active switches.
     */
    public String getDomain(String value) {
        String resolve = null;
        for (String k : resolution.keySet()) {
            String v = resolution.get(k);
            if (v.equals(value)) {
                resolve = k;
                break;
            }
        }
        return resolve;
    }

    public Set<String> getHostsByIP(String value) {
        return ip2HostBackup.get(value);
    }

    /**
     * Returns null when either switch is off or when the host has no entry.
     */
    public String getIP(String domain) {
        if (this.enable && DNSProxyManager.active) {
            return this.resolution.get(domain);
        } else {
            return null;
        }
    }

    public Boolean isDNSProxyOpen() {
        return this.enable && DNSProxyManager.active;
    }

    @Override
    public void onConfigChange(String key, JsonElement oldValue, JsonElement newValue) {
        // A removed config value falls back to true, the same default the constructor uses.
        if (newValue != null) {
            this.enable = newValue.getAsBoolean();
        } else {
            this.enable = true;
        }
    }

    public void refresh() {
        if (this.enable && DNSProxyManager.active) {
            // Checked here without the lock so a throttled call skips the provider; refresh(url)
            // repeats the check under the lock.
            if ((SystemClock.elapsedRealtime() - this.lastRefreshTime) < this.cacheTime) {
                Log.w(TAG, "refresh stop because the data has updated in " + this.cacheTime + "ms");
                return;
            }
            if (this.dnsProxyProvider != null) {
                // The provider's URL overrides the stored one on every call; without a provider,
                // the last URL passed to refresh(url) is reused.
                this.url = this.dnsProxyProvider.getUrl();
            }
            if (TextUtils.isEmpty(this.url)) {
                Log.w(TAG, "'url' cannot be null when refreshing");

            } else {
                refresh(this.url);
            }
        } else {
            Log.w(TAG, "refresh stop because the config enable return false");
        }
    }

    public synchronized void refresh(String url) {
        if (this.enable && DNSProxyManager.active) {
            if (TextUtils.isEmpty(url)) {
                Log.w(TAG, "refresh stop because the url is null");
                return;
            }
            if ((SystemClock.elapsedRealtime() - this.lastRefreshTime) < this.cacheTime) {
                Log.w(TAG, "refresh stop because the data has updated in " + this.cacheTime + "ms");
                return;
            }
            this.url = url;
            if (this.running == null) {
                this.running = new Worker(this.url);
                this.running.start();
                // The throttle window starts when the fetch starts, not when it ends, so a failed
                // fetch still blocks retries for cacheTime.
                this.lastRefreshTime = SystemClock.elapsedRealtime();
                Log.i(TAG, "refreshing dns proxy config...");
            }
        } else {
            Log.w(TAG, "refresh stop because the config enable return false");
        }
    }

    public DNSProxyManager setDNSProxyProvider(DNSProxyProvider dnsProxyProvider) {
        this.dnsProxyProvider = dnsProxyProvider;
        return this;
    }

    private class Worker extends Thread {
        private String url;

        public Worker(String url) {
            this.url = url;
        }

        private void updateResolution(String result) {
            try {
                JSONObject json = new JSONObject(result);
                // Only an Integer zero passes; a missing errno key throws and lands in the catch.
                if (!json.get("errno").equals(0)) {
                    return;
                }
                // The server value is in seconds, and a missing key gives 0. Example: 30 becomes
                // 30000 ms and is raised to 60000; 600 becomes 600000 and is kept.
                long cache = json.optInt("cache") * 1000L;

                if (cache < MIN_CACHE_TIME) {
                    cache = MIN_CACHE_TIME;
                }

                DNSProxyManager.this.cacheTime = cache;

                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    JSONObject object = (JSONObject) data.get(i);
                    Iterator<?> keyIter = object.keys();
                    // Only the first key of each data object is read as the host name.
                    if (keyIter.hasNext()) {
                        String host = (String) keyIter.next();
                        JSONArray ipList = object.getJSONArray(host);
                        int minPrio = -1;
                        String ip = null;
                        // Takes the first entry with prio 0, otherwise the lowest prio; a missing
                        // prio reads as 0. Example: prios 3, 1, 2 select the second entry's IP.
                        for (int j = 0; j < ipList.length(); j++) {
                            JSONObject obj = ipList.getJSONObject(j);
                            int prio = obj.optInt("prio");
                            if (prio == 0) {
                                ip = obj.getString("ip");
                                break;
                            } else if (minPrio < 0 || prio < minPrio) {
                                minPrio = prio;
                                ip = obj.getString("ip");
                            }
                        }
                        DNSProxyManager.this.resolution.put(host, ip);
                        putIp2HostRecord(ip, host);
                    }
                }
            } catch (Exception e) {
                Log.w(TAG, "update resolution fail", e);
            }
        }

        @Override
        public void run() {
            // Lookups return null from here until updateResolution refills the table; if the
            // request fails, the table stays empty until a later refresh.
            DNSProxyManager.this.resolution.clear();
            try {
                HttpRequest request = BasicHttpRequest.httpGet(url);
                HttpResponse response = DNSProxyManager.this.http.execSync(request);
                byte[] bytes = (byte[]) response.result();
                String result = new String(bytes, "UTF-8");
                updateResolution(result);
                Log.d(TAG, "refresh success (" + result + ")");
            } catch (Exception e) {
                //nothing todo
            }
            // Clears the slot under the same lock that refresh(url) uses, so a later refresh can
            // start a new Worker.
            synchronized (DNSProxyManager.this) {
                if (DNSProxyManager.this.running == this) {
                    DNSProxyManager.this.running = null;
                }
            }
        }
    }

    public interface DNSProxyProvider {
        String getUrl();
    }
}
