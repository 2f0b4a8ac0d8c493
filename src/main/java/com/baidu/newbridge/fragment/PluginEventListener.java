/*
 * Connects plugin config loading to the owning fragment: a loaded config goes to pluginEffect, and
 * a failure falls back to nativeEffect.
 */
package com.baidu.newbridge.fragment;

import com.baidu.newbridge.entity.PluginConfigEntity;
import com.baidu.newbridge.listener.PluginConfigListener;

class PluginEventListener implements PluginConfigListener {
    final CommunFragment owner;

    PluginEventListener(CommunFragment owner) {
    	this.owner = owner;
	}

	@Override
	public void onConfigLoaded(PluginConfigEntity pluginEnty) {
		owner.pluginEffect(pluginEnty);
	}

	@Override
	public void onConfigFailed() {
		owner.nativeEffect();
	}

}
