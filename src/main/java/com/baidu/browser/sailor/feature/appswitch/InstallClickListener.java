/*
 * Handles the confirm button. When the fixed package is selected but not installed, it installs
 * the downloaded APK or drives the download. Otherwise it launches the activity's target intent in
 * the selected package and closes the chooser. Both paths can store the selection under
 * "always_package" in the download preferences when the always box is ticked.
 */
package com.baidu.browser.sailor.feature.appswitch;

import android.content.SharedPreferences;
import android.view.View;

import com.baidu.browser.core.log.Logger2;

class InstallClickListener implements View.OnClickListener {

    final AppSwitchActivity activity;

    InstallClickListener(final AppSwitchActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // selectedPackage must be non-null here, since equals is called on it.
        if(activity.selectedPackage.equals("com.baidu.searchbox")
                && !AppSwitchActivity.isPackageInstalled(activity, "com.baidu.searchbox")) {
            // 未安装
            if(activity.isApkDownloaded()) {
                // 保存选择
                if(activity.alwaysCheckBox.isChecked()) {
                    SharedPreferences prefs = activity.context.getSharedPreferences(
                            DownloadConstants.PREFS_NAME, 0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("always_package", activity.selectedPackage);
                    editor.commit();
                }

                // 安装apk
                activity.installApk();
            } else {
                // State 2 means a download is running, so the click is ignored; 3 resumes, and
                // every other value starts a new download.
                switch (activity.buttonState) {
                case 2:
                    // 正在下载,不做处理
                    break;
                case 3:
                    // 继续下载
                    activity.resumeDownload();
                    break;
                default:
                    // 开始下载
                    activity.startDownload();
                    break;
                }
            }
        } else {
            // 保存默认uri应用选择
            if (activity.alwaysCheckBox.isChecked()) {
                SharedPreferences prefs = activity.context.getSharedPreferences(
                        DownloadConstants.PREFS_NAME, 0);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("always_package", activity.selectedPackage);
                editor.commit();
            }

            // Restricting the intent to the chosen package sends it straight to that app.
            activity.targetIntent.setPackage(activity.selectedPackage);
            try {
                activity.context.startActivity(activity.targetIntent);
            } catch (Exception e) {
                Logger2.error(e.toString());
            } finally {
                // finally closes the activity whether or not the launch threw.
                activity.finish();
            }
        }
    }

}
