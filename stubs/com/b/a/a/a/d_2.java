// Stand-in for the object-storage SDK's service exception (obfuscated name kept): the storage service
// refused the request.
package com.b.a.a.a;

public class d_2 extends Exception {
    private final int statusCode;

    public d_2(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
