/*
 * Routes every tokened call received by the main-process action service straight to
 * MajorCompManager.doAction, passing the token as the callback id used for listener replies.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import com.baidu.bainuo.component.servicebridge.action.BasicActionService;

class MajorCompManagerActionService extends BasicActionService {
    final MajorCompManager manager;


    MajorCompManagerActionService(MajorCompManager manager, Object delegation, String namespace) {
        super(delegation, namespace);
        this.manager = manager;
    }

    @Override
    public byte[] callWithToken(String token, int actionCode, byte[] param) {
        return manager.doAction(token, actionCode, param);
    }
}
