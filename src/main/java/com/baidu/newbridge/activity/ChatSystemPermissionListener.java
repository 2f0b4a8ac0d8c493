/*
 * Handles the input view's permission checks. Dangerous permissions are requested through the
 * activity with the no-op callback, and a system permission need opens the rationale dialog.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.view.component.InputView;

class ChatSystemPermissionListener implements InputView.OnCheckSystemWritePermissionListener {
    final ChatActivity activity;
    ChatSystemPermissionListener(ChatActivity activity){this.activity=activity;}

    @Override
    public void requestDangerousPermission() {
        // Phone state and audio recording are asked for in one request, and the result is not
        // acted on.
        activity.requestPermissions(
                activity.permissionNoopCallback, new String[] {
                        "android.permission.READ_PHONE_STATE",
                        "android.permission.RECORD_AUDIO"
                });
    }

    @Override
    public void requestSystemPermission() {
        activity.showPermissionRationaleDialog();
    }
}
