package com.baidu.newbridge.activity;

import android.view.View;

import com.baidu.newbridge.entity.PluginConfigEntity;

/**
 * 设置标题上插件的点击事件
 */
class ChatPluginClickListener implements View.OnClickListener {
    final ChatActivity activity;
    final PluginConfigEntity entity;
    ChatPluginClickListener(ChatActivity activity,final PluginConfigEntity entity){this.activity=activity;this.entity=entity;}
    @Override
    public void onClick(View v) {
        // Once a sub-options popup exists it is reused. Otherwise the entity's plugin list goes to
        // showPluginPopup, anchored on the title layout.
        if (activity.subOptionsPopup != null) {
            activity.subOptionsPopup.show();
        } else {
            activity.showPluginPopup(activity.titleLayout, entity.plugin);
        }
    }
    }
