/*
 * Contract for assistant cards: a layout resource id, binding views from the inflated layout,
 * filling them from card data, and exposing a card configuration.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.view.View;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.CardConfig;

public interface IAICard {

    public abstract int getContentView();

    public abstract void initView(View parent);

    public abstract void setContentView(AssistantResponse.CardData cardData);

    CardConfig getCardConfig();

}
