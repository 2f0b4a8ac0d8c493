package com.baidu.nuomispeech;

/**
 * 回调接口
 */

public interface EventListener {

    /**
     * 回调接口
     *
     * @param name 回调名字
     * @param params 回调参数
     * @param data 回调中的byte数组
     * @param offset 回调中的byte数组开始位置
     * @param length 回调中的byte数组长度
     */
    void onEvent(String name, String params, byte[] data, int offset, int length);
}
