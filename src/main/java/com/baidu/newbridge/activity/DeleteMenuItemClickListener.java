/*
 * On a swipe-menu tap, removes the row's file from disk, marks its message deleted in memory and
 * in the database, announces the change as 16395, then reloads the list.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.entity.Message;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenu;
import com.baidu.newbridge.view.swipemenulistview.SwipeMenuListView;

import java.io.File;

/**
 * Deletes a downloaded file from the device; its message keeps the record as deleted.
 */
class DeleteMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {
    final DownloadedFileActivity activity;

    DeleteMenuItemClickListener(DownloadedFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // A stale or negative position leaves everything untouched.
        if (position < 0 || position >= activity.files.size()) {
            return false;
        }
        Message message = activity.files.get(position);
        if (message.getFilePath() != null) {
            new File(message.getFilePath()).delete();
        }
        message.setFileStatus(Message.FileStatus.STATUS_DELETE);
        message.setFinishedSize(0);
        MessageDBUtil.getInstance().updateFileStatus(message.getMsgId(), Message.FileStatus.STATUS_DELETE);
        // ChatHandler answers 16395 by replacing the chat row with this message, and
        // DownloadMessageHandler answers it by reloading this list as well.
        MessageSender.getInstance().sendWithObject(16395, message);
        activity.loadDownloadedFiles();
        return false;
    }
}
