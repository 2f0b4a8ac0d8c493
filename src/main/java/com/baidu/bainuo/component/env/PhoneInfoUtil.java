/*
 * Keeps static state gathered over time (the last battery info and location, and a battery
 * receiver) and adds facts read at call time to a PhoneInfo, which getCheatInfo turns into JSON
 * with Gson and encrypts with DesUtil. setLocation must run before getCheatInfo for location and
 * battery to be included; removeBatteryReceiver undoes its registration. Methods that touch the
 * shared state are synchronized on the class, so registration, removal and reads don't interleave.
 */
package com.baidu.bainuo.component.env;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.config.DcpsLocation;
import com.baidu.bainuo.component.service.ServiceManager;
import com.baidu.lbs.waimai.antispam.AntiSpamManager;
import com.baidu.tuan.core.util.Log;
import com.google.gson.Gson;

/**
 * The device facts that go with anti-cheat checks: the anti-spam SDK's start, the battery state,
 * the last known location, and the encrypted "accode" that pages ask for.
 */
public class PhoneInfoUtil {

    private static final String TAG = "PhoneInfoUtil";

    /**
     * Set through saveBatteryInfo; getCheatInfo reads only its voltage.
     */
    private static BatteryInfo batteryInfo;
    private static DcpsLocation location;
    /**
     * Non-null from the registration in setLocation until removeBatteryReceiver clears it.
     */
    private static BatteryReceiver batteryReceiver;

    public static void initWaiMaiSecuritySdk(Application application) {
        AntiSpamManager.init(application);
    }

    public static synchronized void saveBatteryInfo(Context context, BatteryInfo info) {
        batteryInfo = info;
    }

    /**
     * Takes the location the app last gave and starts listening for the battery state, both for
     * the next anti-cheat report.
     */
    public static synchronized void setLocation() {
        location = ServiceManager.instance().configService().location();
        // Registers only once; later calls only refresh the location.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            // ACTION_BATTERY_CHANGED is sticky, so registration returns the last broadcast, which
            // is fed straight to the receiver to have battery data without waiting for the next
            // change.
            Intent sticky = DcpsEnv.getContext().registerReceiver(batteryReceiver,
                    new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (sticky != null) {
                batteryReceiver.onReceive(DcpsEnv.getContext(), sticky);
            }
        }
    }

    public static synchronized void removeBatteryReceiver(Context context) {
        if (batteryReceiver != null) {
            try {
                // The catch covers a receiver that is no longer registered; the field is cleared
                // either way, so a later setLocation registers again.
                context.getApplicationContext().unregisterReceiver(batteryReceiver);
            } catch (IllegalArgumentException e) {
                // the receiver unregisters itself after its first answer
            }
            batteryReceiver = null;
        }
    }

    /**
     * @return the device facts, encrypted for the anti-cheat server, or null when they cannot be
     * encrypted
     */
    public static synchronized String getCheatInfo(Context context) {
        PhoneInfo info = new PhoneInfo();
        info.setTimeStamp(String.valueOf(System.currentTimeMillis()));
        info.setCuid(DcpsEnv.cuid());
        info.setCpuHardware(Build.HARDWARE);
        // Current wall-clock time minus milliseconds since boot gives the boot time in epoch
        // milliseconds.
        info.setStartupTime(System.currentTimeMillis() - SystemClock.elapsedRealtime());
        info.setVersionName(DcpsEnv.versionName());
        // Width and height joined by "*", e.g. "1080*1920".
        info.setScreen(DcpsEnv.screenWidth() + "*" + DcpsEnv.screenHeight());
        // Latitude and longitude stay unset when there is no location or it is empty.
        if (location != null && !location.isLocationEmpty()) {
            info.setLoc_lat(String.valueOf(location.getLatitude()));
            info.setLoc_lng(String.valueOf(location.getLongitude()));
        }
        if (batteryInfo != null) {
            info.setBatteryVoltage(batteryInfo.getBatteryVoltage());
        }
        // A null context skips system volume and operator name.
        if (context != null) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                info.setSystemVolume(audio.getStreamVolume(AudioManager.STREAM_SYSTEM));
            }
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                info.setOperatorName(telephony.getNetworkOperatorName());
            }
        }
        try {
            // Any failure in serializing or encrypting is logged and gives null to the caller.
            return DesUtil.encode(new Gson().toJson(info), DesUtil.DEFAULT_KEY);
        } catch (Exception e) {
            Log.e(TAG, "encrypt device info failed", e);
            return null;
        }
    }
}
