/*
 * Request bean for the ConfigureService/getSettings path, carrying a platform code, a session id,
 * a user id and a map from string keys to string arrays. The fields are boxed Integer and Long, so
 * each stays null until set, unlike the primitive uid of the quick-pay request beans.
 */
package com.baidu.ecom.paymodule.quickpay.net;

import com.baidu.ecom.paymodule.net.IDrRequest;

import java.util.Map;

public class GetSettingsRequest implements IDrRequest {
    public static final String PATH="ConfigureService/getSettings";
    private Integer platform;
    private String sessionId;
    private Map<String, String[]> settings;
    private Long userid;
    
    public Integer getPlatform() {
        return platform;
    }
    public String getSessionId() {
        return sessionId;
    }
    public Map<String, String[]> getSettings() {
        return settings;
    }
    public Long getUserid() {
        return userid;
    }
    public void setPlatform(Integer platform) {
        this.platform = platform;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public void setSettings(Map<String, String[]> settings) {
        this.settings = settings;
    }
    public void setUserid(Long userid) {
        this.userid = userid;
    }

    
}
