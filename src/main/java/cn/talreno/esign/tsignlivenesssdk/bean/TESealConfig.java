/*
 * Holds the debug flag, app key and secret, Context and environment, which are fixed once built
 * through the nested Builder. The Builder collects values in any order through chained setters.
 * build fills in a missing debug flag or environment with defaults, then passes the builder to the
 * private constructor. twoSided and validityCheckEnabled are not final, and the builder does not
 * set them.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import android.content.Context;

import cn.talreno.esign.tsignlivenesssdk.env.SealEnvironment;

public class TESealConfig {
    final boolean debug;
    final String appKey;
    final String appSecret;
    final Context context;
    final SealEnvironment environment;
    /**
     * Scan the back of the ID card too, and check its validity date; both off, as the builder
     * offers no switch for them.
     */
    boolean twoSided;
    boolean validityCheckEnabled;

    private TESealConfig(Builder builder) {
        context = builder.context;
        appKey = builder.appKey;
        appSecret = builder.appSecret;
        environment = builder.environment;
        // debug is a Boolean in the builder; build runs applyDefaults first, so it is never null
        // when unboxed here.
        debug = builder.debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public Context getContext() {
        return context;
    }

    public SealEnvironment getEnvironment() {
        return environment;
    }

    public boolean isTwoSided() {
        return twoSided;
    }

    public boolean isValidityCheckEnabled() {
        return validityCheckEnabled;
    }

    public static class Builder {
        /**
         * appKey and appSecret get no default and stay null unless set.
         */
        String appKey;
        String appSecret;
        Context context;
        /**
         * Boxed so that null can mean not set.
         */
        Boolean debug;
        SealEnvironment environment;

        public Builder(Context context) {
            // Keeps the application context rather than the one given; a null context throws here.
            this.context = context.getApplicationContext();

        }

        private void applyDefaults() {
            if (debug == null) {
                debug = false;
            }
            if (environment == null) {
                environment = SealEnvironment.official;
            }

        }

        public TESealConfig.Builder setEnvironment(SealEnvironment environment) {
            this.environment = environment;
            return this;
        }

        public TESealConfig.Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public TESealConfig build() {
            applyDefaults();
            return new TESealConfig(this);
        }

        public Builder setAppSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

    }
}
