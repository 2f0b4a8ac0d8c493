/*
 * Keeps one process-wide server IP and port, read and set through the single instance from
 * getInstance; they stay null and 0 until a caller sets them.
 */
package com.baidu.blink.utils;

/**
 * The chat server that the tunnel connects to.
 */
public class ConnectConfig {

    private static volatile ConnectConfig instance;

    private String serverIp;

    private int serverPort;

    public static ConnectConfig getInstance() {
        // Checked twice so only the first callers take the lock, while the volatile field makes
        // the finished object visible to other threads.
        if (instance == null) {
            synchronized (ConnectConfig.class) {
                if (instance == null) {
                    instance = new ConnectConfig();
                }
            }
        }
        return instance;
    }

    public String getServerAddress() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getServerPort() {
        return serverPort;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }
}
