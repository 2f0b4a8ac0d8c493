/*
 * Home card that lists articles and videos from the card data, one row per item. Each time
 * updateContent runs it clears the content layout and rebuilds every row from the parsed
 * VideoList, so rows from earlier data do not pile up. Each row shows a title, prefixed when the
 * item is a video, and its abstract, and gets a click listener for the item's link when that link
 * parses. A click on the card as a whole goes to CardUrlClickListener.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;

/**
 * 商学院卡片：文章与视频列表，点击条目打开其链接，点击卡片打开商学院
 */
public class CommercialCollegeCard extends HomeCardBaseView {

    public CommercialCollegeCard(Context context) {
        super(context);
        setOnClickListener(new CardUrlClickListener(this));
    }

    @Override
    protected void updateContent() {
        super.updateContent();
        contentLayout.removeAllViews();
        CardListResponse.VideoList list = (CardListResponse.VideoList) HomeCardView.parseCardData(cardData);
        // A null result or a null list leaves the card with no rows.
        if (list != null && list.data != null) {
            for (CardListResponse.VideoItem item : list.data) {
                // Null entries are skipped.
                if (item != null) {
                    CollegeItemView itemView = new CollegeItemView(context);
                    itemView.bind(item);
                    contentLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * One article or video: its title and abstract.
     */
    static class CollegeItemView extends LinearLayout {
        final Context context;
        private final TextView titleView;
        private final TextView abstractView;

        CollegeItemView(Context context) {
            super(context);
            this.context = context;
            setOrientation(VERTICAL);
            // 12dp in pixels, e.g. 24 px at density 2.0; top and bottom get half of it, 12 px.
            int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
            setPadding(padding, padding / 2, padding, padding / 2);
            titleView = new TextView(context);
            abstractView = new TextView(context);
            addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(abstractView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        void bind(CardListResponse.VideoItem item) {
            // A video gets the 【视频】 prefix, e.g. title 开店 becomes 【视频】开店; other items show the
            // bare title.
            titleView.setText(item.isVideo == CardListResponse.VideoItem.TYPE_IS_VIDEO ? "【视频】" + item.title : item.title);
            abstractView.setText(item.articleAbstract);
            android.net.Uri uri = CommonUtils.parseUri(item.url);
            // A row whose url does not parse gets no click listener of its own.
            if (uri != null) {
                setOnClickListener(new UriClickListener(this, uri));
            }
        }
    }
}
