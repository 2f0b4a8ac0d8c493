/*
 * A Butter Knife view binding for TestConfigFragment. The constructor looks up each view by id in
 * the inflated source view and stores it straight into the fragment's package-visible fields.
 * Where the field type is narrower than View, the lookup also checks the type. The quoted field
 * names are used in the error message if a view is missing or has the wrong type, so binding fails
 * at once and never later with a null field. unbind reverses the binding by clearing every field
 * and the stored target.
 */
package com.baidu.tuan.business.test;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nuomi.merchant.R;

/**
 * Holds the bound fragment until unbind; a null target marks the bindings as already cleared.
 */
public class TestConfigFragment_ViewBinding implements Unbinder {
  private TestConfigFragment target;

  /**
   * Must run on the main thread after the layout is inflated; any required id absent from source
   * makes the lookup throw, so layout and fields must stay in step.
   */
  @UiThread
  public TestConfigFragment_ViewBinding(TestConfigFragment target, View source) {
    this.target = target;

    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.env_radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mOnLineHttpsRadio = Utils.findRequiredViewAsType(source, R.id.online_https_radio, "field 'mOnLineHttpsRadio'", RadioButton.class);
    target.mCustomRadio = Utils.findRequiredViewAsType(source, R.id.custom_radio, "field 'mCustomRadio'", RadioButton.class);
    target.mCustomLayout = Utils.findRequiredViewAsType(source, R.id.custom_layout, "field 'mCustomLayout'", LinearLayout.class);
    target.mUrlNa = Utils.findRequiredViewAsType(source, R.id.url_na, "field 'mUrlNa'", AutoCompleteTextView.class);
    target.mUrlNaSec = Utils.findRequiredViewAsType(source, R.id.url_na_sec, "field 'mUrlNaSec'", AutoCompleteTextView.class);
    target.mUrlNaHttp2 = Utils.findRequiredViewAsType(source, R.id.url_na_http2, "field 'mUrlNaHttp2'", AutoCompleteTextView.class);
    target.mOkNa = Utils.findRequiredViewAsType(source, R.id.ok_na, "field 'mOkNa'", TextView.class);
    target.mOkNaSec = Utils.findRequiredViewAsType(source, R.id.ok_na_sec, "field 'mOkNaSec'", TextView.class);
    target.mOkNaHttp2 = Utils.findRequiredViewAsType(source, R.id.ok_na_http2, "field 'mOkNaHttp2'", TextView.class);
    target.mChkCache = Utils.findRequiredViewAsType(source, R.id.chk_enable_cache, "field 'mChkCache'", CheckedTextView.class);
    target.mChkNetwork = Utils.findRequiredViewAsType(source, R.id.chk_enable_network, "field 'mChkNetwork'", CheckedTextView.class);
    target.mChkLogin = Utils.findRequiredViewAsType(source, R.id.chk_enable_loginjump, "field 'mChkLogin'", CheckedTextView.class);
    target.mChkWebviewDebug = Utils.findRequiredViewAsType(source, R.id.chk_enable_webview_debug, "field 'mChkWebviewDebug'", CheckedTextView.class);
    target.mCompDebugSwitch = Utils.findRequiredViewAsType(source, R.id.comp_QA_switch, "field 'mCompDebugSwitch'", CheckedTextView.class);
    target.mCompScan = Utils.findRequiredViewAsType(source, R.id.comp_scan, "field 'mCompScan'", Button.class);
    target.mCuid = Utils.findRequiredViewAsType(source, R.id.cuid, "field 'mCuid'", TextView.class);
    // The copy views are declared as plain View, so they are looked up without a type check.
    target.mCopy = Utils.findRequiredView(source, R.id.copy, "field 'mCopy'");
    target.mChannelId = Utils.findRequiredViewAsType(source, R.id.channelId, "field 'mChannelId'", TextView.class);
    target.mCopy2 = Utils.findRequiredView(source, R.id.channelid_copy, "field 'mCopy2'");
    target.mTicketTv = Utils.findRequiredViewAsType(source, R.id.ticket, "field 'mTicketTv'", TextView.class);
    target.mTicketCopy = Utils.findRequiredView(source, R.id.ticket_copy, "field 'mTicketCopy'");
    target.mMerchantIdTv = Utils.findRequiredViewAsType(source, R.id.merchant_id, "field 'mMerchantIdTv'", TextView.class);
    target.mMerchantIdCopy = Utils.findRequiredView(source, R.id.merchant_id_copy, "field 'mMerchantIdCopy'");
    target.mBtnExport = Utils.findRequiredViewAsType(source, R.id.btn_export, "field 'mBtnExport'", Button.class);
    target.mBtnLoad = Utils.findRequiredViewAsType(source, R.id.btn_load, "field 'mBtnLoad'", Button.class);
    target.mBtnCleanCache = Utils.findRequiredViewAsType(source, R.id.clean_cache, "field 'mBtnCleanCache'", Button.class);
    target.mDeviceInfo = Utils.findRequiredViewAsType(source, R.id.device_info, "field 'mDeviceInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestConfigFragment target = this.target;
    // A second unbind throws instead of silently doing nothing; the target is cleared before the
    // fields so this check catches repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRadioGroup = null;
    target.mOnLineHttpsRadio = null;
    target.mCustomRadio = null;
    target.mCustomLayout = null;
    target.mUrlNa = null;
    target.mUrlNaSec = null;
    target.mUrlNaHttp2 = null;
    target.mOkNa = null;
    target.mOkNaSec = null;
    target.mOkNaHttp2 = null;
    target.mChkCache = null;
    target.mChkNetwork = null;
    target.mChkLogin = null;
    target.mChkWebviewDebug = null;
    target.mCompDebugSwitch = null;
    target.mCompScan = null;
    target.mCuid = null;
    target.mCopy = null;
    target.mChannelId = null;
    target.mCopy2 = null;
    target.mTicketTv = null;
    target.mTicketCopy = null;
    target.mMerchantIdTv = null;
    target.mMerchantIdCopy = null;
    target.mBtnExport = null;
    target.mBtnLoad = null;
    target.mBtnCleanCache = null;
    target.mDeviceInfo = null;
  }
}
