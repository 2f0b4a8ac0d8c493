package com.baidu.ecom.paymodule.net;

import com.baidu.ecom.paymodule.base.Unprogardable;

import java.util.List;

/**
 * One entry of a response error list, with its id and fields.
 */
public class ResponseError implements Unprogardable {
    
    private List<ResponseErrorField> fields;
    
    private long id;
    
    public List<ResponseErrorField> getFields() {
        return fields;
    }

    public long getId() {
        return id;
    }

}
