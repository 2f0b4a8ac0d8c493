/*
 * Receives the result of loading the plugin config. A loaded config goes to setupPluginEffect,
 * while a failure clears the image on the right side of the title.
 */
package com.baidu.newbridge.activity;

import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.listener.PluginConfigListener;

/**
 * 加载插件配置的回调
 */
class ChatPluginCallback implements PluginConfigListener {
    final ChatActivity activity;
    ChatPluginCallback(ChatActivity activity){this.activity=activity;}

    @Override
    public void onConfigLoaded(final PluginConfigEntity config) {
        activity.setupPluginEffect(config);
    }

    @Override
    public void onConfigFailed() {
        activity.clearTitleRightImage();
    }
}
