/*
 * Adds a text or icon button to the title bar from a JSON request, and answers its callback with
 * success on each click. A request needs a "tag" other than "action". Its "text", "icon", "color"
 * and "style" go into a MenuItemHolder, and style 1 needs both icon and text except under tag
 * "6702". The icon key is resolved through the inherited findIconResName or
 * findIconResNameForFade, depending on fade style. The button is added only when there is no icon
 * name, or the name resolves to a drawable or an existing file. Rejected requests show a toast
 * only when DcpsEnv.isDebug() is true, and they never answer the callback.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.DefaultFadeTitleView;
import com.baidu.bainuo.component.context.view.MenuItemHolder;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.utils.FileUtils;
import com.baidu.tuan.core.util.Log;

import org.json.JSONObject;

public class AddButtonAction extends UIBaseAction {
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        if (hybridContainer.getTitleView() == null) {
            Log.e("UIProvider", "titleView is null!!");
            if (DcpsEnv.isDebug()) {
                Toast.makeText(hybridContainer.getActivityContext(), "titleView is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        boolean isFadeStyle = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;

        // Despite its name, this holds the button label from "text"; tagId below is the menu
        // item's key.
        final String tag = param.optString("text", "action");
        String color = param.optString("color", "");

        // 如果前端没有指定tag,就不显示这个菜单
        final String tagId = param.optString("tag", "action");
        // A missing "tag" and an explicit "action" both fall back to this value, so both are
        // rejected.
        if (tagId.equals("action")) {
            if (DcpsEnv.isDebug()) {
                Toast.makeText(hybridContainer.getActivityContext(), "tag is null!!", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        String iconResStr = param.optString("icon", "");

        final int style;
        // An absent style becomes -1; a present but unparsable value becomes 0 through optInt.
        if (param.has("style")) {
            style = param.optInt("style");
        } else {
            style = -1;
        }
        if (style == 1) {
            if (TextUtils.isEmpty(iconResStr) || TextUtils.isEmpty(tag)) {
                if (DcpsEnv.isDebug()) {
                    Toast.makeText(hybridContainer.getActivityContext(), "if style is 1 ,icon and text must be not null!!",
                            Toast.LENGTH_SHORT).show();
                }
                // 只有6702这个角标才可以不需要文案
                if (!"6702".equals(tagId)) {
                    return;
                }
            }
        }

        String iconName;
        if (isFadeStyle) {
            iconName = findIconResNameForFade(iconResStr, component, hybridContainer.getActivityContext());
        } else {
            iconName = findIconResName(iconResStr, component, hybridContainer.getActivityContext());
        }
       
        // 检查图片资源是否存在
        if (TextUtils.isEmpty(iconName) || DcpsEnv.getResource(iconName, "drawable") > 0
                || FileUtils.fileIsExist(iconName)) {

            TitleViewInterface titleView = hybridContainer.getTitleView();

            MenuItemHolder menuItemHolder = new MenuItemHolder(tagId, tag, iconName, style, color) {

                @Override
                public void onMenuItemClicked() {
                    callback.callback(NativeResponse.success());
                }

            };

            titleView.addActioneMenu(menuItemHolder);
            titleView.updateActionBar();
        }
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
