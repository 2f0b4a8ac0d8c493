// Stand-in for the HTTP DNS SDK (a lookup's answer): the addresses found, none here.
package com.baidu.bdhttpdns;

import java.util.ArrayList;

public class b_2 {
    private final String host;
    private final ArrayList<String> ipv4 = new ArrayList<String>();
    private final ArrayList<String> ipv6 = new ArrayList<String>();

    b_2(String host) {
        this.host = host;
    }

    /**
     * @return how the host was resolved
     */
    public String a() {
        return "none:" + host;
    }

    public ArrayList<String> c() {
        return ipv4;
    }

    public ArrayList<String> d() {
        return ipv6;
    }
}
