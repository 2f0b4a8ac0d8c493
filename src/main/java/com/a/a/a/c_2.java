package com.a.a.a;

/**
 * Shared state of the message classes.
 */
public final class c_2 {

    /** Lock for the lazily created empty arrays of the message classes. */
    public static final Object a = new Object();

    private c_2() {
    }
}
