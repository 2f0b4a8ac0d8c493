package com.baidu.tuan.business.view;

import android.content.Context;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

/**
 * The tab host of the light-app pages: a FragmentTabHost, one fragment per tab.
 */
public class NuomiFragmentTabHost extends FragmentTabHost {

    public NuomiFragmentTabHost(Context context) {
        super(context);
    }

    public NuomiFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows or hides the tab bar once the tabs are set up; the page of the current tab stays
     * (SVTabListFragment.hideTabs/showTabs, while a light app's page leaves its menu pages).
     */
    @Override
    public void setVisibility(int visibility) {
        if (getTabWidget() != null) {
            getTabWidget().setVisibility(visibility);
        } else {
            super.setVisibility(visibility);
        }
    }
}
