/*
 * Base ActionService that holds a bound object and a service name, and turns convenience calls
 * into ActionServiceBridge requests keyed by that name. Subclasses implement callWithToken to
 * answer incoming actions, and call forwards there with a null token. The async variants run the
 * same synchronous bridge calls on ThreadPool and discard the result.
 */
package com.baidu.bainuo.component.servicebridge.action;

import com.baidu.bainuo.component.utils.ThreadPool;

/**
 * Action服务基础实现
 */
public abstract class BasicActionService implements ActionService {
    /**
     * The key under which every outgoing request from this service is routed by the bridge.
     */
    final String serviceName;
    private final Object bindService;

    public BasicActionService(Object bindService, String serviceName) {
        this.bindService = bindService;
        this.serviceName = serviceName;
    }

    @Override
    public Object getBindService() {
        return bindService;
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public byte[] call(int actionCode, byte[] messageData) {
        // A plain call is a token call with a null token, so subclasses handle both cases in
        // callWithToken.
        return callWithToken(null, actionCode, messageData);
    }

    @Override
    public abstract byte[] callWithToken(String token, int actionCode, byte[] messageData);

    /* 跨服务同步调用, 不携带数据 */
    public byte[] callRemote(int action) {
        return ActionServiceBridge.getInstance().callRemote(this, action, null);
    }

    /* 跨服务同步调用, 携带数据 */
    public byte[] callRemote(int action, byte[] data) {
        return ActionServiceBridge.getInstance().callRemote(this, action, data);
    }

    /* 跨服务同步调用, 携带过滤器 */
    public byte[] callRemote(int action, byte[] data, CallbackFilter filter) {
        return ActionServiceBridge.getInstance().callRemote(this, action, data, filter);
    }

    /* 调用跨服务异步调用, 没有返回结果 */
    public void callRemoteAsync(final int action, final byte[] data) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Uses the name-based bridge overload, and the reply bytes are dropped.
                ActionServiceBridge.getInstance().callRemote(serviceName, action, data);
            }
        });
    }

    /* 携带Serializable数据的远程同步调用, 返回结果 */
    @Override
    public Object callRemoteW(int action, Object data) {
        return ActionServiceBridge.getInstance().callRemoteW(this, action, data);
    }

    /* 携带Serializable数据的远程同步调用, 返回结果 */
    public Object callRemoteW(int action, Object... datas) {
        Object result = null;
        // datas is null only when a null array is passed explicitly; it is then forwarded as a
        // null argument.
        if (datas == null) {
            result = ActionServiceBridge.getInstance().callRemoteW(this, action, null);
        } else if (datas.length == 1) {
            result = ActionServiceBridge.getInstance().callRemoteW(this, action, datas[0]);
        } else {
            // Two or more values are copied into a new Object[] and sent as one argument. For
            // example, callRemoteW(7, a, b) encodes Object[]{a, b}.
            Object[] parms = new Object[datas.length];
            for (int i = 0; i < datas.length; i++) {
                parms[i] = datas[i];
            }
            result = ActionServiceBridge.getInstance().callRemoteW(this, action, parms);
        }

        return result;
    }

    /* 携带Serializable的远程异步调用, 无返回结果 */
    public void callRemoteWAsync(final int action, final Object data) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // data is typed Object, so this call resolves to the single-argument overload.
                callRemoteW(action, data);
            }
        });
    }

    /* 携带Serializable的远程异步调用, 无返回结果 */
    public void callRemoteWAsync(final int action, final Object... data) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // data is an Object[], which selects the varargs overload because Object[] is more
                // specific than Object, so the same unwrap rules apply.
                callRemoteW(action, data);
            }
        });
    }

    /* 携带标识符的远程同步调用, 不携带数据 */
    public byte[] callRemoteWithToken(String token, int action) {
        return ActionServiceBridge.getInstance().callRemoteWithToken(this, token, action, null);
    }

    /* 携带标识符及数据的远程同步调用, 携带数据 */
    public byte[] callRemoteWithToken(String token, int action, byte[] data) {
        return ActionServiceBridge.getInstance().callRemoteWithToken(this, token, action, data);
    }
}
