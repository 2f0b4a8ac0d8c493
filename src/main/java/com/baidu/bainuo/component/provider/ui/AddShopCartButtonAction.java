/*
 * Builds a shopping-cart icon with an item-count badge for the title bar from a JSON request, and
 * adds it as a menu item whose click answers the callback with success. doAction inflates a fade
 * or plain layout, depending on whether the title view is a DefaultFadeTitleView, and takes the
 * badge number from "shopCount". In fade style it also registers a fade listener under the item's
 * tag that cross-fades the icon, badge background and count text. updateActionBar runs last so the
 * bar shows the new item.
 */
package com.baidu.bainuo.component.provider.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.bainuo.component.common.DcpsEnv;
import com.baidu.bainuo.component.compmanager.repository.Component;
import com.baidu.bainuo.component.context.HybridContainer;
import com.baidu.bainuo.component.context.view.DefaultFadeTitleView;
import com.baidu.bainuo.component.context.view.MenuItemHolder;
import com.baidu.bainuo.component.context.view.SpecialIconFadeListener;
import com.baidu.bainuo.component.context.view.TitleViewFadeInterface;
import com.baidu.bainuo.component.context.view.TitleViewInterface;
import com.baidu.bainuo.component.provider.BaseAction;
import com.baidu.bainuo.component.provider.NativeResponse;
import com.baidu.bainuo.component.widget.CrossFadeIcon;
import com.baidu.bainuo.component.widget.CrossFadeTextView;
import com.baidu.tuan.core.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在actionbar上显示购物车按钮,并附带商品数量<br/>
 * 
 * 数据协议格式: "callback":"callback index","event":{ "shopCount":"3", "tag":"shopCartIcon"
 * }",
 * 
 * 
 */
public class AddShopCartButtonAction extends BaseAction {

    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        // A missing title view ends the action with only a log entry, and the callback gets no
        // answer.
        if (hybridContainer.getTitleView() == null) {
            Log.e("AddCustomizedMenuAction", "titleView is null!!");
            return;
        }

        boolean isFadeStyle = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;

        if (!hybridContainer.checkLifecycle()) {
            // Unlike the missing title view case, a failed lifecycle check answers the callback
            // with fail code 50012.
            callback.callback(NativeResponse.fail(50012L, "get context error"));
            return;
        }

        // 找到定制菜单的view
        View actionCustomizedView;
        LayoutInflater inflater = hybridContainer.getActivityContext().getLayoutInflater();
        TextView countTextView = null;
        CrossFadeIcon fadeIcon = null;
        CrossFadeIcon cartCountBg = null;
        if (isFadeStyle) {
            // 渐隐风格
            actionCustomizedView = inflater.inflate(DcpsEnv.getResource(
                    "component_shoppingcart_actionbar_container_for_fade",
                    "layout"), null);

            countTextView = (TextView) actionCustomizedView.findViewById(DcpsEnv.getResource(
                    "icon_shoppingcart_count_fade", "id"));
            fadeIcon = (CrossFadeIcon) actionCustomizedView.findViewById(DcpsEnv.getResource(
                    "icon_shoppingcart_fade", "id"));
            cartCountBg = (CrossFadeIcon) actionCustomizedView.findViewById(DcpsEnv.getResource(
                    "icon_shoppingcart_count_bg_fade", "id"));

        } else {
            actionCustomizedView = inflater.inflate(DcpsEnv.getResource("component_shoppingcart_actionbar_container",
                    "layout"), null);

            countTextView = (TextView) actionCustomizedView
                    .findViewById(DcpsEnv.getResource("icon_shoppingcart_count", "id"));

        }

        // The count stays 0, which hides the badge, when "shopCount" is absent or getInt throws. A
        // numeric string such as "3", as in the class comment, is accepted by getInt.
        int count = 0;
        // 设置计数
        if (param.has("shopCount")) {
            try {
                count = param.getInt("shopCount");
            } catch (JSONException e) {
            }
        }

        // This tag keys both the menu item and the fade listener below; it defaults to "action".
        String tag = param.optString("tag", "action");

        // Fade style toggles the badge background, the plain layout toggles the count text, and
        // the text is set either way. For example, 5 shows "5" and 150 shows "99+".
        if (count > 0) {
            if (isFadeStyle) {
                cartCountBg.setVisibility(View.VISIBLE);
            } else {
                countTextView.setVisibility(View.VISIBLE);
            }
            if (count > 99) {
                countTextView.setText("99+");
            } else {
                countTextView.setText("" + count);
            }
        } else {

            if (isFadeStyle) {
                cartCountBg.setVisibility(View.GONE);
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }

        TitleViewInterface titleView = hybridContainer.getTitleView();
        // 将view设置进actionbar
        final MenuItemHolder menuItemHolder = new MenuItemHolder(tag, actionCustomizedView) {
            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        };

        titleView.addActioneMenu(menuItemHolder);

        // 添加icon渐变处理
        if (isFadeStyle) {
            // 渐隐风格
            final TextView finalCountTV = countTextView;
            final CrossFadeIcon finalCountBG = cartCountBg;
            final CrossFadeIcon finalFadeIcon = fadeIcon;
            ((TitleViewFadeInterface) titleView).setSpecialIconFadeListener(tag, new SpecialIconFadeListener() {

                @Override
                public void doFade(float fadeOffset) {
                    ((CrossFadeTextView) finalCountTV).changeTextColor(fadeOffset);
                    finalCountBG.setCrossFadePercentage((int) (fadeOffset * 100));
                    finalFadeIcon.setCrossFadePercentage((int) (fadeOffset * 100));
                }
            });
        }

        // 刷新actionbar
        titleView.updateActionBar();

    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

}
