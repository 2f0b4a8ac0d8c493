/*
 * Static forwarders to the two callNative overloads of the HybridBridge instance, passing every
 * argument through unchanged and propagating its checked exceptions.
 */
package com.baidu.bainuo.component.context;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.provider.ActionNotExistException;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.security.ActionPermissionsException;
import com.baidu.bainuo.component.security.VersionNotFoundException;
import com.baidu.bainuo.component.utils.NoProguard;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridBridgeCallNative implements NoProguard {

	public static NativeResponse callNative(HybridContainer container, 
			String service, String action, JSONObject jo, Component component, String curCompPage, boolean isSync) 
					throws VersionNotFoundException, ActionPermissionsException, ActionNotExistException, JSONException{
		// Throws NullPointerException if HybridBridge.init has not run, because instance() is
		// still null.
		return HybridBridge.instance().callNative(container, service, action, jo, component, curCompPage, isSync);
	}
	
	/**
	 * 封装过的api
	 */
	public static NativeResponse callNative(HybridContainer container, 
			String method, JSONObject jsonObject, Component component, String curCompPage) 
					throws VersionNotFoundException, ActionPermissionsException, ActionNotExistException, JSONException{
		// The bridge parses method into service, action and the sync flag, so callers pass only
		// the raw request.
		return HybridBridge.instance().callNative(container, method, jsonObject, component, curCompPage);
	}
		
}
