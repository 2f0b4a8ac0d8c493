package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * The task centre's sign-up protocol and whether the merchant has agreed to it.
 */
public class ProtocolResult extends BaseResponse2 {

    public ProtocolInfo res;

    public static class ProtocolInfo implements KeepAttr, Serializable {
        public String protoNo;
        public int source;
        /** The protocol text, as HTML. */
        public String content;
        /** 1 once the merchant has agreed. */
        public int agreed;
    }
}
