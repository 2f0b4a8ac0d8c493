/*
 * Callback for common resource assembly that starts the manager's preset step; the boolean result
 * is ignored, so presetComp runs on success and on failure alike.
 */
package com.baidu.bainuo.component.servicebridge.service.compmanager;

import com.baidu.bainuo.component.commonres.CommonResFileManager;

class MajorCompManagerPresetCallback implements CommonResFileManager.CommonResComplete {
    final MajorCompManager manager;

    MajorCompManagerPresetCallback(MajorCompManager manager) {
        this.manager = manager;
    }

    @Override
    public void result(boolean result) {
        manager.presetComp();
    }
}
