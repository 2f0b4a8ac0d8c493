/*
 * Starts the fragment's PluginInstallTask with FileUtils2.dataDir followed directly by
 * "plugin_hello.apk". No separator is inserted, so any slash must come from dataDir.
 */
package com.baidu.tuan.business.test;

import android.view.View;

import com.baidu.tuan.business.common.util.FileUtils2;

class PluginInstallListener implements View.OnClickListener {
    final TestConfigFragment fragment;

    PluginInstallListener(TestConfigFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String pluginName = FileUtils2.dataDir + "plugin_hello.apk";
        fragment.new PluginInstallTask().execute(pluginName);
    }
}
