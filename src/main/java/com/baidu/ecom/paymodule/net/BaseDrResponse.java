/*
 * Base class for parsed responses; DrApiModule attaches the parsed DRHeader to any instance of it.
 */
package com.baidu.ecom.paymodule.net;

public class BaseDrResponse implements IResponse {
    private DRHeader header;

    public DRHeader getHeader() {
        return header;
    }

    public void setHeader(DRHeader header) {
        this.header = header;
    }
}
