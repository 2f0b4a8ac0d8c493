/*
 * Network connection categories; toString returns a short label such as "2G" or "wifi" instead of
 * the constant name.
 */
package com.baidu.tuan.business.common.network;

public enum NetworkType {

    /**
     * 网络不可用
     */
    NOT_AVAILABLE("Not Available"),

    /**
     * 2G网络
     */
    SECOND_GENERATION("2G"),

    /**
     * 3G网络
     */
    THIRD_GENERATION("3G"),

    /**
     * WIFI网络
     */
    WIFI("wifi"),

    /**
     * 4G网络
     */
    FOURTH_GENERATION("4G");

    private String mName;

    NetworkType(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
