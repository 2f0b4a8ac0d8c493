/*
 * Shows a single text bubble whose text stays invisible until the card's animation finishes.
 * setContentView sets the text with a fully transparent color, and onAnimateEnd restores full
 * opacity. The two must run in that order for the text to appear.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.animation.Animator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.CardConfig;
import com.baidu.tuan.business.app.BUFragment;
import com.nuomi.merchant.R;

import java.util.HashMap;
import java.util.Map;

public class AITextCard extends AICardBaseView {

    private TextView mTextView;

    @Override
    public CardConfig getCardConfig() {
        CardConfig.CardConfigBuilder configBuilder = new CardConfig.CardConfigBuilder();
        // Wraps both width and height, unlike the full-width loading card, with animation type 3
        // and no vertical margins.
        configBuilder.width(ViewGroup.LayoutParams.WRAP_CONTENT)
                .height(ViewGroup.LayoutParams.WRAP_CONTENT)
                .animationType(3)
                .marginTop(0).marginBottom(0);
        return configBuilder.build();
    }

    /**
     * Builds a card item of type 1 whose content map holds the given text under the key "text".
     */
    public static AssistantResponse.CardItem createData(String text){
        AssistantResponse.CardItem item = new AssistantResponse.CardItem();
        item.type = 1;
        Map<String, Object> content = new HashMap<>(1);
        content.put("text", text);
        item.content = content;
        return item;
    }


    public AITextCard(BUFragment fragment) {
        super(fragment);
    }

    @Override
    public int getContentView() {
        return R.layout.ai_text_card_layout;
    }

    @Override
    public void initView(View contentView) {
        mTextView = (TextView) contentView.findViewById(R.id.text);
    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {
        AssistantResponse.TextCardData textCardData = (AssistantResponse.TextCardData) data;
        if (textCardData != null) {
            // withAlpha keeps the colors of the existing color state list and only sets their
            // alpha to zero.
            mTextView.setTextColor(mTextView.getTextColors().withAlpha(0));
            mTextView.setText(textCardData.text);
        }
    }

    @Override
    public void onAnimateEnd(Animator animation) {
        mTextView.setTextColor(mTextView.getTextColors().withAlpha(255));
    }

}
