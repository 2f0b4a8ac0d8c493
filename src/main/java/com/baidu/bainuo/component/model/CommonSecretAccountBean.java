package com.baidu.bainuo.component.model;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;

/**
 * Answer of the third-party user info request: the encrypted user data and its key, passed on to
 * the page as they come.
 */
public class CommonSecretAccountBean extends BaseNetBean implements Serializable {
    private static final long serialVersionUID = 1L;
    public Data data;

    public static class Data implements KeepAttr, Serializable {
        private static final long serialVersionUID = 1L;
        public String userData;
        public String aesKey;
    }
}
