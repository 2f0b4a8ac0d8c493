/*
 * ApiConfig for service calls that adds a service name and a method name; DrApiModule recognizes
 * this type and reads the response from body.responseData instead of from the whole body.
 */
package com.baidu.ecom.paymodule.net;

public class ServiceApiConfig extends ApiConfig {

    private String serviceName;
    private String methodName;

    public ServiceApiConfig(String url, Class cls, String serviceName, String methodName) {
        this(url, cls, serviceName, methodName, false, false);
    }

    public ServiceApiConfig(String url, Class cls, String serviceName, String methodName,
            boolean requestGzip, boolean responseGzip) {
        super(url, cls, requestGzip, responseGzip);
        this.serviceName = serviceName;
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    public String getServiceName() {
        return serviceName;
    }
}
