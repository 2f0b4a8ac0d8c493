/*
 * Shows recommended questions as horizontally draggable pages, each a vertical list of up to
 * mItemQuestionCount questions. setContentView splits the incoming array into pages held in
 * mRecommendQuestionList. updateRecommendQuestionView then builds one AIRecommendQuestionItemView
 * per page and hands them all to the HorizontalDragListView. A tapped question is submitted as a
 * query to the hosting AIAssistantFragment.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.tuan.business.aiassistant.AIAssistantFragment;
import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.app.BUFragment;
import com.baidu.tuan.business.view.HorizontalDragListView;
import com.nuomi.merchant.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AIRecommendQuestionCard extends AICardBaseView {

    private HorizontalDragListView mRecommendQuestionView;
    /**
     * Each inner list is a subList view over the array-backed list from the latest binding, and
     * the whole list is rebuilt on every setContentView.
     */
    private List<List<AssistantResponse.TextCardData>> mRecommendQuestionList;

    private static final int DEFAULT_ITEM_QUESTION_COUNT = 5;
    private int mItemQuestionCount = DEFAULT_ITEM_QUESTION_COUNT;

    public AIRecommendQuestionCard(BUFragment fragment) {
        super(fragment);
    }

    public static AIRecommendQuestionCard createCard(BUFragment fragment){
        return new AIRecommendQuestionCard(fragment);
    }
    @Override
    public int getContentView() {
        return R.layout.ai_assistant_recommend_card;
    }

    @Override
    public void initView(View contentView) {
        mRecommendQuestionView = (HorizontalDragListView) contentView.findViewById(R.id.view_recommend_list);
        mRecommendQuestionList = new ArrayList<>();
    }

    @Override
    public void setContentView(AssistantResponse.CardData data) {
        AssistantResponse.RecommendQuestionData recommendQuestionData = (AssistantResponse.RecommendQuestionData) data;
        // Clearing first means null or empty data leaves zero pages, and the view update below
        // still runs with that empty list.
        mRecommendQuestionList.clear();
        if (recommendQuestionData != null && recommendQuestionData.list != null && recommendQuestionData.list.length > 0) {

            List<AssistantResponse.TextCardData> questionList = Arrays.asList(recommendQuestionData.list);

            // The first question's text is stored in the application preferences on every
            // non-empty binding.
            BUApplication.getPreference().setAiAssistantRecommendQuestion(questionList.get(0).text);

            // split the questions into pages of mItemQuestionCount
            int itemCount = questionList.size() / mItemQuestionCount;
            // This is ceiling division: 12 questions with a page size of 5 give 12 / 5 = 2, plus
            // one for the remainder of 2, so 3 pages.
            if (questionList.size() % mItemQuestionCount > 0) {
                itemCount += 1;
            }
            for (int i = 0; i < itemCount; i++) {
                // Every page but the last ends at (i + 1) * mItemQuestionCount, and the last ends
                // at the list size. With 12 questions the pages cover 0-5, 5-10 and 10-12.
                if (i != itemCount - 1) {
                    mRecommendQuestionList.add(questionList.subList(i * mItemQuestionCount, (i + 1) * mItemQuestionCount));
                } else {
                    mRecommendQuestionList.add(questionList.subList(i * mItemQuestionCount, questionList.size()));
                }
            }
        }

        updateRecommendQuestionView();
    }

    private void updateRecommendQuestionView() {
        List<View> itemViewList = new ArrayList<>();
        int itemSize = mRecommendQuestionList.size();
        for (int i = 0; i < itemSize; i++) {
            List<AssistantResponse.TextCardData> questionData = mRecommendQuestionList.get(i);
            AIRecommendQuestionItemView questionView = (AIRecommendQuestionItemView) LayoutInflater.from(getContext()).inflate(R.layout.ai_assistant_recommend_card_item, this, false);
            // The page count is passed as rowCount so that a page holding a single question can
            // still show its divider.
            questionView.setRecommendQuestionList(itemSize, questionData, new AIRecommendQuestionItemView.OnQuestionItemClickListener() {
                @Override
                public void onQuestionClick(String question) {
                    // Only an AIAssistantFragment host handles the click: the query is submitted
                    // first, then the guide is stopped.
                    if (getFragment() instanceof AIAssistantFragment) {
                        ((AIAssistantFragment) getFragment()).submitQuery(question);
                        ((AIAssistantFragment) getFragment()).stopGuide();
                    }
                }
            });
            // Pages after the first get the all-corner background. The first page keeps its layout
            // background and instead gets a left margin of view_margin_xxx.
            if (i != 0) {
                questionView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_ai_assistant_recommend_item_all_corner));
            }
            if (i == 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) questionView.getLayoutParams();
                lp.leftMargin = getContext().getResources().getDimensionPixelSize(R.dimen.view_margin_xxx);
                questionView.setLayoutParams(lp);
            }
            itemViewList.add(questionView);
        }

        mRecommendQuestionView.setDragFactor(0.4f);
        mRecommendQuestionView.setItemViewList(itemViewList);
    }
}
