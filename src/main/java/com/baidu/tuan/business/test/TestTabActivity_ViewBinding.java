/*
 * Sets and clears TestTabActivity's bound view fields. The constructor looks up the pager and the
 * tab row in the source view and assigns them. unbind sets them back to null.
 */
package com.baidu.tuan.business.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.tuan.business.view.NuomiViewPager;
import com.nuomi.merchant.R;

public class TestTabActivity_ViewBinding implements Unbinder {
  private TestTabActivity activity;

  @UiThread
  public TestTabActivity_ViewBinding(TestTabActivity activity, View source) {
    this.activity = activity;
    // findRequiredViewAsType fails if the id is absent or the view has another type, and puts the
    // quoted field name in the error.
    activity.mViewPager = Utils.findRequiredViewAsType(source, R.id.test_viewpager, "field 'mViewPager'", NuomiViewPager.class);
    activity.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestTabActivity activity = this.activity;
    // A second unbind throws, because the first one already cleared the activity reference.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mViewPager = null;
    activity.mTabLayout = null;
  }
}
