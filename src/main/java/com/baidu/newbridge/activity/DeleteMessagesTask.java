/*
 * Runnable that marks the file status of each listed message ID as deleted in the message
 * database, one update call per ID, in list order.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;

import java.util.List;

class DeleteMessagesTask implements Runnable {
    final SelectUploadFileActivity activity;
    final List list;
    DeleteMessagesTask(SelectUploadFileActivity activity, List list){this.activity=activity;this.list=list;}
    @Override
    public void run() {
        // The raw list is cast to List<Long>, so any element that is not a Long throws
        // ClassCastException when it is reached.
        for (Long msgId : (List<Long>) list) {
            MessageDBUtil.getInstance().updateFileStatus(msgId,
                    Message.FileStatus.STATUS_DELETE);
        }
    }
}
