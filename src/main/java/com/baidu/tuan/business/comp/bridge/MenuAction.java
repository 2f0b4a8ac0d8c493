/*
 * Shows a popup menu built from the page's "menu" JSON array and reports the chosen item through
 * MenuClickListener. Gson parses the array into ComponentItem objects, using MenuItemListType to
 * supply the generic list type.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.comp.model.ComponentItem;
import com.baidu.tuan.business.view.PopupMenuDialog;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class MenuAction extends CallbackAction {

    @Override
    public void doAction(HybridContainer container, JSONObject args, AsyncCallback callback, Component component, String apiName) {
        // If the container's lifecycle check fails, the request returns without calling back.
        if(!container.checkLifecycle()){
            return;
        }
        // optString returns "" rather than null when "menu" is missing.
        String menuArray = args.optString("menu");
        Gson gson = new Gson();
        List<ComponentItem> items = null;
        try {
            // A Gson parse error sends failure 200 with a message and stops before any dialog is
            // built.
            items = (List<ComponentItem>) gson.fromJson(menuArray, new MenuItemListType(this).getType());
        } catch (Exception e) {
            e.printStackTrace();
            sendFail(callback, 200, "入参JSON解析错误");
            return;
        }
        if (menuArray != null) {
            PopupMenuDialog menuDialog = new PopupMenuDialog(container.getActivityContext(), items);
            menuDialog.setCallback(new MenuClickListener(this, callback));
            menuDialog.show();
        }
    }
}
