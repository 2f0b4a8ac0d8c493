/*
 * Task given to ThreadPool.execute that sends one component's used-time update to the main
 * process, which applies it only when the bytes decode to a Component; no reply is read.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.servicebridge.util.ObjectParser;

class MinorCompUsedTimeTask implements Runnable {
    final MinorCompManager manager;
    final Component component;

    MinorCompUsedTimeTask(MinorCompManager manager, Component component) {
        this.manager = manager;
        this.component = component;
    }

    @Override
    public void run() {
        manager.actionService.callRemoteW(Constants.ACTION_CODE_UPDATE_USEDTIME, ObjectParser.writeValue(component));
    }
}
