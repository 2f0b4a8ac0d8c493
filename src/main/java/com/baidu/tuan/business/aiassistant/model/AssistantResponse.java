/*
 * Models the assistant reply: an array of card items, each with a numeric type and an untyped
 * content map, plus one data bean class for each card type, which the factory fills from that map.
 * Each bean's TYPE_ID is its key in DIAICardMapping, and the ids used are 1 to 6 and 8. Gson
 * matches content keys to the beans' public field names.
 */
package com.baidu.tuan.business.aiassistant.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class AssistantResponse extends BaseResponse2 {
    /**
     * Marker shared by every card bean so the factory can return any of them through one type.
     */
    public interface CardData {
    }

    public static class AllShopCardData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 5;
        public List<AllShopItem> list;
    }

    public static class AllShopItem implements KeepAttr, Serializable {
        public String icon;
        public String name;
        public String desc;
        public String url;
    }

    public static class CommercialCollegeData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 4;
        public String url;
        public CommercialItem[] list;
    }

    public static class CommercialItem implements KeepAttr, Serializable {
        public String title;
        public String desc;
        public String image;
        public String url;
    }

    public static class EntranceCardData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 3;
        public List<EntranceItem> list;

        public static class EntranceItem implements KeepAttr, Serializable {
            public String name;
            public String icon;
            public String url;
        }
    }

    public static class TextCardData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 1;
        public String text;
    }

    public static class HrefCardData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 2;
        public String url;
    }

    public static class RecommendQuestionData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 8;
        /**
         * Each recommended question reuses the text bean, holding one text field per entry.
         */
        public TextCardData[] list;
    }

    public static class CommentCardData implements CardData, KeepAttr, Serializable {
        public static final int TYPE_ID = 6;
        public String url;
        public List<CommentEntry> body;
        public String header;
        public String footer;
    }

    public static class CommentEntry implements KeepAttr, Serializable {
        public String desc;
        public String number;
        public String mark;
    }

    public static class CardItem extends ErrorResponse {
        public int type;
        /**
         * Gson leaves this as a generic map, with nested objects as maps.
         * AICardFactory.getBeanFromMap re-reads it as the bean class registered for type.
         */
        public Map<String, Object> content;
    }

    /**
     * May be null, in which case AssistantCallback does not notify the listener.
     */
    public CardItem[] res;
}
