/*
 * Lets many containers listen for city changes through one global registration of the real
 * city-change action. The constructor registers a location config listener and calls the real
 * action once with a proxy callback; each time that proxy fires, it adds the listener again and
 * requests a location through the bridge. When the location config changes to a different selected
 * city code, the listener builds a cityCode/cityName result and callback() passes it to every
 * callback stored per container in callbackMap. doAction only records page callbacks and drops a
 * container's list when that container is destroyed.
 */
package com.baidu.bainuo.component.provider.page;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.config.LocalConfigChangedListener;
import com.baidu.bainuo.component.context.HybridBridgeCallNative;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.service.ServiceManager;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 城市切换代理类
 */
public class  OnCityChangedActionProxy extends BaseAction{

    /**
     * The wrapped action gets exactly one doAction call, from the constructor with null container
     * and params, and its needStatRunloop answer is passed through.
     */
    private BaseAction  action; // 原来的action

    /**
     * Each doAction call appends its callback to the list for its container, so a container that
     * registers twice is called back twice for one change.
     */
    WeakHashMap<HybridContainer,ArrayList<AsyncCallback>> callbackMap; // key为容器，value为容器下注册的所有ananony监听器

    LocalConfigChangedListener listener; // 城市切换监听器，城市变化时回调所有容器下注册的回调

    private AsyncCallback callbackProxy;    // 原action的回调代理，回调时重新注册监听器并获取定位

	public OnCityChangedActionProxy(BaseAction realAction){
        action = realAction;
        callbackMap = new WeakHashMap<HybridContainer, ArrayList<AsyncCallback>>();
        listener = new LocalConfigChangedListener(){
            @Override
            public void onDataChanged(String key,Object oldValue,Object newValue){
        // 对比城市是否变化
            	if(oldValue!=null&&newValue!=null){
            		if(oldValue instanceof DcpsLocation&&newValue instanceof DcpsLocation){
            			DcpsLocation oldLoation = (DcpsLocation) oldValue;
            			DcpsLocation newLocation = (DcpsLocation) newValue;
            			// Only a change of selected city code is delivered; a null old or new
            			// value, a non-DcpsLocation value, or a change in other location fields is
            			// ignored.
            			if(oldLoation.getSelectCityCode()!=newLocation.getSelectCityCode()){
            				JSONObject cityJson = new JSONObject();
            				try {
                                cityJson.put("cityCode", newLocation.getSelectCityCode());
                                cityJson.put("cityName", newLocation.getSelectCityName());
                                callback(NativeResponse.success(cityJson));
                            } catch (Exception e) {
                                // If building the JSON throws, every registered callback gets
                                // failure 60018 instead of the city result.
                                callback(NativeResponse.fail(60018L, "create cityjson fail"));
                                e.printStackTrace();
                            }
            			}
            		}
            	}

            }
        };

        callbackProxy =  new AsyncCallback(){

            @Override
            public void callback(NativeResponse response) {
                // Runs whenever the real action reports: the listener is added again, then
                // getLocation is called on the location bridge with no container, and a failure
                // there is only logged.
                ServiceManager.instance().configService().addLocalConfigChangedListener("location",listener);
                try {
                    HybridBridgeCallNative.callNative(null,"location","getLocation",null,null,null,true);
                } catch (Exception e) {
                    Log.e(getClass().getSimpleName(), String.valueOf(e.getMessage()));
                }
            }
            
        };
        
        ServiceManager.instance().configService().addLocalConfigChangedListener("location",listener);

        // Responses from the real action reach only callbackProxy, never a page callback; pages
        // are served by callback() through the listener.
        action.doAction(null,null,callbackProxy,null,null);//原生注册监听,全局注册
    }

    final void callback(NativeResponse response){
        try{
            // All containers' lists are walked in one try block, so an exception from one callback
            // skips the callbacks left for that change.
            if(callbackMap!=null &&callbackMap.size()>0){
                Iterator<Map.Entry<HybridContainer, ArrayList<AsyncCallback>>> iterator = callbackMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<HybridContainer, ArrayList<AsyncCallback>> entry = iterator.next();
                    if(entry!=null&&entry.getValue()!=null&&entry.getValue().size()>0){
                        for (AsyncCallback asyncCallback : entry.getValue()) {
                            asyncCallback.callback(response);
                        }

                    }
                }
           // 每个容器下单独调用回调。
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void doAction(HybridContainer mContainer, JSONObject params,final AsyncCallback callback, Component component,
            String type) {
        // The listener is removed and added again so that it is registered after this call
        // whatever happened to it before.
        ServiceManager.instance().configService().removeLocalConfigListener("location", listener);
        ServiceManager.instance().configService().addLocalConfigChangedListener("location", listener);
       
        final HybridContainer container = mContainer;

        // A null container is accepted as a key; its callbacks share one list that is never
        // removed, because no lifecycle listener can be attached to it.
        ArrayList<AsyncCallback> asyncCallbacks = callbackMap.get(container);
        if(asyncCallbacks==null){
            asyncCallbacks = new ArrayList<AsyncCallback>();
            callbackMap.put(container, asyncCallbacks);
            if(container!=null){
                final WeakReference reference = new WeakReference(container);
                // When the container is destroyed its whole callback list is dropped, and its page
                // stops receiving city changes.
                container.registerLifeCycleListener(new HybridContainer.DefaultLifeCycleListener(){
                    @Override
                    public void onDestroy() {
                        HybridContainer container = (HybridContainer)reference.get();
                        if(reference!=null){
                            callbackMap.remove(container);
                        }
                    }
                });
            }
        }
        asyncCallbacks.add(callback);
        
    }

    @Override
    public boolean needStatRunloop() {
        return action.needStatRunloop();
    }

}
