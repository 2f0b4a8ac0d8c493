/*
 * Request envelope that Gson serializes as {"header": ..., "body": ...}; the header holds the
 * account credentials and the body is the caller's request object.
 */
package com.baidu.ecom.paymodule.net;

import com.baidu.ecom.paymodule.base.Unprogardable;

public class HeaderRequest implements IRequest {
    public Header header;
    public Object body;

    public HeaderRequest(Header header, Object body) {
        this.header = header;
        this.body = body;
    }

    public static class Header implements Unprogardable {
        public String username;
        public String password;
        public String token;
        public String uuid;
        public Integer account_type;
    }
}
