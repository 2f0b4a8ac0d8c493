/*
 * Handles the end of the plugin config download. On result 1 it stores the downloaded file's MD5
 * and the current time in preferences, sends a message and has the controller parse the new file.
 * Any other result changes nothing.
 */
package com.baidu.newbridge.utils.plugin;

import com.baidu.newbridge.utils.DateUtils;
import com.baidu.blink.utils.FileUtil;
import com.baidu.newbridge.messaging.MessageSender;
import com.baidu.newbridge.utils.DownloadManager;
import com.baidu.newbridge.utils.LogUtil;
import com.baidu.newbridge.utils.PrefsUtils;

import java.io.File;

class ConfigDownloadListener implements DownloadManager.ResultListener {
    final PluginController controller;

    ConfigDownloadListener(PluginController pluginController) {
        this.controller = pluginController;
    }

    @Override
    public void onResult(int result, String path) {
        LogUtil.d("PluginController", "Download comlete, result :" + result);
        if (1 == result) {
            // PluginController.initPlugin later compares this MD5 with the file on disk and uses
            // the stored time to check expiry, which decides whether to download again.
            PrefsUtils.putString("com.baidu.newbrige.plugin_md5", FileUtil.getFileMD5(controller.getPluginDir().concat(File.separator).concat("BridgePlugIn.txt")));
            MessageSender.getInstance().sendWhat(20753);
            PrefsUtils.putString("com.baidu.newbrige.curr_day", (DateUtils.getCurrentTime()));
            controller.loadConfig();
        }
    }
}
