/*
 * Runnable handed to TaskExecutor that saves the file callback's message through updateMessage,
 * reading it only when run.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.MessageDBUtil;

class FileMessageSaveTask implements Runnable{

    final UploadFileCallback callback;

    FileMessageSaveTask(UploadFileCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        MessageDBUtil.getInstance().updateMessage(callback.message);
    }
}
