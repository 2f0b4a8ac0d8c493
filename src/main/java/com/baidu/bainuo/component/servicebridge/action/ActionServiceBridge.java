/*
 * Routes action calls between processes through a lazily created singleton. Construction registers
 * a major manager in the main process, or a minor manager in a component process, with
 * ServiceBridge under the name "ActionServiceBridge". Every call method looks that manager up
 * again by the same name. If it is absent, the method logs a warning and returns null; otherwise
 * it forwards the service name, action code, payload and optional token. The Object-typed variants
 * encode the argument with ObjectParser before forwarding and decode the returned bytes. The token
 * helpers build and split "process-subtoken" strings.
 */
package com.baidu.bainuo.component.servicebridge.action;

import android.support.v4.util.ArrayMap;
import android.util.Pair;

import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.bainuo.component.servicebridge.MajorService;
import com.baidu.bainuo.component.servicebridge.MajorServiceCreator;
import com.baidu.bainuo.component.servicebridge.MinorService;
import com.baidu.bainuo.component.servicebridge.MinorServiceCreator;
import com.baidu.bainuo.component.servicebridge.ServiceBridge;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

/**
 * 有关ServiceBridge的简单说明:
 * "跨进程消息桥"
 * 该部分主要解决多进程的问题.
 * 实现消息从子进程-->主进程的传输.以及消息从主进程-->子进程的回传功能.
 * <p/>
 * 各种说明:
 * 消息Action参数: Action参数主要说明了这个消息最终由哪一个服务接受, 如果错误则无法分发.
 */
public class ActionServiceBridge {
    /**
     * Created on the first getInstance call. Creating it registers the manager, so the first
     * caller's process decides which manager kind exists.
     */
    private static ActionServiceBridge sInstance = null;
    private static final String TAG = "ActionServiceBridge";

    /**
     * Synchronized so that concurrent first calls build only one instance, and the constructor's
     * registration runs once.
     */
    public static synchronized ActionServiceBridge getInstance() {
        if (sInstance == null) {
            sInstance = new ActionServiceBridge();
        }

        return sInstance;
    }

    /**
     * 如果是主进程, 则自动注册到Major Service中, 如果是组件进程, 则注册到Minor Service中
     */
    private ActionServiceBridge() {
        // The main-process check is tested first and the component-process check second. A process
        // that is neither registers nothing here.
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            /* 向Major Service注册一个Action Major Service */
            ServiceBridge.getInstance().registerMajorService("ActionServiceBridge", new MajorServiceCreator() {
                @Override
                public MajorService createMajorService() {
                    return new MajorActionServiceManager();
                }
            });

            ServiceBridge.getInstance().queryService("ActionServiceBridge"); //触发服务实例化
        } else if (ServiceBridge.getInstance().isRunningOnCompProcess()) {
            /* 向Minor Service注册一个Action Minor Service */
            ServiceBridge.getInstance().registerMinorService("ActionServiceBridge", new MinorServiceCreator() {
                @Override
                public MinorService createMinorService() {
                    return new MinorActionServiceManager();
                }
            });

            ServiceBridge.getInstance().queryService("ActionServiceBridge"); //触发服务实例化
        }
    }


    /**
     * Application, 主流程进程组件序号生成器
     */
    public static String getToken() {
        // Adds the wall-clock milliseconds and the nanosecond counter as longs and renders the sum
        // in decimal. No process name is included; mergeToken adds that.
        return String.valueOf(System.currentTimeMillis() + System.nanoTime());
    }

    /**
     * 将进程名与子token合并为一个token
     */
    public static String mergeToken(String subProcessName, String subToken) {
        // Example: mergeToken("comp", "123") gives "comp-123". splitToken reverses this only when
        // the process name itself contains no '-', because splitting uses the first dash.
        return subProcessName + "-" + subToken;
    }

    /**
     * 将token拆分为进程名与子token
     */
    public static Pair<String, String> splitToken(String token) {
        String processName;
        String subToken;
        // Null or empty input yields two empty strings rather than null, so callers can use both
        // halves without null checks.
        if (token == null || token.length() <= 0) {
            processName = "";
            token = "";
            return new Pair<>(processName, token);
        }

        // Splits at the first '-', so "comp-12-3" gives ("comp", "12-3"). A dash at index 0, or no
        // dash, means there is no process part: "-abc" gives ("", "-abc") and "abc" gives ("",
        // "abc").
        int pIndex = token.indexOf('-');
        if (pIndex <= 0) {
            processName = "";
            subToken = token;
        } else {
            processName = token.substring(0, pIndex);
            subToken = token.substring(pIndex + 1);
        }

        return new Pair<>(processName, subToken);
    }


    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService  服务定义接口
     * @param action         消息Action
     * @param messageData    消息参数Data
     * @param callbackFilter 回调过滤器
     * @return 主进程中必定返回空结果, 子进程中返回对应Result
     */
    public byte[] callRemote(ActionService actionService, int action, byte[] messageData, CallbackFilter callbackFilter) {
        // Only this overload carries a CallbackFilter, and only the main-process manager receives
        // it. In the main process the call is forwarded and null is returned; in other processes
        // the minor manager's bytes are returned.
        byte[] result = null;

        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            // The cast relies on the constructor having registered a MajorActionServiceManager
            // under this name in the main process.
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return result;
            }

            // The manager identifies the target by getServiceName, not by the ActionService object
            // itself.
            simp.callRemote(actionService.getServiceName(), action, messageData, callbackFilter);
        } else {
            // Every non-main process takes this branch and expects a MinorActionServiceManager,
            // which the constructor registers for component processes.
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return result;
            }

            result = simp.callRemote(actionService.getServiceName(), action, messageData);
        }

        return result;
    }

    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService 服务定义接口
     * @param action        消息Action
     * @param messageData   消息参数Data
     * @return 子进程中如果调用能够响应, 返回对应Result, 否则返回null
     */
    public byte[] callRemote(ActionService actionService, int action, byte[] messageData) {
        // Reduces the ActionService to its name so that both overloads share one forwarding path.
        return callRemote(actionService.getServiceName(), action, messageData);
    }

    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService 服务定义接口
     * @param action        消息Action
     * @param messageData   消息参数Data
     * @return 子进程中如果调用能够响应, 返回对应Result, 否则返回null
     */
    public byte[] callRemote(String actionService, int action, byte[] messageData) {
        // Routes like the filtered overload but without a filter. The main process forwards and
        // returns null, other processes return the minor manager's reply, and a missing manager
        // returns null after a warning.
        byte[] result = null;

        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return result;
            }

            simp.callRemote(actionService, action, messageData);
        } else {
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return result;
            }

            result = simp.callRemote(actionService, action, messageData);
        }

        return result;
    }

    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService       服务定义接口
     * @param action              消息Action
     * @param messageSerialParams 消息参数Data
     * @return 子进程中如果调用能够响应, 返回对应Result, 否则返回null
     */
    public Object callRemoteW(ActionService actionService, int action, Object messageSerialParams) {
        // The argument is encoded once, up front, and the same bytes go to whichever manager is
        // found.
        byte[] messageData = ObjectParser.writeValue(messageSerialParams);
        Object returnObj = null;

        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return returnObj;
            }

            // The main-process branch does not read a reply back, so the method returns null
            // there.
            simp.callRemote(actionService.getServiceName(), action, messageData);
        } else {
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return returnObj;
            }

            // Only the component branch decodes a reply, using the same ObjectParser format that
            // encoded the request.
            byte[] resultData = simp.callRemote(actionService.getServiceName(), action, messageData);
            returnObj = ObjectParser.readValue(resultData);
        }

        return returnObj;
    }

    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService 服务定义接口
     * @param token         标识这个消息发出之后, 如果再返回回来时, 自动找到自己的操作句柄
     *                      这个token会结合收到消息的服务的进程名称
     * @param action        消息Action
     * @param messageData   消息参数Data
     * @return 如果调用能够响应, 返回对应Result, 否则返回null
     */
    public byte[] callRemoteWithToken(ActionService actionService, String token, int action, byte[] messageData) {
        // Resolves the service to its name and shares the string-keyed token path.
        return callRemoteWithToken(actionService.getServiceName(), token, action, messageData);
    }

    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService 服务定义接口
     * @param token         标识这个消息发出之后, 如果再返回回来时, 自动找到自己的操作句柄
     *                      这个token会结合收到消息的服务的进程名称
     * @param action        消息Action
     * @param messageData   消息参数Data
     * @return 如果调用能够响应, 返回对应Result, 否则返回null
     */
    public byte[] callRemoteWithToken(String actionService, String token, int action, byte[] messageData) {

        // Unlike the tokenless overloads, both process kinds return the manager's reply here, so a
        // main-process caller can get a result when it supplies a token.
        byte[] result = null;

        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return result;
            }

            result = simp.callRemoteWithToken(actionService, token, action, messageData);
        } else {
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return result;
            }

            result = simp.callRemoteWithToken(actionService, token, action, messageData);
        }

        return result;
    }

    /**
     * 通用的Call Remote
     * 这个方法会产生的消息会被所有接受与这个message消息
     * 所以, 如果要尽可能减少对其他的进程造成影响, 必须对message有更好的筛选
     *
     * @param actionService      服务定义接口
     * @param token              标识这个消息发出之后, 如果再返回回来时, 自动找到自己的操作句柄
     *                           这个token会结合收到消息的服务的进程名称
     * @param action             消息Action
     * @param messageSerialParam 消息参数Data
     * @return 如果调用能够响应, 返回对应Result, 否则返回null
     */
    public Object callRemoteWithTokenW(ActionService actionService, String token, int action, Object messageSerialParam) {
        // Both branches decode the reply with ObjectParser. The result is null when a manager is
        // missing or when readValue returns null.
        byte[] messageData = ObjectParser.writeValue(messageSerialParam);
        Object result;

        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }

            byte[] resultData = simp.callRemoteWithToken(actionService.getServiceName(), token, action, messageData);
            result = ObjectParser.readValue(resultData);
        } else {
            //获取Minor Service
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return null;
            }

            byte[] resultData = simp.callRemoteWithToken(actionService.getServiceName(), token, action, messageData);
            result = ObjectParser.readValue(resultData);
        }

        return result;
    }

    /**
     * Reports the current process name as ServiceBridge knows it.
     */
    public String getProcessName() {
        return ServiceBridge.getInstance().getProcessName();
    }

    /**
     * 获取服务
     *
     * @param service
     */
    public Object getService(String service) {
        Object object = null;
        // 查询桥自身会导致递归调用, 记录统计并关闭多进程
        if (ServiceBridge.getInstance() != null && "ActionServiceBridge".equals(service)) {
            // The statistics event's params hold only the current process name, under the key
            // "process".
            Map<String, Object> params = new ArrayMap<>();
            params.put("process", ServiceBridge.getInstance().getProcessName());
            ServiceManager.instance().statisticsService().onEventNALog("MultiProcess", "stackOverFlow", "递归调用导致栈溢出", params);
            ServiceBridge.getInstance().setEnableMultiProcess(false);
            return object;
        }

        // Lookup is delegated to the manager this process registered, and null comes back if that
        // manager is missing.
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().
                    queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return object;
            }

            object = simp.getService(service);
        } else {
            //获取Minor Service
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().
                    queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return object;
            }
            object = simp.getService(service);
        }

        return object;
    }

    /**
     * 向ActionRequestService注册一个Service Loader
     *
     * @param service
     */
    public void registerService(String service, ActionServiceGetter actionServiceGetter) {
        // The getter is handed to the local manager of the current process kind. If there is no
        // manager, the getter is dropped apart from the warning.
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().
                    queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }

            simp.registerService(service, actionServiceGetter);
        } else {
            //获取Minor Service
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().
                    queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }
            simp.registerService(service, actionServiceGetter);
        }
    }

    /**
     * 从全局服务缓存中, 移除某个服务
     *
     * @param service
     */
    public void unregisterService(String service) {
        // Removal is handed to the manager of the current process kind. Without one, the method
        // returns after a warning.
        if (ServiceBridge.getInstance().isRunningOnMainProcess()) {
            MajorActionServiceManager simp = (MajorActionServiceManager) ServiceBridge.getInstance().
                    queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }

            simp.unregisterService(service);
        } else {
            //获取Minor Service
            MinorActionServiceManager simp = (MinorActionServiceManager) ServiceBridge.getInstance().
                    queryService("ActionServiceBridge");
            if (simp == null) {
                Log.w(TAG, "Cross Process Synchronization Turn Off! Abort!");
                return;
            }

            simp.unregisterService(service);
        }
    }
}
