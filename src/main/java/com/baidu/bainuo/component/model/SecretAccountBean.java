/*
 * Response body of the token request; data and its token are public fields, and both classes are
 * Serializable so an instance can be stored or passed as a whole.
 */
package com.baidu.bainuo.component.model;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;

/**
 * Answer of the token request for the signed-in user: data.token.
 */
public class SecretAccountBean extends BaseNetBean implements Serializable {
    /**
     * Kept fixed so serialized copies stay readable while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String token;
    }
}
