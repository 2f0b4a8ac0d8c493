/*
 * Passes each tokened call that arrives in a non-main process to MinorCompManager.doAction, where
 * the token picks the sync listener that should receive the event.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import com.baidu.bainuo.component.servicebridge.action.BasicActionService;

class MinorCompManagerActionService extends BasicActionService {
    final MinorCompManager manager;

    MinorCompManagerActionService(MinorCompManager manager, Object delegation, String namespace) {
        super(delegation, namespace);
        this.manager = manager;
    }

    @Override
    public byte[] callWithToken(String token, int actionCode, byte[] params) {
        return manager.doAction(token, actionCode, params);
    }
}
