/*
 * Exports logs when external storage reports it is mounted. It starts the fragment's LogExportTask
 * with the absolute path of a "log_json" file in the app's internal files directory. Otherwise it
 * only shows a toast.
 */
package com.baidu.tuan.business.test;

import android.os.Environment;
import android.view.View;

import com.baidu.tuan.business.common.util.ToastUtils;

import java.io.File;

class LogExportListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    LogExportListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String state = Environment.getExternalStorageState();
        if (!Environment.MEDIA_MOUNTED.equals(state)) {
            ToastUtils.showCenterToastContext(fragment.getActivity(), "没有SD卡或者SD卡不可用");
        } else {
            File dir = fragment.getActivity().getFilesDir();
            File f = new File(dir, "log_json");
            // The "fragment.new" form is required because LogExportTask is an inner class of the
            // fragment.
            fragment.new LogExportTask().execute(f.getAbsolutePath());
        }
    }
}
