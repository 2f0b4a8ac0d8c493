/*
 * Handles a tap on a recent file in the upload picker by handing that file's path, as the
 * TRANS_FILE_PATH extra, to the activity's file-result handler.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Sends the recent file tapped in the upload screen.
 */
class SelectUploadItemClickListener implements AdapterView.OnItemClickListener {
    final SelectUploadFileActivity activity;

    SelectUploadItemClickListener(SelectUploadFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted before indexing, and taps outside fileMessages are ignored;
        // e.g. with one header, position 1 is file 0.
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        if (index < 0 || index >= activity.fileMessages.size()) {
            return;
        }
        // The Intent carries only the path and goes through the same handler as a returned file
        // result.
        Intent data = new Intent();
        data.putExtra("TRANS_FILE_PATH", activity.fileMessages.get(index).getFilePath());
        activity.handleFileResult(data);
    }
}
