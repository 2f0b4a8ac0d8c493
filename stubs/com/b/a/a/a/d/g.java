// Stand-in for the object-storage SDK's result base type (obfuscated name kept).
package com.b.a.a.a.d;

public class g {
    private final int statusCode;

    public g(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
