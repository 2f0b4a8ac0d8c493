/*
 * Pulls the host out of http or https URLs and turns it into a dotted IPv4 string, giving null
 * instead of throwing on empty, unrecognised or unresolvable input.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;

public class NetworkUtil {
 
    public static String getHost(String url) {
        String host = null;
        if (!TextUtils.isEmpty(url)) {
            int index = -1;
            if (url.startsWith("http://")) {
                index = 7;
            } else if (url.startsWith("https://")) {
                index = 8;
            }
            if (index >= 0) {
                host = url.substring(index);
                index = host.indexOf('/');
                if (index > 0) {
                    host = host.substring(0, index);
                }
            }
        }
        return host;
    }
 
    public static String getIPByHost(String host) {
        String ret = null;
        if (!TextUtils.isEmpty(host)) {
            try {
                InetAddress iaddr = Inet4Address.getByName(host);
                byte[] ip = iaddr.getAddress();
                // Masking with 0xFF turns each signed byte into 0 to 255; byte -64 prints as 192.
                ret = new StringBuilder().append(ip[0] & 0xFF).append('.')
                        .append(ip[1] & 0xFF).append('.').append(ip[2] & 0xFF)
                        .append('.').append(ip[3] & 0xFF).toString();
            } catch (Exception e) {
            }
        }
        return ret;
    }
 
    public static String getIPByURL(String url) {
        return getIPByHost(getHost(url));
    }
 
    public static boolean isHttps(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("https://");
    }
}
