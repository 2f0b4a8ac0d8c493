/*
 * Keeps per-engine-type success and failure tallies so callers can decide whether an engine should
 * be tried later. failed and succeed record outcomes and shouldPostpone reads them, all sharing
 * one map under the instance lock.
 */
package com.baidu.ultranet.engine;

import java.util.HashMap;
import java.util.Map;

public final class EngineDatabase {

    /**
     * Entries are created lazily on the first recorded outcome for a type, so a type never
     * recorded has no entry.
     */
    private final Map<EngineType, RunningStatus> engineStatus = new HashMap<EngineType, RunningStatus>();

    public synchronized void failed(Engine engine) {
        RunningStatus status = engineStatus.get(engine.type());

        if (status == null) {
            status = new RunningStatus();
            engineStatus.put(engine.type(), status);
        }

        ++status.failCount;
    }

    /**
     * Returns true for a null engine. OKHTTP is never postponed, and other types are postponed
     * once failures exceed two: two failures give false, a third gives true. Successes do not
     * offset failures.
     */
    public synchronized boolean shouldPostpone(Engine engine) {
        if (engine == null) {
            return true;
        }

        boolean shouldPostpone = false;
        if (engine.type() != EngineType.OKHTTP) {
            RunningStatus status = engineStatus.get(engine.type());
            if (status != null) {
                shouldPostpone = status.failCount > 2;
            }
        }

        return shouldPostpone;
    }

    public synchronized void succeed(Engine engine) {
        RunningStatus status = engineStatus.get(engine.type());

        if (status == null) {
            status = new RunningStatus();
            engineStatus.put(engine.type(), status);
        }

        ++status.successCount;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<EngineType, RunningStatus> entry : engineStatus.entrySet()) {
            RunningStatus status = entry.getValue();
            sb.append(entry.getKey())
                    .append(" success: ")
                    .append(status == null ? 0 : status.successCount)
                    .append(", fail: ")
                    .append(status == null ? 0 : status.failCount)
                    .append('\n');
        }

        return sb.toString();
    }

    private static class RunningStatus {
        public long successCount;
        public long failCount;
    }
}
