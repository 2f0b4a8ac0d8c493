/*
 * Response type that DrApiModule parses from the first entry of body.data, adding a status and an
 * error list.
 */
package com.baidu.ecom.paymodule.net;

import java.util.List;

public class NewBaseDrResponse extends BaseDrResponse {

    private List<ResponseError> error;

    private int status;

    public List<ResponseError> getError() {
        return error;
    }

    public int getStatus() {
        return status;
    }
}
