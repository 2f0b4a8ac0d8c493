/*
 * Turns a popup menu selection into a success response of the form {"click": value}, sent through
 * the owning MenuAction's sendSuccess. For example, choosing "share" sends {"click":"share"}.
 */
package com.baidu.tuan.business.comp.bridge;

import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.tuan.business.view.PopupMenuDialog;

import org.json.JSONObject;

class MenuClickListener implements PopupMenuDialog.MenuItemCallback {

    final MenuAction action;

    final BaseAction.AsyncCallback callback;

    MenuClickListener(MenuAction action, BaseAction.AsyncCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onItemSelected(String menuClick){
        JSONObject response = new JSONObject();
        try {
            response.put("click", menuClick);
        } catch (Exception e) {
            e.printStackTrace();
        }
        action.sendSuccess(callback, response);
    }
}
