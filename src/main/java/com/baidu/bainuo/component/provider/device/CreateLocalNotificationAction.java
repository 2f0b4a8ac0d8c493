/*
 * Schedules a one-time wake-up alarm that broadcasts the whole request JSON at "fireDate"
 * (seconds), then records that JSON in the "alarmsSet" preferences under the domain name so the
 * delete actions can rebuild and cancel it. The domain's record is also pruned of entries whose
 * fireDate has passed.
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

import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateLocalNotificationAction extends BaseAction {
    @Override
    public NativeResponse doActionSync(HybridContainer context, JSONObject data, Component comp, String action) {
        // optInt gives 0 for an absent or non-numeric fireDate, so those are rejected with the
        // same 60011 as a missing title, content or alertActionURL.
        if (data == null || data.optInt("fireDate") == 0 || TextUtils.isEmpty(data.optString("title"))
                || TextUtils.isEmpty(data.optString("content")) || TextUtils.isEmpty(data.optString("alertActionURL"))) {
            return NativeResponse.fail(60011L, "illegal args");
        }
        String domainName;
        if (TextUtils.isEmpty(data.optString("domainName"))) {
            domainName = comp.getID();
        } else {
            domainName = data.optString("domainName");
        }
        SharedPreferences sp = SharedPreferenceManager.getSharedPreferences(DcpsEnv.getContext(), "alarmsSet", 0);//保存当前存在的所有alarm时间
        Calendar c = Calendar.getInstance();
        // fireDate is in seconds; 100 becomes 100000 ms since the epoch.
        c.setTimeInMillis(data.optLong("fireDate") * 1000);
        Intent intent = new Intent("baidu.intent.action.ALARM_NOTIFICATION_RECEIVE");
        intent.putExtra("msg", data.toString());
        // The request code is fireDate cut to int, and extras do not count when PendingIntents are
        // matched, so two notifications with the same fireDate share one PendingIntent and
        // FLAG_UPDATE_CURRENT replaces its "msg" with the newer JSON. The delete actions rely on
        // this same action string and request code.
        int requestCode = (int)data.optLong("fireDate");
        PendingIntent sender = PendingIntent.getBroadcast(DcpsEnv.getContext(),
                requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        //加入闹钟通知
        AlarmManager am = (AlarmManager)DcpsEnv.getContext().getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
        //更新sp中存储的对应domain的active通知
        Set<String> set = new HashSet<String>(sp.getStringSet(domainName, new HashSet<String>()));
        if (set == null) {
            set = new HashSet<String>();
        }
        // The whole JSON text is the entry, so an identical request is stored once.
        set.add(data.toString());
        //移除已过期的通知
        if (!set.isEmpty()) {
            try {
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String str = iterator.next();
                    JSONObject obj = new JSONObject(str);
                    // An entry just added with a fireDate already past is pruned here, so its
                    // alarm is scheduled but not recorded.
                    if (System.currentTimeMillis() > obj.optLong("fireDate") * 1000) {
                        iterator.remove();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (set != null) {
            SharedPreferences.Editor editor = sp.edit();
            // An empty set removes the key instead of storing an empty set.
            if (!set.isEmpty()) {
                editor.putStringSet(domainName, set);
            } else {
                editor.remove(domainName);
            }
            editor.commit();
        }
        return NativeResponse.success();
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }
}
