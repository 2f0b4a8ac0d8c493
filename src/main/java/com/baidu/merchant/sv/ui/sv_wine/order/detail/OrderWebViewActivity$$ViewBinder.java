/*
 * Binds the order_webview WebView into mOrderWebView of an OrderWebViewActivity after the base
 * binder runs, throwing through ButterKnife if the id is missing or is not a WebView, and nulls
 * the field on unbind.
 */
package com.baidu.merchant.sv.ui.sv_wine.order.detail;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.baidu.merchant.sv.base.SVBaseToolBarActivity$$ViewBinder;
import com.nuomi.merchant.R;

public class OrderWebViewActivity$$ViewBinder<T extends OrderWebViewActivity> extends SVBaseToolBarActivity$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.order_webview, "field 'mOrderWebView'");
        target.mOrderWebView = finder.<WebView>castView(view, R.id.order_webview, "field 'mOrderWebView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.mOrderWebView = null;
    }
}
