/*
 * Orders file messages by update time, latest first.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.entity.Message;

import java.util.Comparator;

/**
 * Newest downloaded files first.
 */
class FileUpdateTimeComparator implements Comparator<Message> {
    final DownloadedFileActivity activity;

    FileUpdateTimeComparator(DownloadedFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public int compare(Message a, Message b) {
        // Arguments are swapped for descending order, so a message at 200 sorts before one at 100;
        // Long.compare gives the sign without subtracting.
        return Long.compare(b.getFileUpdateAt(), a.getFileUpdateAt());
    }
}
