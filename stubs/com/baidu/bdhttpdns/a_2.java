// Stand-in for the HTTP DNS SDK (resolver client): no HTTP DNS service is reachable, so every
// lookup answers with no address and callers keep the host name (the system resolver).
package com.baidu.bdhttpdns;

import android.content.Context;

public class a_2 {
    private static a_2 instance;

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /**
     * Looks up a host; the answer holds no address.
     */
    public b_2 a(String host, boolean cacheOnly) {
        return new b_2(host);
    }
}
