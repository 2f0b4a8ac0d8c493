/*
 * Turns the title bar's home/back button on or off from the boolean "bShow", but only after
 * checking that the container's activity is still usable.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.os.Build;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import org.json.JSONObject;

/**
 * 
 * method: toggleBtnBack  标题左侧按钮的返回标识
 *
 */
public class ToggleBtnBackAction extends BaseAction{
    /**
     * Returns false for a null, finishing or restricted activity. From API 17 it also returns
     * false for a destroyed one; isDestroyed only exists from that level, hence the version guard.
     */
    private boolean checkActivity(Activity activity){
        if(activity == null || activity.isFinishing() || activity.isRestricted()){
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
            if(activity.isDestroyed()){
                return false;
            }
        }
        return true;
    }
    @Override
    public NativeResponse doActionSync(final HybridContainer container, JSONObject args, Component comp, String actualType){
        // A missing or non-boolean "bShow" reads as false, which hides the button.
        boolean isShow= args.optBoolean("bShow");
        NativeResponse response = null;
        if ( !checkActivity(container.getActivityContext())) {
            response = NativeResponse.fail();
            return response;
        }
        // Enabling sets display-as-up before enabling the home button; disabling runs the two
        // calls in the reverse order.
        if(isShow){
            container.getTitleView().setDisplayHomeAsUpEnabled(true);
            container.getTitleView().setHomeButtonEnable(true);
        }else{
            container.getTitleView().setHomeButtonEnable(false);
            container.getTitleView().setDisplayHomeAsUpEnabled(false);
        }
        response = NativeResponse.success();
        return response;
    }
    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
