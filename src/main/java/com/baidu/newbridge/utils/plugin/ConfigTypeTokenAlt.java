package com.baidu.newbridge.utils.plugin;

import com.baidu.newbridge.entity.PluginConfigEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class ConfigTypeTokenAlt extends TypeToken<Map<String, List<PluginConfigEntity>>> {
    final PluginController controller;

    ConfigTypeTokenAlt(PluginController controller) {
        super();
        this.controller = controller;
    }
}
