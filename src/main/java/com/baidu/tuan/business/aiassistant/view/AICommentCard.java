/*
 * Card that lists comment summary entries: a header line, a row of equal-width entries each with a
 * number, description and optional mark, and a footer that opens a link. The base class inflates
 * the layout and calls initView to bind the views. setContentView then fills them from the
 * CommentCardData that the base's setAICardDataBean passes in.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse.CardData;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse.CommentCardData;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse.CommentEntry;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.nuomi.merchant.R;

public class AICommentCard extends AICardBaseView {

    private LinearLayout mRootView;
    private TextView mTvDate;
    private TextView mTvDesc;
    private LinearLayout mLlDesc;
    private View mDivider;

    public AICommentCard(BUFragment fragment) {
        super(fragment);
    }

    @Override
    public int getContentView() {
        return R.layout.ai_comment_card_layout;
    }

    @Override
    public void initView(View contentView) {
        mRootView = (LinearLayout) contentView.findViewById(R.id.ll_content);
        mLlDesc = (LinearLayout) contentView.findViewById(R.id.ll_desc);
        mTvDate = (TextView) contentView.findViewById(R.id.tv_date);
        mTvDesc = (TextView) contentView.findViewById(R.id.tv_desc);
        mDivider = contentView.findViewById(R.id.view_divider);
    }

    @Override
    public void setContentView(CardData cardData) {
        // The cast expects the factory to supply comment data for this card; null data leaves the
        // layout as inflated.
        final CommentCardData commentCardData = (CommentCardData) cardData;
        if (commentCardData != null) {
            String header = commentCardData.header;
            // A null or empty header or footer is shown as empty text.
            mTvDate.setText(!TextUtils.isEmpty(header) ? header : "");
            String footer = commentCardData.footer;
            mTvDesc.setText(!TextUtils.isEmpty(footer) ? footer : "");
            // With no entries, the entry row and the card's divider are hidden while the header
            // and footer stay.
            if (CommonUtils.isEmptyCollection(commentCardData.body)) {
                mDivider.setVisibility(View.GONE);
                mRootView.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < commentCardData.body.size(); i++) {
                    CommentEntry commentEntry = commentCardData.body.get(i);
                    // Inflated with a null parent, so layout params are set by hand below.
                    View commentEntryView = LayoutInflater.from(getContext()).inflate(
                            R.layout.ai_comment_item_card_layout, null);
                    // Zero width with weight 1 splits the row width equally when the row lays out
                    // horizontally; three entries take a third each.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    commentEntryView.setLayoutParams(params);
                    TextView tvNumber = (TextView) commentEntryView.findViewById(R.id.tv_number);
                    TextView tvDesc = (TextView) commentEntryView.findViewById(R.id.tv_desc);
                    TextView tvMark = (TextView) commentEntryView.findViewById(R.id.tv_mark);
                    View divider = commentEntryView.findViewById(R.id.view_divider);

                    String mark = commentEntry.mark;
                    // An empty mark is set to GONE, so it takes no space instead of leaving a
                    // blank gap.
                    if (TextUtils.isEmpty(mark)) {
                        tvMark.setVisibility(GONE);
                    } else {
                        tvMark.setVisibility(VISIBLE);
                        tvMark.setText(commentEntry.mark);
                    }

                    String number = commentEntry.number;
                    tvNumber.setText(!TextUtils.isEmpty(number) ? number : "");
                    String desc = commentEntry.desc;
                    tvDesc.setText(!TextUtils.isEmpty(desc) ? desc : "");

                    // Only the last entry hides its divider, so dividers sit between entries; with
                    // three entries, the first two show one.
                    if (i == commentCardData.body.size() - 1) {
                        divider.setVisibility(GONE);
                    } else {
                        divider.setVisibility(VISIBLE);
                    }

                    // Entries are appended after any views already in the row.
                    mRootView.addView(commentEntryView);
                }
            }

            // The listener is attached even without a url; clicks then do nothing, not even
            // logging.
            mLlDesc.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(commentCardData.url)) {
                        try {
                            // A failure to parse the url or to find an activity is caught and
                            // printed, and the click is still logged.
                            Uri uri = CommonUtils.parseUri(commentCardData.url);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            AICommentCard.this.getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        ActionLogManager.getInstance().logActionValue("page_aiassistant/comment", 1,
                                0.0);
                    }
                }
            });
        }
    }
}
