/*
 * Single-option plugin click that dispatches the first entry of the entity's plugin list. The list
 * must be non-empty, or get(0) throws.
 */
package com.baidu.newbridge.fragment;

import android.view.View;

import com.baidu.newbridge.entity.PluginConfigEntity;

class PluginTypeClickListener implements View.OnClickListener {
    final CommunFragment owner;
    final PluginConfigEntity entity;

    PluginTypeClickListener(CommunFragment owner, PluginConfigEntity entity) {
    	this.owner = owner;
    	this.entity = entity;
	}

    @Override
	public void onClick(View v) {
		owner.dispatcheByPluginType(entity.plugin.get(0));
	}
}
