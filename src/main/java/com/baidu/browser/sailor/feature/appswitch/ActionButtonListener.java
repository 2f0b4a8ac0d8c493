/*
 * Routes clicks on the download action button to the activity. It picks the step from the
 * activity's current button state, which ProgressHandler moves between values.
 */
package com.baidu.browser.sailor.feature.appswitch;

import android.view.View;

class ActionButtonListener implements View.OnClickListener {

    final AppSwitchActivity activity;

    ActionButtonListener(final AppSwitchActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        // 按当前按钮状态执行对应操作
        switch (activity.buttonState) {
        // State 1 starts, 2 pauses, 3 resumes and 4 installs; any other value makes the click do
        // nothing.
        case 1:
            activity.startDownload();
            break;
        case 2:
            activity.pauseDownload();
            break;
        case 3:
            activity.resumeDownload();
            break;
        case 4:
            activity.installApk();
            break;
        default:
            break;
        }
    }

}
