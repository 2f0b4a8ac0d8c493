/*
 * Home card that shows a single guide image. bindData stores the card info and returns the card
 * for adding, and updateContent loads the image from the parsed IconCard into one ImageView kept
 * across updates, hiding it when there is no data.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;
import com.baidu.tuan.businesslib.ui.ImageLoaderHelper;

/**
 * 新手卡片：展示一张引导图，点击打开卡片链接
 */
public class NewbieCard extends HomeCardBaseView {

    private final ImageView imageView;

    public NewbieCard(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Keeps the image's aspect ratio, so its height follows the full width.
        imageView.setAdjustViewBounds(true);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Returns null for a null cardInfo so the caller can skip the card; otherwise stores the data
     * and returns this card.
     */
    public View bindData(CardListResponse.CardInfo cardInfo) {
        if (cardInfo == null) {
            return null;
        }
        setHomeCardDataBean(cardInfo);
        return this;
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        CardListResponse.IconCard icon = (CardListResponse.IconCard) HomeCardView.parseCardData(cardData);
        // No data hides the image, which is still re-added below, so no old picture stays visible.
        if (icon == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.getInstance().display(icon.iconUrl, imageView, ImageLoaderHelper.DisplayStyle.NORMAL);
        }
        // Clearing first detaches the image from an earlier add so it can be added again.
        contentLayout.removeAllViews();
        contentLayout.addView(imageView);
    }
}
