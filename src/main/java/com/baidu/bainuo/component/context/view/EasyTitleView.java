/*
 * Implements TitleViewInterface with no behaviour: every setter and menu call does nothing, and
 * every getter returns null or 0, so no title or menu state is ever kept.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

import com.baidu.bainuo.component.utils.NoProguard;

public class EasyTitleView implements TitleViewInterface, NoProguard {

    /**
     * Callers get null here and must not assume that a content view exists.
     */
    @Override
    public View getContentView() {
        return null;
    }

    @Override
    public void setContentView(View view) {

    }

    @Override
    public void addTagList(View view) {

    }

    @Override
    public void setTitle(String titlestr) {

    }

    @Override
    public void setHomeButtonEnable(boolean enable) {

    }

    @Override
    public void updateActionBar() {

    }

    @Override
    public void addActioneMenu(MenuItemHolder holder) {

    }

    /**
     * Returns null for every title, so a lookup after addActioneMenu still finds nothing.
     */
    @Override
    public MenuItemHolder getActionMenu(String title) {
        return null;
    }

    @Override
    public void removeActionMenu(String title) {

    }

    @Override
    public void removeAllActionMenu() {
    }

    @Override
    public void setTitleViewVisible(boolean visible) {

    }

    @Override
    public int hideTitle(int position, int state) {
        return 0;
    }

    @Override
    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {

    }

    @Override
    public int getHeight() {
        return 0;
    }
}
