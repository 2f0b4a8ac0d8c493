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
}
