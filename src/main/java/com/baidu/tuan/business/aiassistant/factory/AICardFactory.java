/*
 * Builds card views from server card items, and converts an item's loose content map into a typed
 * data bean. Both steps look the item's type id up in the static table in DIAICardMapping, which
 * gives a view class and a data class for each type. Any failure is printed and the method returns
 * null instead of throwing.
 */
package com.baidu.tuan.business.aiassistant.factory;

import com.baidu.tuan.business.aiassistant.model.AssistantResponse;
import com.baidu.tuan.business.aiassistant.view.AICardBaseView;
import com.baidu.tuan.business.aiassistant.view.AIVersionCompatibilityCard;
import com.baidu.tuan.business.app.BUFragment;
import com.google.gson.Gson;

public class AICardFactory {
    public static AICardBaseView createCard(final BUFragment fragment, AssistantResponse.CardItem cardItem) {
        AICardBaseView card = null;
        if (cardItem != null) {
            try {
            	// A type id with no table entry gets a fallback card from
            	// AIVersionCompatibilityCard instead of null.
            	if (DIAICardMapping.mCardMapping.get(cardItem.type) != null){
            		Class c = DIAICardMapping.mCardMapping.get(cardItem.type).getCardClazz();
            		// The view class needs a public constructor that takes one BUFragment; if it
            		// has none, getConstructor throws, the exception is caught and the method
            		// returns null.
            		card = (AICardBaseView) c.getConstructor(BUFragment.class).newInstance(fragment);
            		if (card != null) {
            			card.setAICardDataBean(cardItem);
            		}
            	}else {
            		card = AIVersionCompatibilityCard.createCard(fragment);
            	}
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return card;
    }

    public static AssistantResponse.CardData getBeanFromMap(AssistantResponse.CardItem cardItemBean) {
        Gson gson = new Gson();
        AssistantResponse.CardData cardData = null;
        try {
            // The map is serialized to a Gson tree and read back as the data class registered for
            // the type, so that class decides the field layout. An unregistered type throws inside
            // getCardClass, and the result is null.
            cardData = (AssistantResponse.CardData) gson.fromJson(gson.toJsonTree(cardItemBean.content), getCardClass(cardItemBean.type));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cardData;
    }

    private static Class getCardClass(int cardType) {
        return DIAICardMapping.mCardMapping.get(cardType).getDataClazz();
    }
    
    /**
     * Pairs a card view class with the data bean class it renders.
     */
    public static class CardMetaData {
        private Class cardClazz;
        private Class dataClazz;
        
        public CardMetaData(Class card, Class data) {
            cardClazz = card;
            dataClazz = data;
        }
        
        public Class getCardClazz() {
            return cardClazz;
        }
        
        public Class getDataClazz() {
            return dataClazz;
        }
    }
}
