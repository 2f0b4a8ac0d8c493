/*
 * Locks the container's activity to landscape when "status" is true and to portrait otherwise.
 * Null data or a null container changes nothing and still returns success.
 */
package com.baidu.bainuo.component.provider.device;

import android.content.pm.ActivityInfo;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

public class SetScreenRotate extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject data, Component comp, String action) {
    	
    	if(data!=null){
    		// optBoolean gives false when "status" is absent or not readable as a boolean, so the
    		// default is portrait.
    		if(data.optBoolean("status")){
    			if(context!=null)
    				context.getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    		}else{
    			if(context!=null)
    				context.getActivityContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    			}
    	}
    	return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
