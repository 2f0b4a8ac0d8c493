/*
 * Holds release and auto-message settings for the reception system, built through the nested
 * Builder. The Builder copies only the release flag and the delay; autoSendBye and autoSendLogout
 * have no setter there, so they stay false in built configs.
 */
package com.baidu.newbridge.open;

/**
 * <p>新接待系统的配置</p>
 *
 */
public class BridgeConfig {

    /** 自动释放接待资源 */
    private boolean isAutoRelease;

    /** 延迟释放 */
    private long delayRelease;

    /** 是否自动发送 bye */
    private boolean autoSendBye = false;

    /** 是否自动发送 logout */
    private boolean autoSendLogout = false;

    public long getDelayRelease() {
        return delayRelease;
    }

    public boolean isAutoRelease() {
        return isAutoRelease;
    }

    public boolean isAutoSendBye() {
        return autoSendBye;
    }

    public boolean isAutoSendLogout() {
        return autoSendLogout;
    }

    public static class Builder {

        private boolean isAutoRelease;
        private long delayRelease;

        public Builder setAutoRelease(boolean isAutoRelease) {
            this.isAutoRelease = isAutoRelease;
            return this;
        }

        /**
         * Stored unchanged as delayRelease, with no unit conversion or range check, so zero or
         * negative values pass through.
         */
        public Builder setReleaseTimeout(long delayRelease) {
            this.delayRelease = delayRelease;
            return this;
        }

        public BridgeConfig build() {
            BridgeConfig config = new BridgeConfig();
            config.delayRelease = this.delayRelease;
            config.isAutoRelease = this.isAutoRelease;
            return config;
        }
    }

}
