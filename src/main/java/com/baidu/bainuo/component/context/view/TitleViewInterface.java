/*
 * Declares the title bar operations shared by action bar and custom title implementations:
 * visibility, title text, timed hiding, action menu items that are looked up and removed by string
 * id, a content view, and home button settings.
 */
package com.baidu.bainuo.component.context.view;

import android.view.View;

/**
 * 标题栏接口，主要处理ActionBar和定制Title的区别
 */
public interface TitleViewInterface {

    public void setTitleViewVisible(boolean visible);

    public void setTitle(String title);

    public int hideTitle(int duration, int delay);

    public int getHeight();

    public void addActioneMenu(MenuItemHolder holder);

    public MenuItemHolder getActionMenu(String id);

    public void removeActionMenu(String id);

    public void removeAllActionMenu();

    public void setContentView(View v);

    public View getContentView();

    public void setHomeButtonEnable(boolean isHomeEnable);

    /**
     * 只有actionbar设置返回键才有效 true则不显示icon
     *
     * @param show
     */
    public void setDisplayHomeAsUpEnabled(boolean show);

    public void updateActionBar();

    void addTagList(View tagListView);
}
