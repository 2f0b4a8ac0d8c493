/*
 * Holds process-wide HTTP settings in one lazily created instance, reached through getInstance():
 * two identifier strings and an OkHttp switch. Callers set and read them directly; the strings
 * stay null until set.
 */
package com.baidu.tuan.core.dataservice;

public class HttpServiceConfig {

    private static HttpServiceConfig sInstance;
    private String brotliSid;
    private String netLibSid;
    /**
     * Stays false until setUseOkHttp(true) is called.
     */
    private boolean useOkHttp = false;

    private HttpServiceConfig() {

    }

    public static HttpServiceConfig getInstance() {

        if (sInstance == null) {
            synchronized (HttpServiceConfig.class) {
                // Checked again under the class lock so that two threads passing the first check
                // together create only one instance.
                if (sInstance == null) {
                    sInstance = new HttpServiceConfig();
                }
            }
        }
        return sInstance;
    }

    public String getBrotliSid() {
        return brotliSid;
    }

    public String getNetLibSid() {
        return netLibSid;
    }

    public void setBrotliSid(String brotliSid) {
        this.brotliSid = brotliSid;
    }

    public void setNetLibSid(String netLibSid) {
        this.netLibSid = netLibSid;
    }

    public void setUseOkHttp(boolean useOkHttp) {
        this.useOkHttp = useOkHttp;
    }

    public boolean useOkHttp() {
        return this.useOkHttp;
    }
}
