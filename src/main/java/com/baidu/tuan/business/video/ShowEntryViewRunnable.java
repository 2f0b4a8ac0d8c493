/*
 * Slides the video entry dialog in; VideoEntryActivity posts this 200 ms after onCreate.
 */
package com.baidu.tuan.business.video;

class ShowEntryViewRunnable implements Runnable {
    final VideoEntryActivity activity;

    ShowEntryViewRunnable(VideoEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.entryView.slideDialogIn();
    }
}
