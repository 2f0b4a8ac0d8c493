/*
 * One entry of a response error list: an id and its field errors, each parsed as a VegaError.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.ecom.paymodule.base.Unprogardable;

import java.util.List;

public class ResponseError implements Unprogardable {
    
    private List<VegaError> fields;
    
    private long id;
    
    public List<VegaError> getFields() {
        return fields;
    }

    public long getId() {
        return id;
    }

}
