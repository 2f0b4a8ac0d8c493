package com.baidu.tuan.business.permission.manager;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.permission.store.RuleDao;

/**
 * Keeps the stored rules and their md5 in step at start: when the rule table is empty (first run,
 * or a database upgrade recreated it) the md5 is cleared, so the next request fetches all rules.
 */
public class PermissionManager {

    public static void init() {
        if (RuleDao.getInstance().isEmpty()) {
            BUApplication.getPreference().setSchemeMd5("");
        }
    }
}
