/*
 * Checked exception used by PreHttpParser to report bad prehttp descriptions and unresolvable
 * symbols, and to wrap other failures as its cause; each constructor forwards its message and
 * cause to Exception.
 */
package com.baidu.bainuo.component.provider.prehttp.parse;

import com.baidu.bainuo.component.utils.NoProguard;

public class PreHttpParseException extends Exception implements NoProguard {
    public PreHttpParseException() {
    }

    public PreHttpParseException(final String detailMessage) {
        super(detailMessage);
    }

    public PreHttpParseException(final String detailMessage, final Throwable throwable) {
        super(detailMessage, throwable);
    }

    public PreHttpParseException(final Throwable throwable) {
        super(throwable);
    }
}
