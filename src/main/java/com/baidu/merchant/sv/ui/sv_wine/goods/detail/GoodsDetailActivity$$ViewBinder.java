/*
 * Connects the views of a goods detail screen to fields of its activity and later releases them.
 * bind lets the superclass bind first, then for each field looks the view up by resource id and
 * casts it to the field's type, and finally puts a click listener on the buy button. unbind clears
 * the same fields after the superclass has cleared its own. The quoted labels appear only in the
 * error messages that ButterKnife raises.
 */
package com.baidu.merchant.sv.ui.sv_wine.goods.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class GoodsDetailActivity$$ViewBinder<T extends GoodsDetailActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass runs first so that whatever the base class binds is set before this class's
    // fields; unbind keeps the same base-first order.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the layout lacks the id, so every view listed here must exist in
    // the inflated layout. castView fails if the view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.goods_detail_image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.goods_detail_image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.goods_detail_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.goods_detail_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.goods_detail_title_content, "field 'tvTitleContent'");
    target.tvTitleContent = finder.castView(view, R.id.goods_detail_title_content, "field 'tvTitleContent'");
    view = finder.findRequiredView(source, R.id.goods_detail_title_settle_price, "field 'tvSettlePrice'");
    target.tvSettlePrice = finder.castView(view, R.id.goods_detail_title_settle_price, "field 'tvSettlePrice'");
    view = finder.findRequiredView(source, R.id.goods_detail_title_market_price, "field 'tvMarketPrice'");
    target.tvMarketPrice = finder.castView(view, R.id.goods_detail_title_market_price, "field 'tvMarketPrice'");
    view = finder.findRequiredView(source, R.id.goods_detail_title_current_price, "field 'tvCurrentPrice'");
    target.tvCurrentPrice = finder.castView(view, R.id.goods_detail_title_current_price, "field 'tvCurrentPrice'");
    view = finder.findRequiredView(source, R.id.goods_detail_sell_count, "field 'tvSellCount'");
    target.tvSellCount = finder.castView(view, R.id.goods_detail_sell_count, "field 'tvSellCount'");
    view = finder.findRequiredView(source, R.id.goods_detail_min_buy_count, "field 'tvMinBuyCount'");
    target.tvMinBuyCount = finder.castView(view, R.id.goods_detail_min_buy_count, "field 'tvMinBuyCount'");
    view = finder.findRequiredView(source, R.id.goods_detail_service_image, "field 'ivServiceImage'");
    target.ivServiceImage = finder.castView(view, R.id.goods_detail_service_image, "field 'ivServiceImage'");
    view = finder.findRequiredView(source, R.id.layout_images_content, "field 'mDetailLayout'");
    target.mDetailLayout = finder.castView(view, R.id.layout_images_content, "field 'mDetailLayout'");
    view = finder.findRequiredView(source, R.id.goods_detail_content_tablelayout, "field 'mPropertyLayout'");
    target.mPropertyLayout = finder.castView(view, R.id.goods_detail_content_tablelayout, "field 'mPropertyLayout'");
    view = finder.findRequiredView(source, R.id.service_layout, "field 'mServiceLayout'");
    target.mServiceLayout = finder.castView(view, R.id.service_layout, "field 'mServiceLayout'");
    view = finder.findRequiredView(source, R.id.service_tip, "field 'mServiceTipTxt'");
    target.mServiceTipTxt = finder.castView(view, R.id.service_tip, "field 'mServiceTipTxt'");
    view = finder.findRequiredView(source, R.id.service_phone_num, "field 'mServicePhoneTxt'");
    target.mServicePhoneTxt = finder.castView(view, R.id.service_phone_num, "field 'mServicePhoneTxt'");
    view = finder.findRequiredView(source, R.id.content_view, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.content_view, "field 'mRootView'");
    // The buy button is not kept in a field. Only a listener built from this binder and the target
    // is set on it, and the label names clickBuy as the handler.
    view = finder.findRequiredView(source, R.id.goods_detail_button_buy, "method 'clickBuy'");
    view.setOnClickListener(new BuyClickListener(this, target));
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // After this the fields are null and must not be read until bind runs again.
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
