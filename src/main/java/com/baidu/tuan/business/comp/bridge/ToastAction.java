/*
 * Shows a toast from the hybrid page with the given text, duration and position, and never calls
 * back.
 */
package com.baidu.tuan.business.comp.bridge;

import android.widget.Toast;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.tuan.business.common.util.ToastUtils;

import org.json.JSONObject;

/**
 * position ：0底部，1居中，2顶部
 */

public class ToastAction extends CallbackAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        // If the lifecycle check fails, the toast is skipped.
        if(!container.checkLifecycle()){
            return;
        }
        String text = args.optString("text");
        // A missing duration defaults to Toast.LENGTH_SHORT; any other value is passed through
        // unchanged.
        int duration = args.optInt("duration", Toast.LENGTH_SHORT);
        int position = args.optInt("position", 0);
        // Position 0, which is the default, shows at the bottom, 1 at the center and 2 at the top.
        // Any other value shows nothing.
        if(position == 0){
            ToastUtils.showBottomToastContextDuration(container.getActivityContext(), text, duration);
        }else if(position == 1){
            ToastUtils.showCenterToastContextDuration(container.getActivityContext(), text, duration);
        }else if(position == 2){
            ToastUtils.showTopToastContextDuration(container.getActivityContext(), text, duration);
        }
    }
}
