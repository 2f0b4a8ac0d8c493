/*
 * Response body for the schema proxy request: the base fields carry the error code, and
 * data.schema holds the schema string returned on success.
 */
package com.baidu.bainuo.component.scheme;

import com.baidu.tuan.core.dataservice.mapi.bean.BaseNetBean;
import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

import java.io.Serializable;

public class SchemaRequestBean extends BaseNetBean implements Serializable{
    private static final long serialVersionUID = 1L;
    public Result data;
    
    public static class Result implements KeepAttr, Serializable{
        private static final long serialVersionUID = 1L;
        public String schema;
    }
}
