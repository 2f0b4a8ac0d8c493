/*
 * Holds the server and web host and port used to build request base URLs, shared through one
 * lazily created instance. Creating the instance reads key=value lines from a config file at the
 * external storage root, if that file exists, into a map. When a URL is asked for while its host
 * is empty or its port is not positive, the stored user's config is first handed this instance to
 * write into, and then the URL is assembled from the prefix, host and port.
 */
package com.baidu.newbridge.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.baidu.newbridge.database.UserSession;
import com.baidu.newbridge.entity.User;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

public class DebugSetConfig {
    private static final String TAG = "DebugSetConfig";

    public static final boolean TEST = false;

    public static final String REQUEST_OLD_CLUSTER = "request_old_cluster";
    public static final int DEFAULT_WEB_PORT = 80;
    public static final String DEFAULT_WEB_SERVER = "web.example";
    private static final String DB_CONFIG_NAME = "bridge_conf.txt";

    private static DebugSetConfig mInstance = null;
    private static final String URL_PERFIX = System.getProperty("bridge.url-prefix", "https://");
    private static final int TOTAL_TS_NUM = 4;
    private ConfigReader miniReader;
    private String serverIp;
    private int serverPort;
    private String webIp;
    private int webPort;

    private DebugSetConfig() {
        init();
    }

    /**
     * 校验配置
     */
    private void checkValid() {
        // Returns without change when no user is stored or the user has no config; otherwise
        // passes this instance to that config's write method.
        User mUser = UserSession.getInstance().getStoredUser();
        if (mUser == null || mUser.getConfig() == null) {
            return;
        }
        mUser.getConfig().write(this);
    }

    public static DebugSetConfig getInstance() {
        // Created on the first call, which runs init and so reads the config file once.
        if (mInstance == null) {
            mInstance = new DebugSetConfig();
        }
        return mInstance;
    }

    private void init() {
        String root = Environment.getExternalStorageDirectory() + "";
        try {
            // A missing file leaves miniReader null; a read failure is printed and also leaves it
            // unset.
            if (new File(root + "/" + DB_CONFIG_NAME).exists()) {
                miniReader = new ConfigReader(root + "/" + DB_CONFIG_NAME);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getCurrentServerUrl() {
        if (TextUtils.isEmpty(serverIp) || serverPort <= 0) {
            LogUtil.e(TAG, "server ip or port invalid...");
            checkValid();
        }
        // Built from whatever the fields hold after the check, even if they are still empty.
        return URL_PERFIX + serverIp + ":" + serverPort + "/";
    }

    public String getCurrentWebUrl() {
        if (TextUtils.isEmpty(webIp) || webPort <= 0) {
            LogUtil.e(TAG, "web ip or port invalid...");
            checkValid();
        }
        return URL_PERFIX + webIp + ":" + webPort + "/";
    }

    public String getServerAddress() {
        return serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public String getWebIp() {
        return webIp;
    }

    public int getWebPort() {
        return webPort;
    }

    public void setServerIp(String ip) {
        this.serverIp = ip;
    }

    public void setServerPort(int port) {
        this.serverPort = port;
    }

    public void setWebIp(String ip) {
        this.webIp = ip;
    }

    public void setWebPort(int port) {
        this.webPort = port;
    }

    class ConfigReader {
        protected HashMap<String, String> values = new HashMap<String, String>();

        public ConfigReader(String fileName) throws IOException {
            BufferedReader mBufferedReader = new BufferedReader(new FileReader(
                    fileName));
            loadLines(mBufferedReader);
            mBufferedReader.close();
        }

        protected void loadLines(BufferedReader mBufferedReader)
                throws IOException {
            String string;
            while ((string = mBufferedReader.readLine()) != null) {
                parseLine(string);
            }
        }

        protected void parseLine(String string) {
            String string2 = string.trim();
            // Lines without '=' are skipped. Only the first '=' splits, so a=b=c stores key a with
            // value b=c, and a later duplicate key replaces the earlier value.
            if (string.matches(".*=.*")) {
                int i = string2.indexOf('=');
                // Spaces around '=' are kept: the line ' host = x ' is trimmed to 'host = x',
                // giving key 'host ' and value ' x'.
                String key = string2.substring(0, i);
                String value = string2.substring(i + 1);
                values.put(key, value);
            }
        }
    }
}
