/*
 * Persistent SDK settings: server address parts, app credentials and the current VerifyState,
 * which is serialized together with this object when save is called.
 */
package cn.talreno.esign.tsignlivenesssdk.bean;

import cn.talreno.network.config.ServerConfig;

public class SdkConfig extends PersistentBean {
    String port = "8080";
    String host = "api.example";
    String ip = "203.0.113.10";
    String httpPort = "80";
    String appKey;
    String appSecret;
    VerifyState verifyState = new VerifyState();

    /**
     * Built from host and port as they stand at construction, so later setHost or setPort calls do
     * not change this ServerConfig.
     */
    private ServerConfig networkConfig = new ServerConfig(host, port);

    public VerifyState getVerifyState() {
        return verifyState;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * The ids are assigned before parsing, so they stay updated even when status fails. For
     * example, "3" gives status 3, while "abc" or null gives -1.
     */
    public void updateState(String status, String serviceId, String evidenceId) {
        try {
            verifyState.evidenceId = evidenceId;
            verifyState.serviceId = serviceId;
            verifyState.status = Integer.parseInt(status);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            verifyState.status = -1;
        }

    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHttpPort() {
        return httpPort;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getIp() {
        return ip;
    }

    public void setHttpPort(String httpPort) {
        this.httpPort = httpPort;
    }

    @Override
    public void save() {
        super.save();
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public ServerConfig getNetworkConfig() {
        return networkConfig;
    }
}
