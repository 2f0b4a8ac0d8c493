/*
 * Click handler for the free flow help icon that shows the help text it was built with through the
 * card's showMessage.
 */
package com.baidu.tuan.business.newhome.card;

import android.view.View;

/**
 * 免费流量帮助图标点击
 */
class PvFreeHelpClickListener implements View.OnClickListener {

    final PvAnalyseCard card;

    final String helpText;

    PvFreeHelpClickListener(PvAnalyseCard card, String helpText) {
        this.card = card;
        this.helpText = helpText;
    }

    @Override
    public void onClick(View v) {
        card.showMessage(helpText);
    }

}
