/*
 * Resolves a service name to an ActionService, registered through ActionServiceBridge.
 */
package com.baidu.bainuo.component.servicebridge.action;

/**
 * 获取Service
 * 通过ActionServiceBridge注册
 */
public interface ActionServiceGetter {
    ActionService get(String service);
}
