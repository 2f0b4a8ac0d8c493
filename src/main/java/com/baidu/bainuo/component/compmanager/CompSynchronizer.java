/*
 * Contract for bringing components up to date, either all at once or by name, with per-name
 * listener registration and in-progress queries.
 */
package com.baidu.bainuo.component.compmanager;

import com.baidu.bainuo.component.compmanager.sync.ServerCompSynchronizer;

public interface CompSynchronizer {

    public void regSyncListener(String compName, SyncListener listener);

    public void sync(SyncListener listener);

    public void sync(String compName, SyncListener listener);

    public boolean isSyncing(String compName);

    public boolean isSyncing();

    /**
     * Receives progress as completed and total sizes, then a final success flag with a
     * ServerCompSynchronizer.SyncResult.
     */
    static interface SyncListener {

        public void onSyncComplete(String compName, boolean success,
                ServerCompSynchronizer.SyncResult result);

        public void onSyncProgressChanged(String compName, int state, long completedSize,
                long totalSize);
    }
}
