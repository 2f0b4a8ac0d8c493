/*
 * Holds the service name and action codes that the main-process and child-process component config
 * services share.
 */
package com.baidu.bainuo.component.servicebridge.service.compconfig;

class Constants extends com.baidu.bainuo.component.servicebridge.service.config.Constants {
    public static final String SERVICE_NAME = "compconfig";

    public static final int ACTION_CODE_GET_ALL_LOCAL_VALUE = 1500;

    public static final int ACTION_CODE_UPDATE_LOCAL_VALUE = 107;
}
