package com.baidu.bainuo.component.servicebridge.action;

/**
 * Action服务接口定义
 */
public interface ActionService {

    /**
     * 获取绑定到服务端的服务(同进进程方法调用)
     */
    Object getBindService();

    /**
     * 获取服务名称
     */
    String getServiceName();

    /**
     * 请求服务
     *
     * @param actionCode  对应ActionServiceBridge中预定义好的int类型action
     * @param messageData 数据载荷, byte[]格式, 具体格式由调用方自己定义.
     * @return 返回byte[]数据
     */
    byte[] call(int actionCode, byte[] messageData);

    /**
     * 请求服务, 并关联一个token值, 用以管理同步或异步调用方法的回调参数绑定
     *
     * @param token       操作标识, 用以回调跨进程过来的异步消息
     * @param actionCode  对应ActionServiceBridge中预定义好的int类型action
     * @param messageData 数据载荷, byte[]格式, 具体格式由调用方自己定义. ActionServiceBridge不会去解析.
     * @return 返回byte[]形式的数据
     */
    byte[] callWithToken(String token, int actionCode, byte[] messageData);

    /**
     * 请求服务, 同步返回
     *
     * @param actionCode  对应ActionServiceBridge中预定义好的int类型action
     * @param messageData 数据载荷, 具体格式由调用方自己定义. ActionServiceBridge会对该对象进行一次跨进程"可能的"序列化反序列化处理
     * @return 可能是已经处理过的messageData, 也可能是一个全新的Object对象
     */
    Object callRemoteW(int actionCode, Object messageData);
}
