/*
 * Runs in the main process and serves component config to child processes over the action bridge.
 * The anonymous BasicActionService sends each incoming call to doRequest. doRequest switches on
 * the action code, reads or refreshes the inherited config state, and returns the answer encoded
 * by ObjectParser. A local value change reported by a child is stored here, passed to this
 * process's listeners, then sent on to the other processes. Refresh results are pushed to children
 * on the thread pool with codes 5 and 6.
 */
package com.baidu.bainuo.component.servicebridge.service.compconfig;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.EnvType;
import com.baidu.bainuo.component.config.CompConfigServiceImpl;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.servicebridge.action.ActionService;
import com.baidu.bainuo.component.servicebridge.action.BasicActionService;
import com.baidu.bainuo.component.servicebridge.action.CallbackFilter;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;
import com.baidu.bainuo.component.utils.ThreadPool;
import com.baidu.tuan.core.dataservice.mapi.MApiService;
import com.baidu.tuan.core.util.Log;

import java.util.ArrayList;

import com.google.gson.JsonObject;

class MajorCompConfigService extends CompConfigServiceImpl {

    public static final String TAG = "MajorCompConfigTransferService";
    /**
     * Action Service
     */
    BasicActionService actionService = new BasicActionService(this,
            Constants.SERVICE_NAME) {

        @Override
        public byte[] callWithToken(String token, int actionCode, byte[] param) {
            return doRequest(token, actionCode, param);
        }
    };

    MajorCompConfigService(Context context, MApiService service, EnvType domain) {
        super(context, service, domain);
    }

    /**
     * Service请求处理函数
     */
    protected byte[] doRequest(String token, int actionCode, byte[] param) {
        // Stays null for code 3, for code 107, for bad 107 parameters and for unknown codes, so
        // the caller gets a null reply in those cases.
        byte[] ret = null;
        Log.d(TAG, "Get request actionCode " + actionCode + " param " + param);
        switch (actionCode) {
            case 2: {
                ret = ObjectParser.toBytes(isValided());
                break;
            }

            case 3: {
                // The boolean is decoded from param with false as the fallback, and no reply
                // payload is produced.
                refresh(ObjectParser.toBoolean(param, false));
                break;
            }

            case 4: {
                ret = ObjectParser.toBytes(refreshSync());
                break;
            }

            case 8: {
                ret = ObjectParser.toBytes(refreshing);
                break;
            }

            case 1: {
                // Example: configStr is null, so root() is called. If configStr is still empty
                // afterwards, tmp becomes root()'s JSON text. Otherwise tmp stays null and the
                // next check takes the configStr that is now set.
                String tmp = this.configStr;
                if (TextUtils.isEmpty(tmp)) {
                    JsonObject js = root();
                    if (TextUtils.isEmpty(this.configStr)) {
                        tmp = js.toString();
                    }
                }

                if (tmp == null) {
                    tmp = this.configStr;
                }

                /*
                 *  要求返回的配置信息不能为空或null
                 */
                if (tmp == null || tmp.isEmpty()) {
                    tmp = " ";
                }
                Log.d(TAG, "request configstr " + tmp);
                ret = ObjectParser.toBytes(tmp);
                break;
            }

            case Constants.ACTION_CODE_UPDATE_LOCAL_VALUE: {
                // Expects four elements: originating process name, key, old value and new value.
                // Any other length, or a null result, is logged and answered with null.
                Object[] param1 = (Object[]) ObjectParser.readValue(param);

                if (param1 == null || param1.length != 4) {
                    Log.w(TAG, "ACTION_CODE_UPDATE_LOCAL_VALUE param not match!");
                    ret = null;
                    break;
                }

                String processName = (String) param1[0];
                String key = (String) param1[1];
                Object oldValue = param1[2];
                Object newValue = param1[3];

                onRemoteValueChanged(processName, key, oldValue, newValue);
                break;
            }

            case Constants.ACTION_CODE_GET_ALL_LOCAL_VALUE: {
                // Sends the whole local map; child services read this reply in their constructor
                // to fill their own copy.
                ret = ObjectParser.writeValue(getAllLocalValue());
                break;
            }

            default:
                Log.w(TAG, "Not support action " + actionCode);
                break;
        }

        return ret;
    }

    public ActionService getActionService() {
        return actionService;
    }

    /**
     * Stores newValue, notifies this process's listeners for the key, then sends key, old value
     * and new value as a three-element array to every process except the one named by processName.
     */
    public void onRemoteValueChanged(final String processName, String key,
                                     final Object oldValue, final Object newValue) {
        Log.d(TAG, "onRemoteValueChanged key " + key + " oldValue " + oldValue
                + " newValue " + newValue);


        // Listeners are copied into a fresh list first, so a listener that adds or removes
        // listeners inside onDataChanged does not disturb the loop below.
        ArrayList<LocalConfigChangedListener> list = new ArrayList<LocalConfigChangedListener>();
        localConfigMap.put(key, newValue);

        ArrayList<LocalConfigChangedListener> _list = localListenerMap
                .get(key);
        if (_list != null) {
            list.addAll(_list);
        }


        for (LocalConfigChangedListener l : list) {
            if (l != null) {
                l.onDataChanged(key, oldValue, newValue);
            }
        }

        // 通知其它子进程
        Object[] param = new Object[3];
        param[0] = key;
        param[1] = oldValue;
        param[2] = newValue;
        actionService.callRemote(Constants.ACTION_CODE_UPDATE_LOCAL_VALUE,
                ObjectParser.writeValue(param), new CallbackFilter() {
                    @Override
                    public boolean supportProcess(String serviceName, String targetProcess) {
                        // Skips the process that reported the change, so the update is not sent
                        // back to where it came from.
                        return !targetProcess.equals(processName);
                    }

                });
    }

    @Override
    protected void onRequestConfigFailed() {
        // Posted to ThreadPool so the cross-process call does not run on the thread that reported
        // the failure; code 6 carries no payload.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                actionService
                        .callRemote(6);
            }
        });
    }

    @Override
    protected void onRequestConfigFinish(final boolean isUpdated,
                                         final JsonObject root) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Code 5 carries the new root as JSON text, or null when root is null; isUpdated
                // is not sent.
                actionService.callRemote(
                        5,
                        root == null ? null
                                : ObjectParser.toBytes(root.toString()));
            }
        });
    }

    @Override
    public void updateLocalValue(String key, Object oldValue, Object newValue) {
        Log.d(TAG, "updateLocalValue key " + key + " oldValue " + oldValue
                + " newValue " + newValue);
        super.updateLocalValue(key, oldValue, newValue);
    }
}
