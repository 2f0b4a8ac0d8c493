/*
 * Builds the digest by walking to the deepest cause, taking the first stack frame that
 * isElementPreferred accepts (falling back to the top frame), and shortening its class name with
 * the prefix table filled by mapPkgToNickname. Subclasses register nicknames and narrow
 * isElementPreferred to choose which frame names the crash.
 */
package com.baidu.tuan.core.util.crashdigest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Digest: the root cause's class and the first preferred frame of its stack, with package
 * prefixes shortened to nicknames, e.g. "NullPointerException@_bn_component.Foo.bar:12".
 */
public class BasicCrashDigestExtractor implements ExceptionDigestExtractor {
    /**
     * LinkedHashMap keeps the insertion order that shorten relies on.
     */
    private final Map<String, String> nicknames = new LinkedHashMap<String, String>();

    /**
     * Prefixes are tried in the order they were added, so add the longer ones first.
     */
    protected void mapPkgToNickname(String pkgPrefix, String nickname) {
        nicknames.put(pkgPrefix, nickname);
    }

    protected boolean isElementPreferred(StackTraceElement el) {
        return el != null;
    }

    protected String shorten(String className) {
        for (Map.Entry<String, String> entry : nicknames.entrySet()) {
            // The first matching prefix wins, so if "com.a." is added before "com.a.b.", the
            // longer one is never used.
            if (className.startsWith(entry.getKey())) {
                return entry.getValue() + className.substring(entry.getKey().length());
            }
        }
        return className;
    }

    @Override
    public String extractDigest(Throwable e) {
        if (e == null) {
            return null;
        }
        Throwable root = e;
        // Stops at a cause that points to itself, the usual end of a chain.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StackTraceElement[] stack = root.getStackTrace();
        StackTraceElement chosen = null;
        if (stack != null) {
            for (StackTraceElement el : stack) {
                if (isElementPreferred(el)) {
                    chosen = el;
                    break;
                }
            }
            // With the default isElementPreferred, this fallback only matters when every frame is
            // null.
            if (chosen == null && stack.length > 0) {
                chosen = stack[0];
            }
        }
        // With no frame chosen, the digest is just the exception's class name.
        StringBuilder sb = new StringBuilder(root.getClass().getSimpleName());
        if (chosen != null) {
            sb.append('@').append(shorten(chosen.getClassName())).append('.').append(chosen.getMethodName())
                    .append(':').append(chosen.getLineNumber());
        }
        return sb.toString();
    }
}
