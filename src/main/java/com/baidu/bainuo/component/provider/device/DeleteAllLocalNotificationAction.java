/*
 * Cancels every alarm recorded for a domain in the "alarmsSet" preferences, then removes that
 * domain's record. The domain defaults to the component ID when data is null or has no
 * "domainName"; with nothing recorded, nothing is cancelled and success is returned.
 */
package com.baidu.bainuo.component.provider.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.servicebridge.shared.SharedPreferenceManager;

import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteAllLocalNotificationAction extends BaseAction {


    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject data, Component comp, String action) {
        String domainName;
        if (data == null || TextUtils.isEmpty(data.optString("domainName"))) {
            domainName = comp.getID();
        }else{
            domainName = data.optString("domainName");
        }
        AlarmManager am = (AlarmManager)DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "alarmsSet", 0);
        //批量删除alarm任务
        Set<String> set = sp.getStringSet(domainName, null);
        if (set != null) {
            try {
                PendingIntent sender;
                // One Intent is reused; each pass overwrites its "msg" extra, which plays no part
                // in PendingIntent matching.
                Intent intent = new Intent("baidu.intent.action.ALARM_NOTIFICATION_RECEIVE");
                for (String str : set) {
                    JSONObject obj = new JSONObject(str);
                    // Same action and request code as at creation, so the matching PendingIntent
                    // is found; FLAG_NO_CREATE returns null instead of creating one when none
                    // exists, and then nothing is cancelled.
                    int requestCode = (int)obj.optLong("fireDate");
                    intent.putExtra("msg", obj.toString());
                    if ((sender = PendingIntent.getBroadcast(DcpsEnv.getContext(),
                            requestCode, intent, PendingIntent.FLAG_NO_CREATE)) != null) {
                        am.cancel(sender);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                NativeResponse.fail();
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(domainName);
            editor.commit();
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
