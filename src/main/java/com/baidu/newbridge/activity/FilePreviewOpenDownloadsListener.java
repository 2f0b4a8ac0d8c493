/*
 * Click handler that opens the downloaded-files screen from the file preview, using the
 * in_from_right and out_to_left transition resources.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;

import com.baidu.newbridge.R;

class FilePreviewOpenDownloadsListener implements View.OnClickListener {
	final FilePreviewActivity filePreviewActivity;

	FilePreviewOpenDownloadsListener(FilePreviewActivity filePreviewActivity) {
		this.filePreviewActivity = filePreviewActivity;
	}

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(filePreviewActivity, DownloadedFileActivity.class);
        filePreviewActivity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to replace the default transition
        // for this launch.
        filePreviewActivity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
