// Stand-in for the Baidu location SDK's result listener.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);

    default void onConnectHotSpotMessage(String connectHotSpotMessage, int connectWifiMode) {
    }
}
