/*
 * Reports the title bar and status bar heights to the page in density-independent pixels. doAction
 * reads the title view's pixel height, converts it with px2dip, and adds the status bar height
 * from getStatusBarHeight. isCommonBar lets type 1 callers get a zero title height when the
 * activity was opened through a "component" host URI. All three values go back in one success
 * object.
 */
package com.baidu.bainuo.component.provider.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取标题栏，状态栏高度
 *
 */
public class GetBarHeightAction extends BaseAction {
    /**
     * Returns the status bar height in dp, or 24 when there is no container or activity or when
     * the lookup throws.
     */
    private int getStatusBarHeight(HybridContainer container) {
        if (container == null) {
            return 24;
        }

        Activity activity = container.getActivityContext();
        if (activity != null) {
            Resources resources = activity.getResources();
            int height = 0;
            Class<?> c;
            try {
                // getIdentifier returns 0 when the framework dimension is not found; in that case
                // the value is read by reflection from the internal dimen class.
                if ((height = resources.getIdentifier("status_bar_height", "dimen", "android")) > 0) {
                    height = px2dip(container, resources.getDimensionPixelSize(height));
                } else {
                    c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    height = px2dip(container, resources.getDimensionPixelSize(x));
                }
                return height;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 24;
    }

    /**
     * 判断启动Uri的host是否为component
     */
    private boolean isCommonBar(HybridContainer container) {
        if (container == null) {
            return false;
        }

        Activity activity = container.getActivityContext();
        if (activity != null) {
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null && !TextUtils.isEmpty(uri.getHost()) && uri.getHost().equals("component")) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void doAction(HybridContainer container, JSONObject params, AsyncCallback callback, Component component,
                         String tag) {
        // Without a container or title view the call returns and the callback is never invoked.
        if (container == null || container.getTitleView() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        int type = params.optInt("type");
        try {
            int height = px2dip(container, container.getTitleView().getHeight());
            // 从多端传来的参数去处理
            if (type == 1 && isCommonBar(container)) {
                jsonObject.put("height", 0);
            } else {
                jsonObject.put("height", height);
            }

            // Below KITKAT (API 19) the status bar height is reported as 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                jsonObject.put("statusBarHeight", getStatusBarHeight(container));
            } else {
                jsonObject.put("statusBarHeight", 0);
            }
            // navigationBarHeight 和标题栏高度一致
            jsonObject.put("navigationBarHeight", height);
        } catch (JSONException e) {
            // A JSONException is printed, and whatever fields were already put are still sent back
            // as success.
            e.printStackTrace();
        }
        // 返回标题栏高度
        callback.callback(NativeResponse.success(jsonObject));
    }

    /**
     * Divides by the display density and adds 0.5 before truncating, which rounds to the nearest
     * dp. For example, 72 px at density 3.0 gives 24.5, so 24, and 37 px at 1.5 gives about 25.2,
     * so 25. Returns 0 when there is no container or activity.
     */
    public int px2dip(HybridContainer container, float pxValue) {
        if (container != null && container.getActivityContext() != null) {
            Activity activity = container.getActivityContext();
            final float scale = activity.getResources().getDisplayMetrics().density;
            return (int) (pxValue / scale + 0.5f);
        } else {
            return 0;
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
