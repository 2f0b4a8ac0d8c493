/*
 * Opens the URI given at construction with a view intent from the market card's context. A launch
 * failure, such as no app handling the URI, is printed instead of crashing.
 */
package com.baidu.tuan.business.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MarketCardClickListener implements View.OnClickListener {
    final HomeMarketCardView view;
    final Uri uri;

    MarketCardClickListener(HomeMarketCardView homemarketcardview, Uri uri1) {
        view = homemarketcardview;
        uri = uri1;
    }

    @Override
    public void onClick(View view1) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            view.context.startActivity(intent);
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }
}
