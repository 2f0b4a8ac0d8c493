/*
 * Manages the plugin configuration file BridgePlugIn.txt in the plugin directory through one
 * shared instance. initPlugin downloads the file when it is missing, 24 or more hours old or no
 * longer matching the stored MD5, and otherwise parses it at once. After a successful download,
 * ConfigDownloadListener calls loadConfig. loadConfig fills configMap, which maps a version name
 * or "default" to a list of entries. The lookup methods read the list chosen by resolveSelectedKey
 * and match entries by location or by function name, reporting failure while configMap is null.
 */
package com.baidu.newbridge.utils.plugin;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.blink.utils.FileUtil;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.newbridge.application.AppDirs;
import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.listener.PluginConfigListener;
import com.baidu.newbridge.utils.AppUtils;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.FileUtil2;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.NetworkUtil;
import com.baidu.newbridge.utils.PrefsUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PluginController {
    private static PluginController instance;
    /**
     * Null until loadConfig parses the file. A parse that throws leaves the previous map in place.
     */
    private Map<String, List<PluginConfigEntity>> configMap;
    /**
     * resolveSelectedKey caches this the first time configMap is non-null and keeps it afterwards,
     * even after the config is reloaded.
     */
    private String selectedKey;
    /**
     * This one listener instance is reused for every download the controller starts.
     */
    private DownloadManager.ResultListener downloadListener = new ConfigDownloadListener(this);

    private PluginConfigEntity findConfigByIndex(String index) {
        // With configMap null the key is null, so getConfigByVersion returns null at its empty-key
        // check.
        String key = resolveSelectedKey();
        PluginConfigEntity pluginConfigEntity = getConfigByVersion(key, index);
        if (pluginConfigEntity == null) {
            LogUtil.d("PluginController", "PluginController no Plugin Config  Exist,index :" + index);
            return null;
        } else {
            LogUtil.d("PluginController", "PluginController Plugin Config  Exist");
            return validateSubOption(pluginConfigEntity);
        }
    }

    private PluginConfigEntity validateSubOption(PluginConfigEntity pluginConfigEntity) {
        LogUtil.d("PluginController", "PluginController  checkSubOption  " + pluginConfigEntity);
        // Entries whose plugin list is null or empty are rejected, so callers only receive configs
        // with at least one plugin.
        if (pluginConfigEntity == null || pluginConfigEntity.plugin == null || pluginConfigEntity.plugin.size() < 1) {
            LogUtil.d("PluginController", "PluginController  checkSubOption  plugin none ");
            return null;
        }
        return pluginConfigEntity;
    }

    private PluginConfigEntity filterPluginConfig(List<PluginConfigEntity> entityList, String index) {
        LogUtil.d("PluginController", "filterPluginConfig index:" + index);
        for (PluginConfigEntity pluginConfigEntity : entityList) {
            // The first entry whose location matches, ignoring case, is returned. Entries with a
            // null location never match.
            if (index.equalsIgnoreCase(pluginConfigEntity.location)) {
                LogUtil.d("PluginController", "filterPluginConfig return :" + pluginConfigEntity);
                return pluginConfigEntity;
            }
        }
        LogUtil.d("PluginController", "filterPluginConfig return : null ");
        return null;
    }

    // True when at least 24 hours have passed since the last successful download
    private boolean isConfigExpired() {
        String lastDay = PrefsUtils.getString2("com.baidu.newbrige.curr_day", "");
        // A missing stored time does not count as expired, and the MD5 check decides instead.
        if (!TextUtils.isEmpty(lastDay)) {
            long hour = DateUtils.getHoursBetween(lastDay);
            if (hour >= 24) {
                return true;
            }
        }
        return false;
    }

    private boolean isConfigMd5Valid() {
        try {
            String currentMd5 = FileUtil.getFileMD5(getPluginDir().concat(File.separator).concat("BridgePlugIn.txt"));
            String md5 = PrefsUtils.getString2("com.baidu.newbrige.plugin_md5", "");
            // False here, or from an exception, makes initPlugin download the file again.
            return currentMd5 != null && currentMd5.equalsIgnoreCase(md5);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    final void loadConfig() {
        try {
            String configJson = FileUtil2.readFile(getPluginDir().concat(File.separator).concat("BridgePlugIn.txt"));
            // ConfigTypeToken supplies the full generic type, so Gson builds lists of
            // PluginConfigEntity rather than untyped maps. If reading or parsing throws, the error
            // is printed and configMap keeps its previous value.
            configMap = new Gson().fromJson(configJson, new ConfigTypeToken(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final String getPluginDir() {
        File dir = AppDirs.getPluginDir();
        // A missing directory yields "", so the paths built by callers begin with the separator
        // alone.
        return dir.exists() ? dir.getAbsolutePath() : "";
    }

    private String resolveSelectedKey() {
        if (!TextUtils.isEmpty(selectedKey)) {
            return selectedKey;
        }
        if (configMap == null) {
            return null;
        }
        String versionName = AppUtils.getVersionName();
        // Example: if the version name "2.1" is a key with a non-null list, "2.1" is selected.
        // Otherwise "default" is chosen even when that key is absent, and later lookups then find
        // no list.
        if (configMap.containsKey(versionName) && configMap.get(versionName) != null) {
            selectedKey = versionName;
        } else {
            selectedKey = "default";
        }
        return selectedKey;
    }

    public PluginConfigEntity getConfigByVersion(String key, String index) {
        // An empty or null key returns null before configMap is touched. A null configMap with a
        // non-empty key throws inside the try and also ends in null.
        if (TextUtils.isEmpty(key))
            return null;
        try {
            List<PluginConfigEntity> list = configMap.get(key);
            if (list == null || list.size() <= 0) {
                LogUtil.d("PluginController", "List<PluginConfigEntity> configEntity: null");
                return null;
            }
            PluginConfigEntity pluginConfigEntity = filterPluginConfig(list, index);
            if (pluginConfigEntity != null) {
                LogUtil.d("PluginController", "getConfigByVersion return : " + pluginConfigEntity.toString());
                return pluginConfigEntity;
            } else {
                LogUtil.d("PluginController", "PluginConfigEntity pluginConfigEntity filterPluginConfig: null");
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void requestConfig(int index, PluginConfigListener listener) {
        PluginConfigEntity pluginConfigEntity;
        if (configMap == null) {
            listener.onConfigFailed();
            LogUtil.d("PluginController", "读取插件失败或内容为空");
            return;
        }
        // Only indexes 1 and 2 are handled, each turned into the location string "1" or "2". Any
        // other index returns without calling the listener.
        switch (index) {
            case 1: {
                pluginConfigEntity = findConfigByIndex(String.valueOf(index));
                if (pluginConfigEntity != null) {
                    LogUtil.d("PluginController", "PluginController analysis suc :" + pluginConfigEntity.toString());
                    listener.onConfigLoaded(pluginConfigEntity);
                } else {
                    listener.onConfigFailed();
                    LogUtil.d("PluginController", "解析插件失败");
                }
                break;
            }
            case 2: {
                pluginConfigEntity = findConfigByIndex(String.valueOf(index));
                if (pluginConfigEntity != null) {
                    LogUtil.d("PluginController", "PluginController analysis suc :" + pluginConfigEntity.toString());
                    listener.onConfigLoaded(pluginConfigEntity);
                } else {
                    listener.onConfigFailed();
                    LogUtil.d("PluginController", "解析插件失败");
                }
                break;
            }
        }
    }

    public boolean hasFunction(String function) {
        if (configMap == null) {
            return false;
        }
        try {
            // Checks the list for the selected key. A null function argument throws inside the try
            // and gives false.
            List<PluginConfigEntity> list = configMap.get(resolveSelectedKey());
            if (list == null || list.size() <= 0) {
                return false;
            }
            Iterator<PluginConfigEntity> it = list.iterator();
            while (it.hasNext()) {
                PluginConfigEntity pluginConfigEntity = it.next();
                if (function.equalsIgnoreCase(pluginConfigEntity.function)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public PluginConfigEntity getConfigByFunction(String function) {
        if (configMap == null) {
            return null;
        }

        try {
            // Same scan as hasFunction, but returns the first entry whose function matches,
            // ignoring case.
            List<PluginConfigEntity> list = configMap.get(resolveSelectedKey());
            if (list != null && list.size() > 0) {
                Iterator<PluginConfigEntity> it = list.iterator();
                while (it.hasNext()) {
                    PluginConfigEntity pluginConfigEntity = it.next();
                    if (function.equalsIgnoreCase(pluginConfigEntity.function)) {
                        return pluginConfigEntity;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String appendParams(String url, String bid, String currUid, long siteId) {
        try {
            // Example: bid "a b", user id "u1" and site 7 append
            // &params={"bid":"a%20b","userid":"u1","siteid":7}. Bid and user id are
            // percent-encoded, but the JSON text itself is appended as it is. Only '&' is added,
            // so url is expected to already contain a query.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bid", Uri.encode(bid));
            jsonObject.put("userid", (Uri.encode(currUid)));
            jsonObject.put("siteid", siteId);
            return url + "&params=" + jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Used only when building the JSON throws, and these values are appended without encoding.
        return url + "&bid=" + bid + "&userid=" + currUid + "&siteid=" + siteId;
    }

    public String appendUserParams(String url, String paramVal) {
        try {
            // Same scheme as appendParams, with the user id as the only JSON field.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userid", Uri.encode(paramVal));
            return url + "&params=" + jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url + "&userid=" + paramVal;
    }

    public static PluginController getInstance() {
        // The lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (PluginController.class) {
                if (instance == null) {
                    instance = new PluginController();
                }
            }
        }
        return instance;
    }

    public void downloadConfig() {
        if (NetworkUtil.isNetworkAvailable()) {
            String configPath = getPluginDir().concat(File.separator).concat("BridgePlugIn.txt");
            LogUtil.d("PluginController", "startDownload" + configPath);
            // The URL comes from the system property bridge.plugin-config-url, with the built-in
            // address as fallback. The result goes to downloadListener, which stores the MD5 and
            // time and then reloads. Without a network nothing is requested and configMap stays as
            // it is.
            DownloadManager.download(System.getProperty("bridge.plugin-config-url",
                    "https://plugin-config.example/template/BridgePlugIn/Android/app/BridgePlugIn.txt"), configPath, -1L, null, downloadListener);
        }
    }

    public boolean isConfigFilePresent() {
        String pluginFilePath = getPluginDir().concat(File.separator).concat("BridgePlugIn.txt");
        File file = new File(pluginFilePath);
        return file.exists();
    }

    public void initPlugin() {
        LogUtil.d("PluginController", "initPlugin");
        // Short-circuit order means expiry and MD5 are checked only when the file exists. The
        // download branch leaves configMap unchanged until the listener reports success.
        if (!isConfigFilePresent() || isConfigExpired() || !isConfigMd5Valid()) {
            LogUtil.d("PluginController", "downloadConfigFile");
            downloadConfig();
        } else {
            loadConfig();
        }
    }
}
