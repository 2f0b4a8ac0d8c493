package com.baidu.tuan.core.util.crashdigest;

/**
 * Reduces a crash to a short text that groups crashes of the same cause.
 */
public interface ExceptionDigestExtractor {
    String extractDigest(Throwable e);
}
