/*
 * Card showing good and other comment counts as a ring chart plus two labels. Views are inflated
 * once, and bindData stores the card info through the base class. updateContent parses the stored
 * data as a comment card, fills the ring and labels, then places the container in the base content
 * layout.
 */
package com.baidu.tuan.business.newhome.card;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.newhome.model.CardListResponse;
import com.baidu.tuan.business.view.HomeCardBaseView;
import com.baidu.tuan.business.view.HomeCardView;
import com.baidu.tuan.business.view.RingView;
import com.nuomi.merchant.R;

/**
 * 口碑营销
 */
public class ReputationCard extends HomeCardBaseView {

    private Context context;

    private View container;

    private LinearLayout mainLayout;
    private RingView ringView;
    private TextView goodCommentText;
    private TextView otherCommentText;

    public ReputationCard(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        container = View.inflate(context, R.layout.newhome_rc_layout, null);
        mainLayout = (LinearLayout) container.findViewById(R.id.rc_main);
        ringView = (RingView) container.findViewById(R.id.comment_ring_view);
        goodCommentText = (TextView) container.findViewById(R.id.good_comment);
        otherCommentText = (TextView) container.findViewById(R.id.other_comment);
    }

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
        // Data holding another card type would fail this cast with a ClassCastException.
        CardListResponse.CommentCard d = (CardListResponse.CommentCard) HomeCardView.parseCardData(cardData);
        if (d == null) {
            // Only the inner layout is hidden, so the container stays attached with no counts
            // shown.
            mainLayout.setVisibility(View.GONE);
        } else {
            mainLayout.setVisibility(View.VISIBLE);
            // Takes both counts and three colors, which are read from resources on each update.
            ringView.setData(d.goodCount,
                    d.otherCount,
                    getResources().getColor(R.color.home_reputation_ring_color),
                    getResources().getColor(R.color.home_reputation_ring_color_shadow),
                    getResources().getColor(R.color.text_gray_dark));

            // For a good count of 12 this builds <font><big>12</big></font>. That markup goes into
            // the label string, and Html.fromHtml renders it as enlarged text.
            String content = "<font><big>" + String.valueOf(d.goodCount) + "</big></font>";
            goodCommentText.setText(Html.fromHtml(getResources().getString(R.string.home_comment_good_label, content)));

            content = "<font><big>" + String.valueOf(d.otherCount) + "</big></font>";
            otherCommentText.setText(Html.fromHtml(getResources().getString(R.string.home_comment_other_label, content)));
        }
        // Removing the views first lets the same container be added again on each update;
        // otherwise it would still have this parent.
        contentLayout.removeAllViews();
        contentLayout.addView(container);
    }

}
