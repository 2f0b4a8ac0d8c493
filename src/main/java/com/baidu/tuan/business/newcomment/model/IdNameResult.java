/*
 * Id and name pair result. Its constructor always passes the fixed string "Success" to the
 * BaseResult constructor.
 */
package com.baidu.tuan.business.newcomment.model;

import com.baidu.merchant.sv.result.BaseResult;

public class IdNameResult extends BaseResult {
    public long id;
    public String name;

    public IdNameResult(long id, String name) {
        super("Success");
        this.id = id;
        this.name = name;
    }

}
