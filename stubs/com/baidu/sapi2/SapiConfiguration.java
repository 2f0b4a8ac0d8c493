// Stand-in for the passport (Baidu account) SDK: its configuration, kept as given.
package com.baidu.sapi2;

import android.content.Context;

import com.baidu.sapi2.utils.enums.BindType;
import com.baidu.sapi2.utils.enums.Domain;
import com.baidu.sapi2.utils.enums.FastLoginFeature;
import com.baidu.sapi2.utils.enums.LoginShareStrategy;
import com.baidu.sapi2.utils.enums.Switch;

public class SapiConfiguration {
    public final Context context;
    public String tpl;
    public String product;
    public String appName;
    public Domain environment = Domain.DOMAIN_ONLINE;
    public FastLoginFeature[] fastLoginFeatures;
    public BindType bindType;
    public LoginShareStrategy shareStrategy;
    public boolean uniteVerify;
    public SmsLoginConfig smsLoginConfig;
    public boolean debug;
    public String skin;

    private SapiConfiguration(Context context) {
        this.context = context;
    }

    public static class SmsLoginConfig {
        public final Switch enabled;
        public final Switch voice;
        public final Switch quick;

        public SmsLoginConfig(Switch enabled, Switch voice, Switch quick) {
            this.enabled = enabled;
            this.voice = voice;
            this.quick = quick;
        }
    }

    public static class Builder {
        private final SapiConfiguration config;

        public Builder(Context context) {
            config = new SapiConfiguration(context);
        }

        public Builder setProductLineInfo(String tpl, String product, String appName) {
            config.tpl = tpl;
            config.product = product;
            config.appName = appName;
            return this;
        }

        public Builder setRuntimeEnvironment(Domain domain) {
            config.environment = domain;
            return this;
        }

        public Builder fastLoginSupport(FastLoginFeature... features) {
            config.fastLoginFeatures = features;
            return this;
        }

        public Builder setSocialBindType(BindType bindType) {
            config.bindType = bindType;
            return this;
        }

        public Builder initialShareStrategy(LoginShareStrategy strategy) {
            config.shareStrategy = strategy;
            return this;
        }

        public Builder uniteVerify(boolean uniteVerify) {
            config.uniteVerify = uniteVerify;
            return this;
        }

        public Builder smsLoginConfig(SmsLoginConfig smsLoginConfig) {
            config.smsLoginConfig = smsLoginConfig;
            return this;
        }

        /**
         * The arguments are ignored and nothing is set on the configuration, unlike the SDK's
         * builder, where this setting takes effect; the same holds for wxAppID, sinaAppID and
         * setSupportFaceLogin below.
         */
        public Builder sofireSdkConfig(String appKey, String appSecret, int hostId) {
            return this;
        }

        public Builder debug(boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder skin(String skin) {
            config.skin = skin;
            return this;
        }

        public Builder wxAppID(String id) {
            return this;
        }

        public Builder sinaAppID(String id) {
            return this;
        }

        public Builder setSupportFaceLogin(boolean support) {
            return this;
        }

        public SapiConfiguration build() {
            return config;
        }
    }
}
