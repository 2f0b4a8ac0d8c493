package com.baidu.newbridge.activity;

import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;

import java.util.List;

/**
 * Marks as deleted the downloaded files whose file is gone from the device.
 */
class FileDeleteTask implements Runnable {
    final DownloadedFileActivity activity;
    final List<Long> msgIds;

    FileDeleteTask(DownloadedFileActivity activity, List<Long> msgIds) {
        this.activity = activity;
        this.msgIds = msgIds;
    }

    @Override
    public void run() {
        for (Long msgId : msgIds) {
            MessageDBUtil.getInstance().updateFileStatus(msgId, Message.FileStatus.STATUS_DELETE);
        }
    }
}
