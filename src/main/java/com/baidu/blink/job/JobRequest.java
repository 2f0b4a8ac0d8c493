package com.baidu.blink.job;

/**
 * When a job of a tag runs: once after a delay (exact) or periodically, and under which conditions.
 */
public final class JobRequest {

    private final Builder builder;

    private int jobId;

    private JobRequest(Builder builder) {
        this.builder = builder;
    }

    public String getTag() {
        return builder.tag;
    }

    public int getJobId() {
        return jobId;
    }

    void setJobId(int jobId) {
        this.jobId = jobId;
    }

    boolean isPeriodic() {
        return builder.intervalMs > 0;
    }

    long getIntervalMs() {
        return builder.intervalMs;
    }

    long getFlexMs() {
        return builder.flexMs;
    }

    long getExactMs() {
        return builder.exactMs;
    }

    boolean requiresCharging() {
        return builder.requiresCharging;
    }

    boolean requiresDeviceIdle() {
        return builder.requiresDeviceIdle;
    }

    boolean isUpdateCurrent() {
        return builder.updateCurrent;
    }

    /**
     * Hands the request to JobManager; with updateCurrent, the pending jobs of the same tag are
     * cancelled first.
     *
     * @return the id of the scheduled job
     */
    public int schedule() {
        return JobManager.instance().schedule(this);
    }

    public static final class Builder {

        private final String tag;
        private long intervalMs;
        private long flexMs;
        private long exactMs;
        private boolean requiresCharging;
        private boolean requiresDeviceIdle;
        private boolean persisted;
        private boolean updateCurrent;

        public Builder(String tag) {
            this.tag = tag;
        }

        /** Runs every intervalMs; a run may come up to flexMs early. */
        public Builder setPeriodic(long intervalMs, long flexMs) {
            this.intervalMs = intervalMs;
            this.flexMs = flexMs;
            return this;
        }

        /** Runs once, exactMs from now. */
        public Builder setExact(long exactMs) {
            this.exactMs = exactMs;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setRequiresDeviceIdle(boolean requiresDeviceIdle) {
            this.requiresDeviceIdle = requiresDeviceIdle;
            return this;
        }

        public Builder setPersisted(boolean persisted) {
            this.persisted = persisted;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public JobRequest build() {
            if (tag == null || tag.length() == 0) {
                throw new IllegalArgumentException("tag must not be empty");
            }
            return new JobRequest(this);
        }
    }
}
