/*
 * Lets a client swap the host lookup; SYSTEM asks InetAddress for every address of the name.
 */
package com.baidu.ultranet;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves host names for a client.
 */
public interface Dns {
    /**
     * The system resolver.
     */
    Dns SYSTEM = new Dns() {
        @Override
        public List<InetAddress> lookup(String hostname) throws UnknownHostException {
            // InetAddress.getAllByName(null) would return the loopback address, so a null name is
            // refused instead.
            if (hostname == null) {
                throw new UnknownHostException("hostname == null");
            }
            return Arrays.asList(InetAddress.getAllByName(hostname));
        }
    };

    List<InetAddress> lookup(String hostname) throws UnknownHostException;
}
