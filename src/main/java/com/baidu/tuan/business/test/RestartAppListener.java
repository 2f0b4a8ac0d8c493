/*
 * Restarts the app after wiping its data. If clearAppData reports success, it schedules
 * SplashActivity to open about 100 ms later through AlarmManager, then ends the current process.
 * If clearing fails, the click does nothing.
 */
package com.baidu.tuan.business.test;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.splash.SplashActivity;

class RestartAppListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    RestartAppListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (BUApplication.getInstance2().clearAppData()) {
            Context context = fragment.getContext();
            Intent restartIntent = new Intent(context, SplashActivity.class);
            restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 123456, so
            // the alarm launches this fresh intent. FLAG_ACTIVITY_CLEAR_TASK starts the splash on
            // an empty task.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 123456, restartIntent,
                PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The alarm has to be set before the process is killed, or no restart would be
            // scheduled.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);
            // 杀死该应用进程
            Process.killProcess(Process.myPid());
            System.exit(0);
        }
    }
}
