/*
 * Reply of the to-do request: res holds detail items and a preview string array.
 */
package com.baidu.tuan.business.newhome.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class DetailResponse extends BaseResponse2 {
    public DetailResult res;


    public static class DetailResult extends ErrorResponse{
        public DetailItem[] data;
        public String[] preview;
    }

    public static class DetailItem implements KeepAttr, Serializable{
        public String type;
        public String title;
        public String icon;
        public String detail;
        public String url;
        public String butText;
    }
}
