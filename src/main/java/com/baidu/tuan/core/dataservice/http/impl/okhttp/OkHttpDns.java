/*
 * Resolves host names for the HTTP client by first asking the object built by a_2.a(context), and
 * falls back to Dns.SYSTEM. lookup uses a single address: the first entry of v6iplist wrapped in
 * square brackets, or else the first of v4iplist. Only when both are empty or null does it do a
 * system lookup of the original name.
 */
package com.baidu.tuan.core.dataservice.http.impl.okhttp;

import android.content.Context;
import android.util.Log;

import com.baidu.bdhttpdns.a_2;
import com.baidu.bdhttpdns.b_2;
import com.baidu.ultranet.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class OkHttpDns implements Dns {

    private static String TAG = "OkHttpDns";
    private static OkHttpDns instance = null;
    private a_2 httpDns = null;

    private OkHttpDns(Context context) {
        httpDns = a_2.a(context);
    }

    public static OkHttpDns getInstance(Context context) {
        // The first caller's context is kept; contexts passed on later calls are ignored.
        if (null == instance) {
            instance = new OkHttpDns(context);
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        b_2 result = httpDns.a(hostname, false);
        Log.v(TAG, "HttpDns resolve type: " + result.a());
        String ipAddress = null;
        List<String> v6iplist = result.d();
        List<String> v4iplist = result.c();
        if (v6iplist != null && !v6iplist.isEmpty()) {
            ipAddress = "[" + v6iplist.get(0) + "]";
        } else if (v4iplist != null && !v4iplist.isEmpty()) {
            ipAddress = v4iplist.get(0);
        } else {
            Log.v(TAG, "Get empty iplist from httpdns, use origin url");
        }
        List<InetAddress> inetAddresses;
        if (ipAddress != null) {
            // InetAddress accepts an IPv6 literal in square brackets, so the bracketed v6 entry is
            // handled like the plain v4 one.
            inetAddresses = Arrays.asList(InetAddress.getAllByName(ipAddress));
            Log.d(TAG, "inetAddresses:" + inetAddresses);
        } else {
            inetAddresses = Dns.SYSTEM.lookup(hostname);
        }
        return inetAddresses;
    }
}
