/*
 * A Butter Knife binding for TestPlayGroundsFragment. It finds five views by id with type checks
 * and assigns them to the fragment's fields. A missing view or wrong type fails immediately with a
 * message naming the field. unbind nulls those fields and the target, and throws if it is called
 * twice.
 */
package com.baidu.tuan.business.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

public class TestPlayGroundsFragment_ViewBinding implements Unbinder {
  private TestPlayGroundsFragment target;

  /**
   * Must be called on the main thread with the inflated layout as source.
   */
  @UiThread
  public TestPlayGroundsFragment_ViewBinding(TestPlayGroundsFragment target, View source) {
    this.target = target;

    target.mDeviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'mDeviceInfo'", TextView.class);
    target.mHostView = Utils.findRequiredViewAsType(source, R.id.host, "field 'mHostView'", AutoCompleteTextView.class);
    target.mOpenUrlTv = Utils.findRequiredViewAsType(source, R.id.open_url, "field 'mOpenUrlTv'", TextView.class);
    target.mOKTestTestTv = Utils.findRequiredViewAsType(source, R.id.ok_test, "field 'mOKTestTestTv'", TextView.class);
    target.mVideoTestTv = Utils.findRequiredViewAsType(source, R.id.video_test, "field 'mVideoTestTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestPlayGroundsFragment target = this.target;
    // The target is cleared before the fields, so a repeated call is caught here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeviceInfo = null;
    target.mHostView = null;
    target.mOpenUrlTv = null;
    target.mOKTestTestTv = null;
    target.mVideoTestTv = null;
  }
}
