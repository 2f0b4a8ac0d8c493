/*
 * Shows a list of article-style items in a card, plus a read-more row that opens a link. initView
 * finds the item container and wires the read-more click. setContentView then fills the container
 * with one item view per entry and records the data's url in mReadMoreUrl, which the click handler
 * reads later. A click opens the resolved link through an ACTION_VIEW intent and writes an action
 * log entry.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.GuideDataManager;
import com.baidu.tuan.business.newhome.model.CompIconResponse;
import com.baidu.tuan.business.view.AICommercialCollegeItemView;
import com.baidu.tuan.business.view.AICommercialCollegeView;
import com.nuomi.merchant.R;

public class AICommercialCollegeCard extends AICardBaseView {

    private AICommercialCollegeView mAICommercialCollegeView;
    private LinearLayout mReadMore;
    /**
     * Set only from a non-empty url in the bound data. While it is still null or empty, the
     * read-more click falls back to the guide entry found under the "cmshelp" biz id.
     */
    String mReadMoreUrl;

    public AICommercialCollegeCard(BUFragment fragment) {
        super(fragment);
    }

    @Override
    public int getContentView() {
        return R.layout.ai_commercial_college_card_layout;
    }

    @Override
    public void initView(View view) {
        mAICommercialCollegeView = (AICommercialCollegeView) view.findViewById(R.id.commercial_college_papers);
        mReadMore = (LinearLayout) view.findViewById(R.id.click_read_more);
        mReadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Links are tried in order: first the card's own url, then the guide entry's uri.
                // If neither yields a Uri, no activity is started, and any exception from parsing
                // or starting the activity is printed and swallowed.
                try {
                    Uri uri = null;
                    if (!TextUtils.isEmpty(mReadMoreUrl)) {
                        uri = CommonUtils.parseUri(mReadMoreUrl);
                    } else {
                        CompIconResponse.CompData compData = GuideDataManager.getInstance().findByBizId("cmshelp");
                        if (compData != null && !TextUtils.isEmpty(compData.uri)) {
                            uri = CommonUtils.parseUri(compData.uri);
                        }
                    }
                    if (uri != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        getContext().startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs after the try block, so the click is counted even when nothing was
                // opened or an exception was caught.
                ActionLogManager.getInstance().logActionValue("page_aiassistant/campus_readmore", 1, 0.0);
            }
        });
    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {
        AssistantResponse.CommercialCollegeData commercialCollegeData = (AssistantResponse.CommercialCollegeData) data;
        // Relies on initView having run first, since the items are added to the container view
        // found there.
        if (commercialCollegeData != null) {
            if (commercialCollegeData.list.length > 0) {
                for (int i = 0; i < commercialCollegeData.list.length; i++) {
                    AssistantResponse.CommercialItem commercialItem = commercialCollegeData.list[i];
                    AICommercialCollegeItemView aiCommercialCollegeItemView = new AICommercialCollegeItemView(getContext());
                    aiCommercialCollegeItemView.setData(commercialItem);
                    mAICommercialCollegeView.addItemView(aiCommercialCollegeItemView);
                    // Dividers go only between items, so three entries add three item views and
                    // two dividers.
                    if (i != commercialCollegeData.list.length - 1) {
                        mAICommercialCollegeView.addDivider(getResources().getDimensionPixelSize(R.dimen.view_margin_xxx));
                    }
                }
            }
            // An empty url leaves any earlier value untouched.
            if (!TextUtils.isEmpty(commercialCollegeData.url)) {
                mReadMoreUrl = commercialCollegeData.url;
            }
        }
    }
}
