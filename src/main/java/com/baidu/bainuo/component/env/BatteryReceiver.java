/*
 * Takes one battery broadcast and copies its level, status and voltage extras into a BatteryInfo.
 * It hands that to PhoneInfoUtil.saveBatteryInfo and then unregisters itself, so only the first
 * broadcast that has extras is stored.
 */
package com.baidu.bainuo.component.env;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.baidu.bainuo.component.common.DcpsEnv;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Bundle.getInt yields 0 for any missing key, so absent extras are saved as zero.
                int status = bundle.getInt("status");
                BatteryInfo info = new BatteryInfo();
                info.setBatteryLevel(bundle.getInt("level"));
                info.setBatteryStatus(status);
                info.setBatteryVoltage(bundle.getInt("voltage"));
                PhoneInfoUtil.saveBatteryInfo(context, info);
                try {
                    // Unregisters through DcpsEnv's context, not the one passed in; if the
                    // receiver is not registered there, the IllegalArgumentException is only
                    // logged.
                    DcpsEnv.getContext().unregisterReceiver(this);
                } catch (IllegalArgumentException e) {
                    Log.e(this.getClass().getSimpleName(), "---onReceive---" + e.getMessage());
                }
            }
        }

    }

}
