/*
 * Describes the JSON reply of the card list request and the typed shapes used for individual
 * cards. res nests a CardData whose data array becomes CardManager's card list. Each CardInfo
 * carries titles, a card URL, a free-form content map, and arrays of buttons and headers. The
 * other nested classes are plain field holders for card kinds, videos and images, each
 * Serializable so it can pass through Java serialization.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.Map;

public class CardListResponse extends BaseResponse2 {
    public static final String SHOW_CARD_NEXT = "1";
    /**
     * When this or its data array is null, CardManager.fillCards leaves the card list empty.
     */
    public CardData res;


    public static class CardData extends ErrorResponse{
        /**
         * May contain null entries; fillCards skips them.
         */
        public CardInfo[] data;
    }

    public static class CardInfo implements KeepAttr, Serializable{
        public String cardid;
        public String cardTitle;
        public String cardSubTitle;
        public String cardUrl;
        public String specification;
        public String cardTitleStyle;

        /**
         * Values are untyped Objects, so readers must cast or convert each entry themselves.
         */
        public Map<String, Object> content;
        public ButtonInfo[] conclusion;
        public HeaderItem[] headers;
    }

    public static class HeaderItem implements KeepAttr, Serializable{
        public int flag;
        public int sign;
        public String data;
        public String butUrl;
        public String content;
        public String title;
        public String butName;
        public String smallTag;
        public String smallTitle;
    }

    public static class ButtonInfo implements KeepAttr, Serializable{
        public String content;
        public String icon;
        public String butUrl;
        public String butName;
    }

    public static class CardElement implements KeepAttr, Serializable{
        public String elementId;
        public String content;
        public String icon;
        public String butUrl;
    }

    /**
     * Pairs a card id with an array of elements, each element carrying an id, text, an icon and a
     * button URL.
     */
    public static class ElementCard implements KeepAttr, Serializable {
        public String cardid;
        public CardElement[] data;
    }

    /*icon类型*/
    public static class IconCard implements KeepAttr, Serializable {
        public String cardid;
        public String iconUrl;
    }

    /*消费类型*/
    public static class ConsumeCard implements KeepAttr, Serializable {
        public String cardid;
        public int consumeCount;
        public int soldCount;
        public String pv;
        /**
         * Money amounts are doubles here, while ActivityCard keeps its amounts as floats.
         */
        public double consumeMoney;
        public double soldMoney;
    }

    /*评价类型*/
    public static class CommentCard implements KeepAttr, Serializable {
        public String cardid;
        public String grade;
        public int goodCount;
        public int otherCount;
        public int commCount;
    }

    /*活动*/
    public static class ActivityCard implements KeepAttr, Serializable {
        public String title;
        public String secondTitle;
        public float costMoney;
        public float discountSoldMoney;
        public int actNums;
        public String butName;
        public String buttonUrl;
        /**
         * True only for a positive count: actNums 0 gives false, 3 gives true.
         */
        public boolean hasActivity(){
            return actNums > 0;
        }
    }

    /*流量*/
    public static class FlowCard implements KeepAttr, Serializable {
        public String cardid;
        /**
         * Flow counts are longs, so values beyond the int range are kept.
         */
        public long payFlow;
        public long freeFlow;
        public String payHelp;
        public String freeHelp;
    }

    /*销售*/
    public static class SalableCard implements KeepAttr, Serializable {
        public String cardid;
        public String salableTip;
        public String unsalableTip;
        public int unsalablePercent;
        public int salablePercent;
        public int salableCount;
        public int unsalableCount;
    }

    /*视频*/
    public static class VideoList implements KeepAttr, Serializable {
        /**
         * Wraps the video array under the key data, the same key CardData and ElementCard use.
         */
        public VideoItem[] data;
    }

    public static class VideoItem implements KeepAttr, Serializable {
        public static final int TYPE_IS_VIDEO = 1;
        public String title;
        public String articleAbstract;
        public String url;
        public int isVideo;
        public String thumbnailUrl;
    }

    public static class CardFrequency implements KeepAttr, Serializable {
        /**
         * An int frequency paired with the array of images it applies to.
         */
        public int frequency;
        public CardImage[] images;
    }


    public static class CardImage implements KeepAttr, Serializable {
        public int id;
        public String link;
        public String title;
        public String url;
    }
}
