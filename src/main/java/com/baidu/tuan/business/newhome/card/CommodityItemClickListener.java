/*
 * Click handler that shows a fixed text through the card's message display; the text is captured
 * when the listener is made.
 */
package com.baidu.tuan.business.newhome.card;

import android.view.View;

class CommodityItemClickListener implements View.OnClickListener {

    final CommodityDiagnosisCard card;

    final String text;

    CommodityItemClickListener(CommodityDiagnosisCard card, String text) {
        this.card = card;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        card.showMessage(text);
    }
}
