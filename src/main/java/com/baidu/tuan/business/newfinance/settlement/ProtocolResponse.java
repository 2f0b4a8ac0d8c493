/*
 * Holds an authorisation protocol under res: a needRemind flag and content made of a title, body
 * text and sections of named links. Nesting runs from ProtocolData to ProtocolContent to
 * ProtocolSection to ProtocolLink. No field has an initializer, so any level may be null.
 */
package com.baidu.tuan.business.newfinance.settlement;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

/**
* @Description: 鉴权协议返回数据model
 */
public class ProtocolResponse extends BaseResponse2 {

    public static class ProtocolData extends ErrorResponse {
        public int needRemind;
        public ProtocolContent content;
    }

    public static class ProtocolContent implements KeepAttr, Serializable {
        /**
         * 协议标题
         */
        public String title;
        
        public String protocolText;
        /**
         * 协议里面的链接
         */
        public ProtocolSection[] extra;
    }

    public static class ProtocolSection implements KeepAttr, Serializable {
        public String title;
        public ProtocolLink[] items;
    }

    public static class ProtocolLink implements KeepAttr, Serializable {
        public String name;
        public String url;
    }

    public ProtocolData res;
}
