/*
 * Opens the preview screen for the downloaded file in the tapped row, passing that file's message
 * as the TRANS_MESSAGE extra.
 */
package com.baidu.newbridge.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the preview of the downloaded file tapped.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
    final DownloadedFileActivity activity;

    FileItemClickListener(DownloadedFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift positions and the parent is cast to ListView; with one header, tapping
        // position 3 selects files index 2.
        int index = position - ((android.widget.ListView) parent).getHeaderViewsCount();
        // Taps on header rows (negative index) or on rows past the end of files are ignored.
        if (index < 0 || index >= activity.files.size()) {
            return;
        }
        Intent intent = new Intent(activity, FilePreviewActivity.class);
        intent.putExtra("TRANS_MESSAGE", activity.files.get(index));
        activity.startActivity(intent);
    }
}
