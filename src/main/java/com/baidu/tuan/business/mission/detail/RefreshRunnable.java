package com.baidu.tuan.business.mission.detail;

import com.baidu.tuan.business.mission.ServerConfig;

/**
 * Loads the task again, the way the page first loaded it.
 */
class RefreshRunnable implements Runnable {

    final MissionDetailFragment fragment;

    RefreshRunnable(MissionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (ServerConfig.isMasterMode()) {
            fragment.loadTask();
        } else {
            fragment.requestCheck();
        }
    }
}
