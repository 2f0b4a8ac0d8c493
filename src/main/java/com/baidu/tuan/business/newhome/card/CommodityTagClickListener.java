/*
 * Tag click handler that passes the text given at construction to the card's showMessage on each
 * click.
 */
package com.baidu.tuan.business.newhome.card;

import android.view.View;

class CommodityTagClickListener implements View.OnClickListener {

    final CommodityDiagnosisCard card;

    final String text;

    CommodityTagClickListener(CommodityDiagnosisCard card, String text) {
        this.card = card;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        card.showMessage(text);
    }

}
