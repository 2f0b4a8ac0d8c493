package com.baidu.bainuo.component.servicebridge.action;

public interface CallbackFilter {
    /**
     * Accepts every process, so no callback target is filtered out.
     */
    CallbackFilter DEFAULT = new CallbackFilter() {
        @Override
        public boolean supportProcess(String targetProc, String refProcess) {
            return true;
        }
    };

    /**
     * @return true if the service is in the target process.
     */
    boolean supportProcess(String serviceName, String serviceProcess);
}
