// Stand-in for the object-storage SDK's client-side exception (obfuscated name kept): a local failure
// such as an I/O error while storing the object.
package com.b.a.a.a;

public class b_2 extends Exception {

    public b_2(String message) {
        super(message);
    }

    public b_2(String message, Throwable cause) {
        super(message, cause);
    }
}
