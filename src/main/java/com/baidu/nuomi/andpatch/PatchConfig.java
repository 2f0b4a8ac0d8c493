/*
 * Plain holder for patch loading options. It is filled either through the constructor or by
 * PatchConfigBuilder, whose setters chain and whose build() copies the flags into a new
 * PatchConfig.
 */
package com.baidu.nuomi.andpatch;

import java.io.File;

/**
 * Patch Config
 *
 */
public class PatchConfig implements NoProguard {

    public boolean debug;
    public PatchItem[] patches;
    public boolean verifyVersionName;
    public boolean verifyVersionCode;
    public boolean verifyPackageName;

    /**
     * patches may be null; PatchManager.init stops before loading anything in that case.
     */
    public PatchConfig(boolean debug, PatchItem... patches) {
        this.debug = debug;
        this.patches = patches;
    }

    public static PatchConfigBuilder newBuilder() {
        return new PatchConfigBuilder();
    }

    /**
     * One patch to load at init. PatchManager.init stops at the first item with an empty version,
     * so that item and every later item are skipped.
     */
    public static class PatchItem implements NoProguard {
        public String name;
        public String version;
        public File file;
    }

    /**
     * builder for patch's config
     *
     */
    public static class PatchConfigBuilder implements NoProguard {

        /* default no debug */
        private boolean debug;
        /**
         * No builder method sets patches or verifyPackageName, so build() always passes null
         * patches and false for verifyPackageName.
         */
        private PatchItem[] patches;
        /* default no verify */
        private boolean verifyVersionName;
        private boolean verifyVersionCode;
        private boolean verifyPackageName;

        private PatchConfigBuilder() {
        }

        /**
         * set debug
         *
         * @param debug
         *            default is false
         * @return
         */
        public PatchConfigBuilder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * set whether verify versionName
         *
         * @param verifyVersionName
         *            default is false
         * @return
         */
        public PatchConfigBuilder verifyVersionName(boolean verifyVersionName) {
            this.verifyVersionName = verifyVersionName;
            return this;
        }

        /**
         * set whether verify versionCode
         *
         * @param verifyVersionCode
         *            default is false
         * @return
         */
        public PatchConfigBuilder verifyVersionCode(boolean verifyVersionCode) {
            this.verifyVersionCode = verifyVersionCode;
            return this;
        }

        /**
         * Each call creates a new PatchConfig, so one builder can produce several separate
         * configs.
         */
        public PatchConfig build() {
            PatchConfig config = new PatchConfig(debug, patches);
            config.verifyPackageName = verifyPackageName;
            config.verifyVersionName = verifyVersionName;
            config.verifyVersionCode = verifyVersionCode;

            return config;
        }
    }
}
