/*
 * Marker interface that adds nothing to ViewPager.OnPageChangeListener; implementors supply every
 * inherited method.
 */
package com.baidu.tuan.business.view;

import android.support.v4.view.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {

}
