/*
 * Shows a sliding dialog that offers to shoot a video or pick one from local storage, and finishes
 * after either choice or a dismissal. onCreate shows a tip and calls finish below API 18, or when
 * the video directory cannot be ensured on mounted storage. It then sets itself as the entry
 * view's listener and slides the dialog in after a delay.
 */
package com.baidu.tuan.business.video;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;

import com.baidu.tuan.business.app.BUActivity;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.FileUtils2;
import com.baidu.tuan.business.common.util.ToastUtils;
import com.baidu.tuan.business.permission.DevicePermissionChecker;
import com.baidu.tuan.business.permission.PermissionActivity;
import com.baidu.tuan.business.video.record.VideoRecordFragment;
import com.baidu.tuan.business.video.select.VideoSelectFragment;
import com.baidu.tuan.business.view.VideoEntryView;
import com.nuomi.merchant.R;

public class VideoEntryActivity extends BUActivity implements VideoEntryView.VideoEntryListener {

    VideoEntryView entryView;

    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onShootVideo() {
        ActionLogManager.getInstance().logActionValue("page_video_dialog/shoot", 1, 0.0D);

        // Recording needs both audio and camera permission; if either is missing,
        // PermissionActivity is opened with the combined permission text instead.
        if(DevicePermissionChecker.canRecordAudio() && DevicePermissionChecker.canUseCamera()){
            startActivity(VideoRecordFragment.getRecordIntent());
        }else {
            Intent intent = PermissionActivity.createIntent(getString(R.string.permission_video_camera_audio));
            startActivity(intent);
        }
        // Both branches finish, so this dialog activity does not stay under the next screen.
        finish();
    }

    @Override
    public void onSelectFromLocal() {
        ActionLogManager.getInstance().logActionValue("page_video_dialog/select_local", 1, 0.0D);

        startActivity(VideoSelectFragment.newIntent(2));

        finish();
    }

    @Override
    public void onBackPressed() {
        // Back plays the dialog's 300 ms slide-out instead of finishing at once.
        entryView.slideDialogOut(true, 300L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_entry_activity);

        if (Build.VERSION.SDK_INT < 18) {
            ToastUtils.showCenterToastContextRes(this, R.string.low_api_version_tip);
            finish();
        }

        if (!FileUtils2.ensureDirIfMounted(FileUtils2.videoDir)) {
            ToastUtils.showCenterToastContext(this, getString(R.string.video_record_mounted_error_tip));
            finish();
        }

        entryView = (VideoEntryView) findViewById(R.id.video_entry_view);
        entryView.setOnItemClickListener(this);
        // The slide-in is posted to run 200 ms later rather than inside onCreate.
        entryView.postDelayed(new ShowEntryViewRunnable(this), 200);

        // Logs one view of the dialog page on each creation.
        ActionLogManager.getInstance().logActionValue("page_video_dialog", 1, 0.0D);
    }
}
