/*
 * Orders messages by file update time, newest first, by comparing the second message's time
 * against the first.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.entity.Message;

import java.util.Comparator;

/**
 * 将消息列表按消息更新排序
 */
class MessageUpdateComparator implements Comparator {
    final SelectUploadFileActivity activity;
    MessageUpdateComparator(SelectUploadFileActivity activity){this.activity=activity;}

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByFileUpdateAt((Message) lhs, (Message) rhs);
    }

    public int compareByFileUpdateAt(Message msg1, Message msg2) {
        // A null second message sorts the first one ahead of it; msg1 must be non-null, because
        // its update time is read directly.
        if (msg2 == null) {
            return -1;
        } else if (msg2.getFileUpdateAt() > msg1.getFileUpdateAt()) {
            return 1;
        } else if (msg2.getFileUpdateAt() < msg1.getFileUpdateAt()) {
            return -1;
        } else {
            return 0;
        }
    }
}
