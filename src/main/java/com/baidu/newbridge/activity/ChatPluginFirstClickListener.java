/*
 * Click listener that sends the config's first plugin option straight to handlePluginOption, with
 * no popup shown in between.
 */
package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.newbridge.entity.PluginConfigEntity;

/**
 * 只有一个插件的事件响应
 */
class ChatPluginFirstClickListener implements View.OnClickListener {

    final ChatActivity activity;
    final PluginConfigEntity entity;
    ChatPluginFirstClickListener(ChatActivity activity,final PluginConfigEntity entity){this.activity=activity;this.entity=entity;}
    @Override
    public void onClick(View v) {
        // Needs entity.plugin to hold at least one entry, because get(0) on an empty list throws
        // IndexOutOfBoundsException.
        activity.handlePluginOption(entity.plugin.get(0));
    }
}
