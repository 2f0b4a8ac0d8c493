/*
 * Push messaging API whose numbered comments give the usual order of use: set the message
 * callback, bind a user id or the device with API and secret keys, then unbind. Register and
 * status calls report back through a MessagePushListener, and setUseTestServer selects the test
 * server.
 */
package com.baidu.wolf.sdk.pubinter.push;

public interface CIPushAPI {

    /**
     * 1. 设置收到消息的回调
     * @param pushServiceCallBack
     */
    public void setMessageCallback(PushServiceCallBack<String> pushServiceCallBack);

    /**
     * 2. 绑定userid
     */
    public void registerUserId(String apiKey,String secretKey,long userId,String channelId,MessagePushListener messagePushListener);

    /**
     * 3. 绑定设备
     */
    public void registerDeviceId(String apiKey,String secretKey,MessagePushListener messagePushListener);

    /**
     * 4. 解绑userid
     */
    public void unregisterUserId() ;

    public void setUseTestServer(boolean isUseTestServer);

    /**
     * 5. 解绑设备
     */
    public void unregisterDeviceId();

    /**
     * 获取绑定状态
     */
    public void getRegisterStatus(MessagePushListener messagePushListener);
}
