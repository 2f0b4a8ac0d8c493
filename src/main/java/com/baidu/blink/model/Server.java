/*
 * Holds one server address and port. toString serialises the object to JSON with Gson, and write
 * copies both values into a ConnectConfig.
 */
package com.baidu.blink.model;

import com.baidu.blink.utils.ConnectConfig;
import com.google.gson.Gson;

/**
 * @Description 与服务器连接涉及的IP相关类
 */
public class Server {

    private String serverIp;
    private int port;

    public int getPort() {
        return port;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public void write(ConnectConfig config) {
        // When serverIp is null or empty, the config keeps its previous address and port; the port
        // is only ever written together with the address.
        if (serverIp != null && serverIp.length() > 0) {
            config.setServerIp(serverIp);
            config.setServerPort(port);
        }
    }
}
