package com.baidu.ultranet.engine.cronet.util;

/**
 * Buffer sizes in bytes: 32 KiB for transfer and cronet reads, 16 KiB for IPC bodies.
 */
public class RemoteConfig {
    // IPC 响应内容流的缓存区域大小
    public static final int TRANSFER_BUFFER_SIZE = 1024 * 32;
    // cronet 响应读取缓存区域大小
    public static final int CRONET_RESP_BUFFER_SIZE = 1024 * 32;
    // IPC 消息体的最小缓存区域（响应）
    public static final int MIN_STREAM_SIZE = 1024 * 16;
    // IPC 消息体的最大长度(请求 + 响应)
    public static final int BODY_IPC_BUFFER_SIZE = 1024 * 16;

}
