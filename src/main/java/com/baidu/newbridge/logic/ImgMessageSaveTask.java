/*
 * Same save step for image uploads: when run, it passes the current state of UploadImgCallback's
 * message to updateMessage.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.MessageDBUtil;

class ImgMessageSaveTask implements Runnable{

    final UploadImgCallback callback;

    ImgMessageSaveTask(UploadImgCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        MessageDBUtil.getInstance().updateMessage(callback.message);
    }
}
