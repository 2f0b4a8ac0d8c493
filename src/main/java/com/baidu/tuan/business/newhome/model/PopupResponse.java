/*
 * Reply of the popup request. PopupCallback posts its res in an ItemEvent whenever res is present.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class PopupResponse extends BaseResponse2{
    public static final int TYPE_AD_DIALOG = 1;
    public static final int TYPE_NEWBIE_MASK = 7;
    public PopupResult res;

    public static class PopupResult extends ErrorResponse{
        /**
         * A list rather than an array, so receivers of the ItemEvent get an ArrayList of
         * PopupItem.
         */
        public ArrayList<PopupItem> adImages;
    }

    public static class PopupItem implements KeepAttr, Serializable{
        public long id;
        public int adType;
        public String link;
        public String title;
        public String url;
    }
}
