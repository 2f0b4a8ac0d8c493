/*
 * Cancels the single recorded alarm whose fireDate equals the requested one and removes its entry
 * from the domain's set in the "alarmsSet" preferences. The key is dropped when the set becomes
 * empty; if nothing matches, the set is written back unchanged.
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

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLocalNotificationAction extends BaseAction {

    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject data, Component comp, String action) {
        // optInt gives 0 when fireDate is absent or non-numeric, so those are rejected.
        if (data == null || data.optInt("fireDate") == 0)
            return NativeResponse.fail(60011L, "illegal args");

        long cancelFireDate = data.optLong("fireDate");
        String domainName;
        if (TextUtils.isEmpty(data.optString("domainName"))) {
            //未指定domainName默认使用当前component的ID
            domainName = comp.getID();
        } else {
            //指定了domainName，则使用指定的domainName
            domainName = data.optString("domainName");
        }
        AlarmManager am = (AlarmManager)DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
        //更新保存的alarm任务列表
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "alarmsSet", 0);
        //删除fireDate匹配的alarm任务
        Set<String> set = sp.getStringSet(domainName, null);
        if (set != null) {
            // The stored set must not be modified and an entry is removed below, so a copy is
            // used.
            set = new HashSet<String>(set);
            try {
                PendingIntent sender;
                Intent intent = new Intent("baidu.intent.action.ALARM_NOTIFICATION_RECEIVE");
                for (String str : set) {
                    JSONObject obj = new JSONObject(str);
                    // Matches by numeric value: a request fireDate of 100 matches a stored
                    // {"fireDate":100,...} whatever its other fields.
                    if (cancelFireDate == obj.optLong("fireDate")) {
                        int requestCode = (int)obj.optLong("fireDate");
                        intent.putExtra("msg", obj.toString());
                        // Rebuilt with the create action's intent action and request code;
                        // FLAG_NO_CREATE yields null when no such PendingIntent exists, and the
                        // record is still removed.
                        if ((sender = PendingIntent.getBroadcast(DcpsEnv.getContext(),
                                requestCode, intent, PendingIntent.FLAG_NO_CREATE)) != null)
                           am.cancel(sender);
                        // Removing inside the for-each works only because the loop exits at once,
                        // before the iterator is used again; only the first match is removed even
                        // if several entries share the fireDate.
                        set.remove(str);
                        break;
                    }
                }
            } catch (JSONException e) {
                // Returns before the preferences are written, leaving the stored set as it was.
                e.printStackTrace();
                return NativeResponse.fail();
            }
            if (set != null) {
                SharedPreferences.Editor editor = sp.edit();
                if (set.isEmpty()) {
                    editor.remove(domainName);
                } else {
                    editor.putStringSet(domainName, set);
                }
                editor.commit();
            }

        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
