/*
 * Handles a tap in the plugin sub-options popup. The option is looked up by position and handed to
 * the popup's ChatActivity, then the popup is dismissed.
 */
package com.baidu.newbridge.activity;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.newbridge.entity.PluginConfigEntity;

/**
 * Runs the plugin option tapped in the chat's plugin popup and closes the popup.
 */
class PluginOptionItemClickListener implements AdapterView.OnItemClickListener {

    final ChatActivity.PluginSubOptionsPopup popup;

    PluginOptionItemClickListener(ChatActivity.PluginSubOptionsPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes subOptions directly, with no header offset, and the popup's context
        // must be a ChatActivity for the following cast.
        PluginConfigEntity.SubOptions subOption = popup.subOptions.get(position);
        ((ChatActivity) popup.getContext()).handlePluginOption(subOption);
        popup.cancel();
    }
}
