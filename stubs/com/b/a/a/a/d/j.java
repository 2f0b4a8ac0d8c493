// Stand-in for the object-storage SDK's put-object result (obfuscated name kept): the stored object's
// ETag (MD5 of the content, hex).
package com.b.a.a.a.d;

public class j extends g {
    private final String eTag;

    public j(int statusCode, String eTag) {
        super(statusCode);
        this.eTag = eTag;
    }

    public String a() {
        return eTag;
    }
}
