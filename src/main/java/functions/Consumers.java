package functions;

import java.util.Objects;
import java.util.function.Consumer;

/**
 * Utility methods dealing with {@link Consumer}s.
 */
@SuppressWarnings("WeakerAccess")
public final class Consumers {

    /**
     * Returns the shared Consumer that only hands its input to Objects.requireNonNull.
     */
    @SuppressWarnings("unchecked")
    public static <T> Consumer<T> noop() {
        return (Consumer<T>) NoopConsumer.INSTANCE;
    }

    /**
     * Calls the Consumer consumer with the provided input t. Returns the provided input t.
     */
    public static <T> T accept(final Consumer<T> consumer, final T t) {
        consumer.accept(t);
        return t;
    }

    private enum NoopConsumer implements Consumer<Object> {
        INSTANCE;

        @Override
        public void accept(final Object o) {
            Objects.requireNonNull(o);
        }
    }
}
