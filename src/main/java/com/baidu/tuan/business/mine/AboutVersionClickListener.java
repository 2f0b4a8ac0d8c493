/*
 * Hidden diagnostics on the About page. Each click on the version view increments a counter kept
 * on the fragment, and whenever the count is a multiple of seven an alert listing build details is
 * shown. The alert is built on the first such trigger and cached on the fragment, so its text
 * reflects the state at that moment; later triggers only show it again. The dialog is not
 * cancelable, and its OK button is wired to the shared no-op listener.
 */
package com.baidu.tuan.business.mine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.AppUtils;
import com.baidu.tuan.businesslib.app.AppDebugFlags;
import com.baidu.tuan.businesslib.widget.dialog.DialogFactory;
import com.baidu.tuan.businesslib.widget.dialog.NuomiAlertDialog;
import com.nuomi.merchant.R;

final class AboutVersionClickListener implements View.OnClickListener {

    final AboutFragment aboutFragment;

    AboutVersionClickListener(AboutFragment aboutFragment) {
        this.aboutFragment = aboutFragment;
    }

    @Override
    public final void onClick(View view) {
        AboutFragment.setClickCount(aboutFragment, AboutFragment.getClickCount(aboutFragment) + 1);

        // The dialog shows when the incremented count is 7, 14, 21 and so on. Every other count
        // only increments.
        if (AboutFragment.getClickCount(aboutFragment) % 7 == 0) {
            // The dialog is built once, so the text assembled below is frozen after the first
            // build.
            if (AboutFragment.getAlertDialog(aboutFragment) == null) {
                AboutFragment.setAlertDialog(aboutFragment, DialogFactory.createAlertDialog(aboutFragment.getActivity()));

                boolean isExceptionLog;
                // Reads the crash-log flag from the app's manifest metadata. Any failure,
                // including an unknown package name or a null metaData bundle, is caught and falls
                // back to false; a missing key also yields false through getBoolean.
                try {
                    FragmentActivity fragmentActivity = aboutFragment.getActivity();
                    PackageManager pm = fragmentActivity.getPackageManager();
                    fragmentActivity = aboutFragment.getActivity();
                    ApplicationInfo applicationInfo = pm.getApplicationInfo(fragmentActivity.getPackageName(), PackageManager.GET_META_DATA);
                    isExceptionLog = applicationInfo.metaData.getBoolean("BaiduMobAd_EXCEPTION_LOG");
                } catch (Exception e) {
                    e.printStackTrace();
                    isExceptionLog = false;
                }
                // Each line is a label, some spaces and a value, followed by a newline.
                StringBuilder info = new StringBuilder();
                info.append((CharSequence) ("app 版本:    " + AppUtils.getVersionName()));
                info.append('\n');
                info.append((CharSequence) ("api 版本:    " + aboutFragment.getString(R.string.api_version_name)));
                info.append('\n');
                info.append((CharSequence) ("app code:    " + AppUtils.getVersionCode()));
                info.append('\n');
                // The database version is appended as a fixed 6, not read at runtime.
                info.append((CharSequence) ("数据库 版本:    " + 6));
                info.append('\n');
                String channel;
                BUApplication application = BUApplication.getInstance2();
                channel = application.getChannel();
                info.append((CharSequence) ("渠道:    " + channel));
                info.append('\n');
                info.append((CharSequence) ("签名文件:    " + (AppUtils.isSignatureValid() ? "正式签名" : "非正式签名")));
                info.append('\n');
                info.append((CharSequence) ("debug:    " + (AppDebugFlags.isDebug() ? "开启" : "关闭")));
                info.append('\n');
                // an unobfuscated build keeps the class's source name
                info.append((CharSequence) ("混淆:    " + (AppUtils.class.getSimpleName().equals("AppUtil") ? "否" : "是")));
                info.append('\n');
                info.append((CharSequence) ("Crash 统计:    " + isExceptionLog));
                info.append('\n');
                // The package name is added only when the debug flag is on. A null context prints
                // "null".
                if (AppDebugFlags.isDebug()) {
                    Context context = aboutFragment.getContext();
                    info.append((CharSequence) ("applicationId:   " + (context != null ? context.getPackageName() : null)));
                }
                NuomiAlertDialog dialog = AboutFragment.getAlertDialog(aboutFragment);
                // Not cancelable, so back presses and outside taps do not close it.
                dialog.setCancelable(false);
                NuomiAlertDialog dialog2 = AboutFragment.getAlertDialog(aboutFragment);
                dialog2.setMessage((CharSequence) info.toString());
                NuomiAlertDialog dialog3 = AboutFragment.getAlertDialog(aboutFragment);
                dialog3.setPositiveButton((CharSequence) aboutFragment.getString(R.string.dialog_ok),
                        (DialogInterface.OnClickListener) EmptyDialogClickListener.instance);
            }
            NuomiAlertDialog dialog = AboutFragment.getAlertDialog(aboutFragment);
            dialog.show();
        }
    }
}
