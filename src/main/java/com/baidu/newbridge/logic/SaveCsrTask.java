/*
 * Runs on the TaskExecutor to write one account whose status or device changed; a failed write is
 * only printed.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.CsrDao;
import com.baidu.newbridge.entity.CsrEntity;

class SaveCsrTask implements Runnable {
    final CustomerServiceLogic owner;
    final CsrEntity entity;

    SaveCsrTask(CustomerServiceLogic owner, CsrEntity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void run() {
        try {
            CsrDao.getInstance().update(entity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
