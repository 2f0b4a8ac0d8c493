/*
 * Binds each view field of GoodsDetailActivity to the view with the matching resource ID and
 * attaches a click listener to the buy button, after the toolbar base binder has bound its own
 * views. unbind reverses the field assignments. bind has to run before the activity reads any of
 * these fields, because they stay null until then, and after unbind they are null again.
 */
package com.baidu.merchant.sv.ui.sv.goods.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
  /**
   * super.bind runs first, so the base activity's toolbar views are in place before this class's
   * views. findRequiredView throws if an ID is missing from the layout, and castView throws if the
   * view has a different type. The quoted text names the field or method in that error message, so
   * every view listed here must exist in the inflated layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    // view holds the buy button only long enough to set its listener; the button itself is not
    // stored in a field.
    View view;
    target.ivImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_image, "field 'ivImage'"), R.id.goods_detail_image, "field 'ivImage'");
    target.tvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_title, "field 'tvTitle'"), R.id.goods_detail_title, "field 'tvTitle'");
    target.tvTitleContent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_title_content, "field 'tvTitleContent'"), R.id.goods_detail_title_content, "field 'tvTitleContent'");
    target.tvSettlePrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_title_settle_price, "field 'tvSettlePrice'"), R.id.goods_detail_title_settle_price, "field 'tvSettlePrice'");
    target.tvMarketPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_title_market_price, "field 'tvMarketPrice'"), R.id.goods_detail_title_market_price, "field 'tvMarketPrice'");
    target.tvCurrentPrice = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_title_current_price, "field 'tvCurrentPrice'"), R.id.goods_detail_title_current_price, "field 'tvCurrentPrice'");
    target.tvSellCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_sell_count, "field 'tvSellCount'"), R.id.goods_detail_sell_count, "field 'tvSellCount'");
    target.tvMinBuyCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_min_buy_count, "field 'tvMinBuyCount'"), R.id.goods_detail_min_buy_count, "field 'tvMinBuyCount'");
    target.ivServiceImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_service_image, "field 'ivServiceImage'"), R.id.goods_detail_service_image, "field 'ivServiceImage'");
    target.mDetailLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layout_images_content, "field 'mDetailLayout'"), R.id.layout_images_content, "field 'mDetailLayout'");
    target.mPropertyLayout = (TableLayout) finder.castView((View) finder.findRequiredView(source, R.id.goods_detail_content_tablelayout, "field 'mPropertyLayout'"), R.id.goods_detail_content_tablelayout, "field 'mPropertyLayout'");
    target.mServiceLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.service_layout, "field 'mServiceLayout'"), R.id.service_layout, "field 'mServiceLayout'");
    target.mServiceTipTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.service_tip, "field 'mServiceTipTxt'"), R.id.service_tip, "field 'mServiceTipTxt'");
    target.mServicePhoneTxt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.service_phone_num, "field 'mServicePhoneTxt'"), R.id.service_phone_num, "field 'mServicePhoneTxt'");
    target.mRootView = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.content_view, "field 'mRootView'"), R.id.content_view, "field 'mRootView'");
    view = (View) finder.findRequiredView(source, R.id.goods_detail_button_buy, "method 'clickBuy'");
    // The listener receives both this binder and the target. The button's description string names
    // clickBuy, the activity method bound to this tap.
    view.setOnClickListener(new BuyClickListener(this, target));
  }

  /**
   * Clears every field that bind set, so the activity keeps no view references afterwards. The
   * base binder's fields are cleared first by super.unbind. The buy button's listener is not
   * touched here.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTitleContent = null;
    target.tvSettlePrice = null;
    target.tvMarketPrice = null;
    target.tvCurrentPrice = null;
    target.tvSellCount = null;
    target.tvMinBuyCount = null;
    target.ivServiceImage = null;
    target.mDetailLayout = null;
    target.mPropertyLayout = null;
    target.mServiceLayout = null;
    target.mServiceTipTxt = null;
    target.mServicePhoneTxt = null;
    target.mRootView = null;
  }
}
