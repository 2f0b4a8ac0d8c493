/*
 * Lists the server environments, each with a base host, a derived https host and a component
 * configuration path; getHost chooses between the two hosts at call time.
 */
package com.baidu.bainuo.component.common;

/**
 * dcps 环境类型枚举
 *
 */
public enum EnvType {
    ONLINE("http://api.example"),
    PREVIEW("http://api-test.example"),
    QA("http://api.example", "/openplatform/env/editionapi");

    EnvType(String host) {
        this.host = host;
        httpsHost = host.replace("http://", "https://");
        configPath = "/dcpsserver/common/compconfig";
    }

    EnvType(String host, String configPath) {
        this.host = host;
        httpsHost = host.replace("http://", "https://");
        this.configPath = configPath;
    }

    private String host;
    private String httpsHost;
    private String configPath;

    public String getConfigPath() {
        return configPath;
    }


    public String getHost() {
        // The system property "dcps.host" may point the component stack at another server.
        return System.getProperty("dcps.host", DcpsEnv.isHttpsEnabled() ? httpsHost : host);
    }
}
