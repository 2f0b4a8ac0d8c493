/*
 * Gson shape of a plugin's page.config: an array of entries giving host, class name, login flag
 * and version.
 */
package com.baidu.tuan.businesslib.plugin;

import java.io.Serializable;

public class PluginConfig implements Serializable {

    public static class ConfigEntry implements Serializable {
        public String host;
        public String clazz;
        public boolean login;
        public int version;

    }

    ConfigEntry[] config;
}
