/*
 * Carries the settings that DcpsAPI.init reads, built through the nested Builder because the
 * constructor is private. A Builder starts from the application and the defaults of an ONLINE
 * environment, the user agent "BDNuomiAppAndroid" and page-redirect checking off, and build copies
 * each field into a new instance with public fields. The browser-kernel sid is handled
 * differently: build writes it to a static field shared by all configurations, which
 * getBrowserKernelSid reads.
 */
package com.baidu.bainuo.component;

import android.app.Application;

import com.baidu.bainuo.component.common.EnvType;
import com.baidu.schema.SchemaConfiguration;

public class DcpsConfiguration {
    public String appKey;
    public Application application;
    public String channel;
    public String cuid;
    public String scheme;
    public EnvType envType;
    public String webviewUserAgent;
    /**
     * init copies this into the config service as WebContentsDebuggingEnabled.
     */
    public boolean enableDebug;
    /**
     * Decides which of the two city keys init stores selectedCitycode under.
     */
    public boolean remapNuomiCity;
    public String selectedCitycode;
    public boolean checkPageRedirect;
    public SchemaConfiguration schemaConfiguration;
    public boolean enableBdWebcore;
    /**
     * Static, so every build overwrites it, including with null when that builder had no sid set.
     */
    private static String browserKernelSid;

    private DcpsConfiguration() {
    }

    public static String getBrowserKernelSid() {
        return browserKernelSid;
    }

    public static class Builder {
        private String appKey;
        private Application application;
        private String channel;
        private String cuid;
        private String scheme;
        private EnvType envType = EnvType.ONLINE;
        private String webviewUserAgent = "BDNuomiAppAndroid";
        private boolean enableDebug;
        private boolean remapNuomiCity;
        private SchemaConfiguration schemaConfiguration;
        private String selectedCitycode;
        private boolean checkPageRedirect = false;
        public boolean enableBdWebcore;
        private String browserKernelSid;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder cuid(String cuid) {
            this.cuid = cuid;
            return this;
        }

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder envType(EnvType envType) {
            this.envType = envType;
            return this;
        }

        public Builder webviewUserAgent(String webviewUserAgent) {
            this.webviewUserAgent = webviewUserAgent;
            return this;
        }

        /**
         * This and remapNuomiCity can only switch their flag on; a new Builder starts with both
         * false.
         */
        public Builder enableDebug() {
            this.enableDebug = true;
            return this;
        }

        public Builder remapNuomiCity() {
            this.remapNuomiCity = true;
            return this;
        }

        public Builder schemaConfiguration(SchemaConfiguration schemaConfiguration) {
            this.schemaConfiguration = schemaConfiguration;
            return this;
        }

        public Builder selectedCitycode(String selectedCitycode) {
            this.selectedCitycode = selectedCitycode;
            return this;
        }

        public Builder checkPageRedirect(boolean checkPageRedirect) {
            this.checkPageRedirect = checkPageRedirect;
            return this;
        }

        public Builder enableBdWebcore(boolean enableBdWebcore) {
            this.enableBdWebcore = enableBdWebcore;
            return this;
        }

        public Builder browserKernelSid(String sid) {
            this.browserKernelSid = sid;
            return this;
        }

        /**
         * Each call returns a new object, so one builder can produce several configurations; only
         * browserKernelSid is shared between them.
         */
        public DcpsConfiguration build() {
            DcpsConfiguration dcpsConfiguration = new DcpsConfiguration();
            dcpsConfiguration.appKey = appKey;
            dcpsConfiguration.application = application;
            dcpsConfiguration.channel = channel;
            dcpsConfiguration.cuid = cuid;
            dcpsConfiguration.scheme = scheme;
            dcpsConfiguration.envType = envType;
            dcpsConfiguration.webviewUserAgent = webviewUserAgent;
            dcpsConfiguration.enableDebug = enableDebug;
            dcpsConfiguration.remapNuomiCity = remapNuomiCity;
            dcpsConfiguration.selectedCitycode = selectedCitycode;
            dcpsConfiguration.schemaConfiguration = schemaConfiguration;
            dcpsConfiguration.checkPageRedirect = checkPageRedirect;
            dcpsConfiguration.enableBdWebcore = enableBdWebcore;
            DcpsConfiguration.browserKernelSid = this.browserKernelSid;
            return dcpsConfiguration;
        }
    }
}
