/*
 * Holds the data for one menu item: a tag plus either a ready-made view, or a title, an optional
 * title color, an icon string and a style value. Subclasses supply the click action through
 * onMenuItemClicked. The fields are public and the setters only store values, so nothing here
 * redraws the item when they change.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

import com.baidu.bainuo.component.utils.NoProguard;
import com.baidu.bainuo.component.widget.CrossFadeIcon;

public abstract class MenuItemHolder implements NoProguard {

    public String itemTag;

    public CharSequence title;

    public String titleColor;

    public String icon;

    public int style;

    public View _selfView;

    public CrossFadeIcon _crossFadeIcon;

    /**
     * The view form leaves title, icon and titleColor null and style 0.
     */
    public MenuItemHolder(String tag, View selfView) {
        this.itemTag = tag;
        this._selfView = selfView;
    }

    public MenuItemHolder(String tag, CharSequence title, String icon, int style) {
        // Delegates with an empty title color.
        this(tag, title, icon, style, "");
    }

    public MenuItemHolder(String tag, CharSequence title, String icon, int style, String titleColor) {
        this.itemTag = tag;
        this.title = title;
        this.icon = icon;
        this.style = style;
        this.titleColor = titleColor;
    }

    public CharSequence getTitle() {
        return this.title;
    }

    public abstract void onMenuItemClicked();

    /**
     * Only stores the new string; nothing here reloads or redraws the icon.
     */
    public void replaceIcon(String iconUrl) {
        icon = iconUrl;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
