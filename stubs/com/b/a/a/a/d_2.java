// Stand-in for the object-storage SDK's service exception (obfuscated name kept): the storage service
// refused the request.
package com.b.a.a.a;

public class d_2 extends Exception {

    public d_2(String message) {
        super(message);
    }
}
