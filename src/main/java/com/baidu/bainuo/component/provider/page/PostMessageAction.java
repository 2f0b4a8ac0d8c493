/*
 * Sets the hosting activity's result to RESULT_OK, with the call's params serialized as JSON in
 * the "_result" extra, so the activity that started it for a result gets the data when it
 * finishes. A bad container state or null params only logs, shows a toast in debug builds, and
 * returns, and the callback is never called.
 */
package com.baidu.bainuo.component.provider.page;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.utils.LifecycleChecker;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

/**
 * 传数据到本地Activity
 */
public class PostMessageAction extends BaseAction {
    @Override
    public void doAction(HybridContainer container, JSONObject params,
                         AsyncCallback callback, Component component, String type) {
        if (!container.checkLifecycle()){
            Log.d(PostMessageAction.class.getSimpleName(), "context error");
            if (DcpsEnv.isDebug()){
                Toast.makeText(container.getActivityContext(),"context error",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (params==null){
            Log.d(PostMessageAction.class.getSimpleName(), "args is null");
            if (DcpsEnv.isDebug()){
                Toast.makeText(container.getActivityContext(),"args is null",Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The container's own lifecycle check above and this check on its activity are separate;
        // either one failing ends the call without setting a result.
        Activity mContext = container.getActivityContext();//拿到該容器的activity
        if (!LifecycleChecker.checkLifecycle(mContext)) {
            return;
        }
        Intent result = new Intent();
        // setResult replaces any earlier result, so only the last message posted before the
        // activity finishes is delivered.
        result.putExtra("_result",params.toString());
        mContext.setResult(Activity.RESULT_OK, result);
    }

    @Override
    public boolean needStatRunloop() {
        return true;
    }
}
