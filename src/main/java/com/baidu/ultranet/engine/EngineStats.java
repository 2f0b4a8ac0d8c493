/*
 * Counts successes and failures per engine type and uses the failure count to decide which engines
 * iterators should stop offering. Recording and the skip check are synchronized on the instance,
 * because one selector's stats object is shared by all of its iterators.
 */
package com.baidu.ultranet.engine;

import java.util.HashMap;
import java.util.Map;

public final class EngineStats {

    private static final class Counter {
        public long successes;
        public long failures;
    }

    /**
     * Entries are created on the first recorded outcome for a type. A type with no entry is never
     * skipped.
     */
    private final Map<EngineType, Counter> counters = new HashMap<>();

    public synchronized void recordFailure(Engine engine) {
        Counter counter = counters.get(engine.type());
        if (counter == null) {
            counter = new Counter();
            counters.put(engine.type(), counter);
        }
        counter.failures += 1;
    }

    public synchronized void recordSuccess(Engine engine) {
        Counter counter = counters.get(engine.type());
        if (counter == null) {
            counter = new Counter();
            counters.put(engine.type(), counter);
        }
        counter.successes += 1;
    }

    public synchronized boolean shouldSkip(Engine engine) {
        if (engine == null) {
            return true;
        }

        if (engine.type() == EngineType.OKHTTP) {
            return false; // always pass the fallback one
        }

        Counter counter = counters.get(engine.type());
        // A non-OkHttp type is skipped once it has three recorded failures (3 > 2). Successes
        // never lower the failure count, so the skip lasts as long as this stats object.
        return counter != null && counter.failures > 2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        Counter counter;
        for (Map.Entry<EngineType, Counter> entry : counters.entrySet()) {
            counter = entry.getValue();
            builder.append(entry.getKey()).append(" success: ").append(
                    counter == null ? 0 : counter.successes)
                    .append(", fail: ").append(
                    counter == null ? 0 : counter.failures).append('\n');
        }
        return builder.toString();
    }
}
