/*
 * Carries the library's settings, read through getters: the engines to enable, an identifier,
 * cache mode and size, protocol and transport switches, and the details of an engine library
 * update. Only runInSandbox and spdyOrH2Enabled start as true. Every other flag starts false, the
 * numbers start at 0 and the references start at null.
 */
package com.baidu.ultranet;

import com.baidu.ultranet.engine.EngineType;

import java.util.List;

/**
 * Settings of the network library: which engines run, and how the Cronet engine service starts.
 * The defaults enable every engine in a sandboxed service with HTTP/2 and no library update.
 */
public class UltraNetConfig {
    /**
     * Null until set; enabledEngines() hands out this list itself, so changes a caller makes to it
     * show here.
     */
    private List<EngineType> enabledEngines;
    private String cuid;
    private int cacheMode;
    private int cacheMaxSize;
    /**
     * True by default; apart from spdyOrH2Enabled, every other flag in this class starts false.
     */
    private boolean runInSandbox = true;
    private boolean spdyOrH2Enabled = true;
    private boolean zeroRttEnabled;
    private boolean superPipeEnabled;
    private boolean threadBoostEnabled;
    private boolean certVerifyCacheEnabled;
    /**
     * Off by default; the update key, update version, library URL and library MD5 below stay null
     * unless set.
     */
    private boolean libUpdateEnabled;
    private String updateKey;
    private String updateVersion;
    private String latestSoLibUrl;
    private String latestSoLibMd5;

    /**
     * Null or empty enables every engine.
     */
    public List<EngineType> enabledEngines() {
        return enabledEngines;
    }

    public String getCuid() {
        return cuid;
    }

    public int getCacheMode() {
        return cacheMode;
    }

    public int getCacheMaxSize() {
        return cacheMaxSize;
    }

    public boolean isRunInSandbox() {
        return runInSandbox;
    }

    public boolean isSpdyOrH2Enabled() {
        return spdyOrH2Enabled;
    }

    public boolean isZeroRttEnabled() {
        return zeroRttEnabled;
    }

    public boolean isSuperPipeEnabled() {
        return superPipeEnabled;
    }

    public boolean isThreadBoostEnabled() {
        return threadBoostEnabled;
    }

    public boolean isCertVerifyCacheEnabled() {
        return certVerifyCacheEnabled;
    }

    public boolean isLibUpdateEnabled() {
        return libUpdateEnabled;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public String getUpdateVersion() {
        return updateVersion;
    }

    public String latestSoLibUrl() {
        return latestSoLibUrl;
    }

    public String latestSoLibMd5() {
        return latestSoLibMd5;
    }
}
