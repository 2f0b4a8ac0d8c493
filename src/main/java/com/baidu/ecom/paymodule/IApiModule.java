package com.baidu.ecom.paymodule;

/**
 * 网络请求的模块
 */
public interface IApiModule {

    /**
     * 异步请求
     * @param requestData 请求数据
     * @param listener 网络请求回调
     * @param <T> 请求数据类型
     * @param <K> 返回时的类型
     * @see ApiListener
     */
    public <T, K>void requestAsync(T requestData, ApiListener<T, K> listener);

    /**
     * 异步请求
     * @param requestData 请求数据
     * @param param 自定义参数
     * @param listener 网络请求回调
     * @param <T> 请求数据类型
     * @param <K> 返回时的类型
     * @see ApiListener
     */
    public <T, K>void requestAsync(T requestData, Object param, ApiListener<T, K> listener);

    /**
     * 错误信息定义
     */
    public static class ApiError {
        /**
         * Success means being this exact instance, so another ApiError with an empty message still
         * counts as a failure.
         */
        public final static ApiError NO_ERROR = new ApiError("");
        public final static ApiError NO_HANDLER = new ApiError("no handler");
        public final static ApiError NETWORK_ERROR = new ApiError("network error");
        public final static ApiError UNKNOWN_ERROR = new ApiError("unknown error");
        public final static ApiError RESPONSE_NULL_ERROR = new ApiError("response error");
        public final static ApiError API_ERROR = new ApiError("api error");
        private String message;
        private boolean isSuccessful = false;
        public ApiError(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * 网络请求返回数据包装类
     * @param <K>
     */
    public static class ApiResponse <K>{
        private ApiError error;
        private K data;
        private boolean fromCache = false;

        /**
         * A null error makes isSuccessful false. The constructor does not check data, so it may be
         * null.
         */
        public ApiResponse(ApiError error, K response, boolean fromCache) {
            this.error = error;
            this.data = response;
            this.fromCache = fromCache;
        }

        public boolean isSuccessful() {
            return error == ApiError.NO_ERROR;
        }

        public ApiError getError() {
            return error;
        }

        /**
         * Returns the data whatever the error, so check isSuccessful before relying on it.
         */
        public K getResponse() {
            return data;
        }

        public boolean isFromCache() {
            return fromCache;
        }
    }

    /**
     * 网络请求返回回调
     * @param <T>
     * @param <K>
     */
    public interface ApiListener<T, K> {
        public boolean onComplete(T requestData, ApiResponse<K> response, Object param);
    }
}
