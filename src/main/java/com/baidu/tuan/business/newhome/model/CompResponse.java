/*
 * Reply of the home component request. res holds compData and topData, both arrays of CompItem,
 * which CompManager2.parseComps copies into its two lists with nulls removed.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class CompResponse extends BaseResponse2 {
    public CompResult res;

    public static class CompResult extends ErrorResponse {
        public CompItem[] compData;
        public CompItem[] topData;
    }

    public static class CompItem implements KeepAttr, Serializable{
        public String bizId;
        public long newExpireTime;
        public String uri;
        public String title;
        public String icon;
        public IconInfo[] compIcons;
        public String strategyRef;
        /**
         * Drives the ascending sort of the compData list; topData keeps reply order.
         */
        public int order;
        public int showWin;
        public String winUrl;
        public String[] winTexts;
    }

    public static class IconInfo implements KeepAttr, Serializable{
        public int direction;
        public String iconUrl;
    }
}
