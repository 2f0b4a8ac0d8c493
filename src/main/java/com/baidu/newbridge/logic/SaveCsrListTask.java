/*
 * Runs on the TaskExecutor to upsert the accounts CustomerServiceLogic found changed, then empties
 * both the owner's dirty map and the passed list.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.CsrDao;

import java.util.List;

class SaveCsrListTask implements Runnable {
    final CustomerServiceLogic owner;
    final List entities;

    SaveCsrListTask(CustomerServiceLogic owner, List entities) {
        this.owner = owner;
        this.entities = entities;
    }

    @Override
    public void run() {
        try {
            //把改变了的信息写入数据库
            CsrDao.getInstance().upsertAll(this.entities);
            // Once written, the whole dirty map is emptied, so the next friend status list only
            // updates accounts added again by addCsrList.
            owner.dirtyCsrs.clear();
            entities.clear();
        } catch (Exception e) {
            // On failure the dirty map is kept and nothing is retried.
            e.printStackTrace();
        }
    }
}
