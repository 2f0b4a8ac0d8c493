/*
 * Runnable posted to the monitor handler by SailorMonitor.flush(false); on the monitor thread it
 * logs each saved record, then uploads and clears them through flushStatistics.
 */
package com.baidu.browser.sailor.platform.monitor;

import com.baidu.browser.core.log.Logger;

class FlushTask implements Runnable {
    final SailorMonitor mOwner;

    FlushTask(SailorMonitor owner) {
        this.mOwner = owner;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < mOwner.mSavedRecordList.size(); i++) {
                Logger.d(SailorMonitor.TAG, mOwner.mSavedRecordList.get(i));
            }
            this.mOwner.flushStatistics();
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
