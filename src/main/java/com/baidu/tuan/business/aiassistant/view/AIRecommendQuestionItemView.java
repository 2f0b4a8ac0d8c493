/*
 * A vertical list of question rows for one recommendation page. setRecommendQuestionList replaces
 * all rows with one inflated row per question and sets each row's divider visibility. Taps are
 * forwarded to the supplied listener, and each tap also writes an action log entry.
 */
package com.baidu.tuan.business.aiassistant.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.nuomi.merchant.R;

import java.util.List;

public class AIRecommendQuestionItemView extends LinearLayout {

    public interface OnQuestionItemClickListener {
        void onQuestionClick(String question);
    }


    public AIRecommendQuestionItemView(Context context) {
        this(context, null);
    }

    public AIRecommendQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setRecommendQuestionList(int rowCount, List<AssistantResponse.TextCardData> questionList, final OnQuestionItemClickListener onQuestionItemClickListener) {
        // Removing the existing rows first lets the same view be rebound without stacking
        // duplicates.
        removeAllViews();
        int questionCount = questionList.size();

        for (int i = 0; i < questionCount; i++) {
            final AssistantResponse.TextCardData question = questionList.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.ai_assistant_recommend_card_question_item, this, false);
            TextView tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            View divView = itemView.findViewById(R.id.view_divider);
            tvQuestion.setText(question.text);
            // A lone question on a page keeps its divider when there are several pages; otherwise
            // only the last row hides its divider. With rowCount 3 and one question the divider
            // shows, with rowCount 1 and one question it hides, and a page of five shows four
            // dividers.
            if (rowCount > 1 && questionCount == 1) {
                divView.setVisibility(VISIBLE);
            } else if (i == questionList.size() - 1) {
                divView.setVisibility(GONE);
            } else {
                divView.setVisibility(VISIBLE);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View it) {
                    // A null listener only skips the callback; the click is still logged with the
                    // question text in the key.
                    if (onQuestionItemClickListener != null) {
                        onQuestionItemClickListener.onQuestionClick(question.text);
                    }

                    ActionLogManager.getInstance().logActionValue("page_aiassistant/recommend/" + question.text + "_click", 1, 0.0);
                }
            });

            addView(itemView);
        }

    }
}
