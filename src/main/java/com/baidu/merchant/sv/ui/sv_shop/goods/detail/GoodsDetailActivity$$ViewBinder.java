/*
 * Runs the base toolbar binder's bindings first, then binds the fields of a GoodsDetailActivity.
 * It looks up ten required views by id and casts them into the target's fields. It also attaches a
 * click listener to the buy button, built from this binder and the target, with the lookup
 * description naming clickBuy. Unbinding clears the base fields first and then these ten, leaving
 * the button's listener on the view.
 */
package com.baidu.merchant.sv.ui.sv_shop.goods.detail;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class GoodsDetailActivity$$ViewBinder<T extends com.baidu.merchant.sv.ui.sv_shop.goods.detail.GoodsDetailActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The base bindings run first, so the toolbar fields are already set when this class's
        // fields are assigned.
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.goods_detail_image, "field 'ivImage'");
        target.ivImage = finder.<ImageView>castView(view, R.id.goods_detail_image, "field 'ivImage'");
        view = finder.findRequiredView(source, R.id.goods_detail_title, "field 'tvTitle'");
        target.tvTitle = finder.<TextView>castView(view, R.id.goods_detail_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.goods_detail_title_content, "field 'tvTitleContent'");
        target.tvTitleContent = finder.<TextView>castView(view, R.id.goods_detail_title_content, "field 'tvTitleContent'");
        view = finder.findRequiredView(source, R.id.goods_detail_title_settle_price, "field 'tvSettlePrice'");
        target.tvSettlePrice = finder.<TextView>castView(view, R.id.goods_detail_title_settle_price, "field 'tvSettlePrice'");
        view = finder.findRequiredView(source, R.id.layout_images_content, "field 'mDetailLayout'");
        target.mDetailLayout = finder.<LinearLayout>castView(view, R.id.layout_images_content, "field 'mDetailLayout'");
        view = finder.findRequiredView(source, R.id.goods_detail_content_tablelayout, "field 'mPropertyLayout'");
        target.mPropertyLayout = finder.<TableLayout>castView(view, R.id.goods_detail_content_tablelayout, "field 'mPropertyLayout'");
        view = finder.findRequiredView(source, R.id.service_layout, "field 'mServiceLayout'");
        target.mServiceLayout = finder.<LinearLayout>castView(view, R.id.service_layout, "field 'mServiceLayout'");
        view = finder.findRequiredView(source, R.id.service_tip, "field 'mServiceTipTxt'");
        target.mServiceTipTxt = finder.<TextView>castView(view, R.id.service_tip, "field 'mServiceTipTxt'");
        view = finder.findRequiredView(source, R.id.service_phone_num, "field 'mServicePhoneTxt'");
        target.mServicePhoneTxt = finder.<TextView>castView(view, R.id.service_phone_num, "field 'mServicePhoneTxt'");
        view = finder.findRequiredView(source, R.id.content_view, "field 'mRootView'");
        target.mRootView = finder.<LinearLayout>castView(view, R.id.content_view, "field 'mRootView'");
        // The buy button is looked up only to attach its listener. No field keeps the button, so
        // unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.goods_detail_button_buy, "method 'clickBuy'");
        view.setOnClickListener(
            new BuyClickListener(this, target)
        );
    }

    /**
     * This mirrors bind: the base cleanup runs first, then each of the ten fields is nulled so the
     * activity stops holding the views.
     */
    @Override public void unbind(T target) {
        super.unbind(target);

        target.ivImage = null;
        target.tvTitle = null;
        target.tvTitleContent = null;
        target.tvSettlePrice = null;
        target.mDetailLayout = null;
        target.mPropertyLayout = null;
        target.mServiceLayout = null;
        target.mServiceTipTxt = null;
        target.mServicePhoneTxt = null;
        target.mRootView = null;
    }
}
