/*
 * Opens the card's URL with a view intent when clicked. The URL is read at click time, so its
 * current value is used.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.tuan.business.common.util.CommonUtils;

class CardUrlClickListener implements View.OnClickListener {

    final CommercialCollegeCard card;

    CardUrlClickListener(CommercialCollegeCard card) {
        this.card = card;
    }

    @Override
    public void onClick(View v) {
        Uri uri = CommonUtils.parseUri(card.getCardUrl());
        // A URL that cannot be parsed yields null, and the click does nothing.
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            card.getContext().startActivity(intent);
        }
    }

}
