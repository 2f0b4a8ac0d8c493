/*
 * Holds the process-wide table that maps a card type id to the view class and data bean class
 * AICardFactory uses. bind fills it with seven entries, keyed by the TYPE_ID constants in
 * AssistantResponse. unbind empties the table and drops it. The map is public, static and not
 * synchronized, so every caller shares one instance and bind has to run before any card is built.
 */
package com.baidu.tuan.business.aiassistant.factory;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.view.AIAllShopCard;
import com.baidu.tuan.business.aiassistant.view.AICommentCard;
import com.baidu.tuan.business.aiassistant.view.AICommercialCollegeCard;
import com.baidu.tuan.business.aiassistant.view.AIEntranceCard;
import com.baidu.tuan.business.aiassistant.view.AIHrefCard;
import com.baidu.tuan.business.aiassistant.view.AIRecommendQuestionCard;
import com.baidu.tuan.business.aiassistant.view.AITextCard;

import java.util.HashMap;

public final class DIAICardMapping {
    /**
     * The map is non-null from the start, but it stays empty until bind runs, so before that every
     * type falls through to the factory's fallback card.
     */
    public static HashMap<Integer, AICardFactory.CardMetaData> mCardMapping = new HashMap<Integer, AICardFactory.CardMetaData>();

    public static void bind() {
        // Recreates the map after unbind so a later bind works again. Calling bind twice only
        // overwrites the same seven keys.
        if (mCardMapping == null) {
            mCardMapping = new HashMap<Integer, AICardFactory.CardMetaData>();
        }
        mCardMapping.put(AssistantResponse.AllShopCardData.TYPE_ID, new AICardFactory.CardMetaData(AIAllShopCard.class, AssistantResponse.AllShopCardData.class));
        mCardMapping.put(AssistantResponse.CommentCardData.TYPE_ID, new AICardFactory.CardMetaData(AICommentCard.class, AssistantResponse.CommentCardData.class));
        mCardMapping.put(AssistantResponse.CommercialCollegeData.TYPE_ID, new AICardFactory.CardMetaData(AICommercialCollegeCard.class, AssistantResponse.CommercialCollegeData.class));
        mCardMapping.put(AssistantResponse.EntranceCardData.TYPE_ID, new AICardFactory.CardMetaData(AIEntranceCard.class, AssistantResponse.EntranceCardData.class));
        mCardMapping.put(AssistantResponse.HrefCardData.TYPE_ID, new AICardFactory.CardMetaData(AIHrefCard.class, AssistantResponse.HrefCardData.class));
        mCardMapping.put(AssistantResponse.RecommendQuestionData.TYPE_ID, new AICardFactory.CardMetaData(AIRecommendQuestionCard.class, AssistantResponse.RecommendQuestionData.class));
        mCardMapping.put(AssistantResponse.TextCardData.TYPE_ID, new AICardFactory.CardMetaData(AITextCard.class, AssistantResponse.TextCardData.class));
    }

    public static void unbind() {
        if (mCardMapping != null) {
            // From here until the next bind, factory lookups throw on the null map, the factory
            // catches that and returns null.
            mCardMapping.clear();
            mCardMapping = null;
        }
    }
}
