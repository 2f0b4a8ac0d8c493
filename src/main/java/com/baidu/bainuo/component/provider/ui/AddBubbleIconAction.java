/*
 * Builds a bubble icon with a number badge for the title bar from a JSON request, and adds it as a
 * menu item whose click answers the request's callback with success. doAction picks one of two
 * layouts, depending on whether the title view is a DefaultFadeTitleView. It maps the "icon" key
 * to a drawable name through findIconResName or findIconResNameForFade, and stops without adding
 * anything when the layout, icon name or drawable can't be found. The badge comes from "count",
 * and the item is added under "tag". In fade style, a fade listener keyed by the same tag
 * cross-fades the icon, badge background and count text as the bar fades, and updateActionBar runs
 * last so the bar shows the new item.
 */
package com.baidu.bainuo.component.provider.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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
 * 在actionbar上显示气泡icon,并附带通知数量<br/>
 * 
 * 数据协议格式: "callback":"callback index","event":{ "icon":"email", "count":3, "tag":"email
 * }", }
 * 
 * 
 */
public class AddBubbleIconAction extends BaseAction {

    /**
     * Every early return here leaves the callback uncalled, so the page gets no answer when the
     * title view is missing, checkLifecycle fails, or a layout or icon resource doesn't resolve.
     */
    @Override
    public void doAction(HybridContainer hybridContainer, JSONObject param, final AsyncCallback callback,
            Component component, String bridgeId) {
        if (hybridContainer.getTitleView() == null) {
            Log.e("AddCustomizedMenuAction", "titleView is null!!");
            return;
        }

        // This flag, computed once, chooses the layout, which view the badge toggles hides, and
        // whether a fade listener is registered later.
        boolean isFadeStyle = hybridContainer.getTitleView() instanceof DefaultFadeTitleView;

        if (!hybridContainer.checkLifecycle()) {
            Log.e("AddCustomizedMenuAction", "get context error");
            return;
        }

        // 找到定制菜单的view
        View actionCustomizedView;
        LayoutInflater inflater = hybridContainer.getActivityContext().getLayoutInflater();
        int actionResId;
        TextView countTextView = null;
        CrossFadeIcon bubbleIcon = null;
        CrossFadeIcon countBg = null;
        if (isFadeStyle) {
            // 渐隐风格
            actionResId = DcpsEnv.getResource(
                    "component_bubbleicon_actionbar_container_for_fade",
                    "layout");
            // A resource id of zero or below means the layout wasn't found, so the action ends
            // with nothing added.
            if (actionResId <= 0) {
                return;
            }
            actionCustomizedView = inflater.inflate(actionResId, null);

            bubbleIcon = (CrossFadeIcon) actionCustomizedView.findViewById(DcpsEnv
                    .getResource("icon_bubbleicon_fade", "id"));

            // Only "email" and "shopcart" map to a name; any other or empty key gives null and
            // ends the action.
            String iconName = findIconResNameForFade(param.optString("icon", ""));
            if (null == iconName) {
                return;
            }

            // A fade icon needs two drawables: the base name for the high layer and the base name
            // plus "_low" for the low layer. Each layer is set only when its id resolves, e.g.
            // "email" uses "component_icon_email_normal" and "component_icon_email_normal_low".
            int actionResId1 = DcpsEnv.getResource(iconName, "drawable");
            if (actionResId1 > 0) {
                bubbleIcon.setHighLayerIconResId(actionResId1);
            }

            int actionResId2 = DcpsEnv.getResource(iconName + CROSS_FADE_LOW_ICON, "drawable");
            if (actionResId2 > 0) {
                bubbleIcon.setLowLayerIconResId(actionResId2);
            }

            countTextView = (TextView) actionCustomizedView.findViewById(DcpsEnv.getResource(
                    "icon_bubbleicon_count_fade",
                    "id"));
            countBg = (CrossFadeIcon) actionCustomizedView.findViewById(DcpsEnv.getResource(
                    "icon_bubbleicon_count_bg_fade",
                    "id"));

        } else {
            actionResId = DcpsEnv.getResource("component_bubbleicon_actionbar_container", "layout");
            if (actionResId <= 0) {
                return;
            }
            actionCustomizedView = inflater.inflate(actionResId, null);

            final String iconName = findIconResName(param.optString("icon", ""));
            if (null == iconName) {
                return;
            }

            int actionResId1 = DcpsEnv.getResource(iconName, "drawable");
            // The non-fade branch goes on only when the selector drawable resolves; otherwise it
            // returns before anything is added to the bar.
            if (TextUtils.isEmpty(iconName) || actionResId1 > 0) {
                countTextView = (TextView) actionCustomizedView.findViewById(DcpsEnv
                        .getResource("icon_bubbleicon_count", "id"));
                ImageView imageView = (ImageView) actionCustomizedView.findViewById(DcpsEnv
                        .getResource("icon_bubbleicon", "id"));
                if (null != imageView) {
                    imageView.setImageResource(actionResId1);
                } else {
                    Log.e("AddCustomizedMenuAction", "imageView is null!!");
                }

            } else {
                return;
            }
        }

        // The count stays 0, which hides the badge, when "count" is absent or getInt throws
        // because the value can't be read as an int.
        int count = 0;
        // 设置计数
        if (param.has("count")) {
            try {
                count = param.getInt("count");
            } catch (JSONException e) {
            }
        }

        // The tag defaults to "action" and keys both the menu item and the fade listener, so both
        // must use the same string.
        String tag = param.optString("tag", "action");

        // In fade style the badge background is shown or hidden, while in the plain layout the
        // count text itself is; the text is set in both. For example, 7 shows "7" and 120 shows
        // "99+".
        if (count > 0) {
            if (isFadeStyle) {
                countBg.setVisibility(View.VISIBLE);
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
                countBg.setVisibility(View.GONE);
            } else {
                countTextView.setVisibility(View.GONE);
            }
        }

        TitleViewInterface titleView = hybridContainer.getTitleView();
        // 将view设置进actionbar
        MenuItemHolder menuItemHolder = new MenuItemHolder(tag, actionCustomizedView) {
            @Override
            public void onMenuItemClicked() {
                callback.callback(NativeResponse.success());
            }
        };

        titleView.addActioneMenu(menuItemHolder);

        // 添加icon渐变处理
        if (isFadeStyle) {
            // 渐隐风格
            final TextView finalCountTextView = countTextView;
            final CrossFadeIcon finalCountBg = countBg;
            final CrossFadeIcon finalBubbleIcon = bubbleIcon;
            ((TitleViewFadeInterface) titleView).setSpecialIconFadeListener(tag, new SpecialIconFadeListener() {

                // The offset is scaled to a percentage and truncated by the int cast, so 0.5 gives
                // 50 and 0.999 gives 99. The count view must be a CrossFadeTextView in the fade
                // layout, or the cast fails.
                @Override
                public void doFade(float fadeOffset) {
                    ((CrossFadeTextView) finalCountTextView).changeTextColor(fadeOffset);
                    finalCountBg.setCrossFadePercentage((int) (fadeOffset * 100));
                    finalBubbleIcon.setCrossFadePercentage((int) (fadeOffset * 100));
                }
            });
        }

        // 刷新actionbar
        titleView.updateActionBar();

    }

    /**
     * 筛选通知icon对应的资源名称
     * 
     */
    protected String findIconResName(String preIconName) {
        // Maps the front-end icon key to a selector drawable name. It returns null for an empty or
        // unknown key, which doAction treats as the signal to stop.
        String iconNname = null;
        if (!TextUtils.isEmpty(preIconName)) {
            if ("email".equals(preIconName)) {
                iconNname = "component_selector_icon_email";
            } else if ("shopcart".equals(preIconName)) {
                iconNname = "component_selector_icon_shoppingcart_pink";
            }
        }

        return iconNname;
    }

    /**
     * 筛选通知icon对应的渐隐资源名称
     * 
     */
    protected String findIconResNameForFade(String preIconName) {
        // Same mapping as findIconResName, but it returns the fade base name that doAction also
        // extends with the "_low" suffix.
        String iconNname = null;
        if (!TextUtils.isEmpty(preIconName)) {
            if ("email".equals(preIconName)) {
                iconNname = "component_icon_email_normal";
            } else if ("shopcart".equals(preIconName)) {
                iconNname = "component_icon_shoppingcart_pink_normal";
            }
        }

        return iconNname;
    }

    @Override
    public boolean needStatRunloop() {
        return false;
    }

    /**
     * This suffix is appended to a fade icon's base drawable name to find its low-layer drawable.
     */
    private static final String CROSS_FADE_LOW_ICON = "_low";
}
