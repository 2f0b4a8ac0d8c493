/*
 * Callback pair reporting whether a plugin configuration loaded or failed.
 */
package com.baidu.newbridge.listener;

import com.baidu.newbridge.entity.PluginConfigEntity;

public interface PluginConfigListener {

	public void onConfigLoaded(PluginConfigEntity entity);

	public void onConfigFailed();
}
