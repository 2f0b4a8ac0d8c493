// Stand-in for the object-storage SDK's put-object request (obfuscated name kept): bucket, object key
// and content; c() is the object key.
package com.b.a.a.a.d;

public class i extends f {
    private final String bucketName;
    private final String objectKey;
    private final byte[] uploadData;

    public i(String bucketName, String objectKey, byte[] uploadData) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.uploadData = uploadData;
    }

    public String b() {
        return bucketName;
    }

    public String c() {
        return objectKey;
    }

    public byte[] d() {
        return uploadData;
    }
}
