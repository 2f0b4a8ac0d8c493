/*
 * Answers whether the app may post notifications, as {"status":1} or {"status":0}. On API 19 and
 * later it calls AppOpsManager.checkOpNoThrow by reflection with the OP_POST_NOTIFICATION code,
 * the app uid and the package name; on older versions, or when reflection fails, notifications
 * count as enabled.
 */
package com.baidu.bainuo.component.provider.device;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;

public class CheckNotificationStatusAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject data, Component comp, String action) {
        JSONObject result = new JSONObject();
        try {
            // Exceptions thrown outside the inner try, such as from a null container or activity,
            // land here and return a plain failure.
            result.put("status", isNotificationEnabled(context.getActivityContext()) ? 1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return NativeResponse.fail();
        }
        return NativeResponse.success(result);
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

    @SuppressWarnings("unchecked")
    private boolean isNotificationEnabled(Context context) {

        // AppOpsManager exists from API 19, so earlier versions skip the check.
        if (Build.VERSION.SDK_INT >= 19) {
            AppOpsManager mAppOps = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

                // The field is static, so the argument given to get is ignored and the op code is
                // read from the class.
                int value = (Integer)opPostNotificationValue.get(Integer.class);
                // Only MODE_ALLOWED counts as enabled; any other mode gives status 0.
                return ((Integer)checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // Reached on older API levels and after any reflection failure.
        return true;
    }
}
