/*
 * Subclasses TypeToken so that Gson gets the full generic type List<ComponentItem> when MenuAction
 * parses its menu JSON.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.tuan.business.comp.model.ComponentItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class MenuItemListType extends TypeToken<List<ComponentItem>> {

    final MenuAction action;

    MenuItemListType(MenuAction action) {
        this.action = action;
    }
}
