package com.baidu.blink.job;

/**
 * Work that JobManager runs on a background thread when its JobRequest is due.
 */
public abstract class Job {

    public enum Result {
        SUCCESS,
        FAILURE
    }

    /**
     * The request that a run belongs to.
     */
    public static final class Params {

        private final JobRequest request;

        Params(JobRequest request) {
            this.request = request;
        }

        public int getId() {
            return request.getJobId();
        }

        public String getTag() {
            return request.getTag();
        }
    }

    protected abstract Result onRunJob(Params params);
}
