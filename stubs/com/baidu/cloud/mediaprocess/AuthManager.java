// Stand-in for the Baidu cloud media SDK's key holder.
package com.baidu.cloud.mediaprocess;

public class AuthManager {
    private static String ak;

    public static void setAK(String accessKey) {
        ak = accessKey;
    }

    public static String getAK() {
        return ak;
    }
}
