/*
 * On click, shows the owner's existing customPopup. If the popup is null, it calls initPopWindow
 * with the title layout and the entity's plugin list.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

import com.baidu.newbridge.entity.PluginConfigEntity;

/**
 * 多选项插件的点击事件监听器
 */
class PluginClickListener implements View.OnClickListener {
    final CommunFragment owner;
	final PluginConfigEntity entity;

	PluginClickListener(CommunFragment owner, PluginConfigEntity entity) {
    	this.owner = owner;
		this.entity = entity;

	}

	@Override
	public void onClick(View v) {
		if (owner.customPopup != null) {
			owner.customPopup.show();
		} else {
			owner.initPopWindow(owner.titleLayout, entity.plugin);
		}

	}
}
