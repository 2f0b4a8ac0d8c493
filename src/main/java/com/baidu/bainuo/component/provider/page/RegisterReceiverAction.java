/*
 * Lets a page listen for broadcasts by action name. Each call creates a receiver for the "name"
 * argument, registers it on the container's activity under a permission, and reports the "_params"
 * extra of every matching intent as JSON through the callback. Receivers sit in a static map keyed
 * by container and then by name, so registering a name again first unregisters the old receiver.
 * release, run from the container's destroy listener, unregisters all of a container's receivers,
 * and removeRegister drops a single one.
 */
package com.baidu.bainuo.component.provider.page;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.test.UnitTestAnnotation;
import com.baidu.tuan.core.util.Log;

import java.util.Map;

import org.json.JSONObject;

/**
 * 注册广播接收器ACTION
 */
public class RegisterReceiverAction extends BaseAction {
    final static String TAG = RegisterReceiverAction.class.getSimpleName();
    /**
     * Static, so a container's entries outlive the action instance and stay until release or
     * removeRegister takes them out.
     */
    private static Map<HybridContainer,Map<String,BroadcastReceiver>> mainMap = new ArrayMap<HybridContainer,Map<String,BroadcastReceiver>>();

    final void release(HybridContainer container){
        // The entry is removed before unregistering, so a later release for the same container
        // finds nothing and unregisters nothing a second time.
        Map<String,BroadcastReceiver> map = mainMap.remove(container);
        if (map != null){
            for(Map.Entry<String,BroadcastReceiver> entry:map.entrySet()){
                container.getActivityContext().unregisterReceiver(entry.getValue());
            }
        }
    }

    @UnitTestAnnotation(targetName="RegisterReceiverAction", checkField="mainMap", returnType="void")
    @Override
    public void doAction(final HybridContainer container, JSONObject params, final AsyncCallback callback,
                         Component component, String type) {
        final String name = params.optString("name");
        // An empty or missing name returns without any response to the callback.
        if (TextUtils.isEmpty(name)){
            Log.d(TAG, "name is null");
            if (DcpsEnv.isDebug()){
                Toast.makeText(container.getActivityContext(),"name is null",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        Map<String,BroadcastReceiver> map = mainMap.get(container);
        if (map == null){
            map = new ArrayMap<String, BroadcastReceiver>();
            mainMap.put(container,map);
        }else if (map.containsKey(name)){
            BroadcastReceiver receiver = map.remove(name);
            if (receiver != null){
                container.getActivityContext().unregisterReceiver(receiver);
            }
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(name)) {
                    String result = intent.getStringExtra("_params");
                    JSONObject json = null;
                    try {
                        // A missing or empty "_params" extra gives an empty JSON object, and text
                        // that cannot be parsed gives failure 50015.
                        if (!TextUtils.isEmpty(result)){
                            json = new JSONObject(result);
                        } else {
                            json = new JSONObject();
                        }
                        callback.callback(NativeResponse.success(json));
                    } catch (Exception e) {
                        Log.e(TAG, "getData failed",e);
                        callback.callback(NativeResponse.fail(50015L,"getData failed"));
                    }
                }
            }
        };
        map.put(name, receiver);
        IntentFilter filter = new IntentFilter();
        filter.addAction(name);
        // Only senders holding the given permission can reach this receiver, and the null handler
        // means onReceive runs on the main thread.
        container.getActivityContext().registerReceiver(receiver, filter, "com.nuomi.merchant.permission.BROADCAST", null);
        // A destroy listener is added on every call; the first one releases all of the container's
        // receivers, and later ones find no entry.
        container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener(){
            @Override
            public void onDestroy() {
                RegisterReceiverAction.this.release(container);
            }
        });
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
    /**
     * Returns true only when a receiver for that name existed and was unregistered; the
     * container's entry stays in mainMap even when its map becomes empty.
     */
    protected boolean removeRegister(HybridContainer container,String name){
        Map<String,BroadcastReceiver> map = mainMap.get(container);
        if(map!=null&&map.size()>0){
            BroadcastReceiver receiver = map.remove(name);
            if(receiver!=null){
                container.getActivityContext().unregisterReceiver(receiver);
                return true;
            }else{
                return false;
            }
        }
        return false;
    }

}
