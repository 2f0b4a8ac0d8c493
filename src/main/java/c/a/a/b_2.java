/*
 * Null-check helpers that throw IllegalStateException, IllegalArgumentException or
 * KotlinNullPointerException. Each exception's stack trace is trimmed by sanitizeStackTrace, so it
 * starts below the last frame of this class instead of inside it.
 */
package c.a.a;

import java.util.Arrays;
import java.util.List;

public class b_2 {

    private b_2() {

    }

    private static <T extends Throwable> T a(final T throwable) {
        return sanitizeStackTrace(throwable, b_2.class.getName());
    }

    // Drops every stack frame up to and including the last one of the named class.
    static <T extends Throwable> T sanitizeStackTrace(
            final T throwable,
            final String name) {
        // Example: frames [X, b_2, b_2, Y] give lastIntrinsic 2 and keep only [Y]. With no
        // matching frame it stays -1 and the whole trace is kept, and an empty trace stays empty.
        final StackTraceElement[] stackTrace = throwable.getStackTrace();
        final int size = stackTrace.length;
        int lastIntrinsic = -1;
        for (int i = 0; i < size; i++) {
            if (name.equals(stackTrace[i].getClassName())) {
                lastIntrinsic = i;
            }
        }

        final List<StackTraceElement> sanitized =
                Arrays.asList(stackTrace).subList(lastIntrinsic + 1, size);
        throwable.setStackTrace(
                sanitized.toArray(new StackTraceElement[sanitized.size()]));

        return throwable;
    }

    /**
     * Throws a sanitized {@link kotlin.KotlinNullPointerException}.
     */
    public static void throwNpe() {
        throw a(new kotlin.KotlinNullPointerException());
    }

    /**
     * Unlike b, this reports a null with IllegalStateException and a message built from name
     * alone, without looking up the caller.
     */
    public static void a(final Object reference, final String name) {
        if (reference == null) {
            throw a(new IllegalStateException(name + " must not be null"));
        }
    }

    private static void a(final String parameterName) {
        // If index 0 is getStackTrace itself, 1 is this method and 2 is b, so index 3 names the
        // method that called b.
        final StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        final String className = caller.getClassName();
        final String methodName = caller.getMethodName();
        throw a(
                new IllegalArgumentException(
                        "Parameter specified as non-null is null:"
                                + " method "
                                + className
                                + '.'
                                + methodName
                                + ", parameter "
                                + parameterName));
    }

    public static boolean areEqual(final Object first, final Object second) {
        // Null-safe equality: two nulls are equal, and a null first argument never calls equals.
        return (null == first) ? (null == second) : first.equals(second);
    }

    public static void b(
            final Object value, final String parameterName) {
        if (null == value) {
            a(parameterName);
        }
    }
}
