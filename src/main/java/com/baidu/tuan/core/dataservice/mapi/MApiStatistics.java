/*
 * Lets the caller choose which finished sessions become statistics events and supply their action
 * id, extension, extra info and notes, given success and a status string.
 */
package com.baidu.tuan.core.dataservice.mapi;

import com.baidu.tuan.core.dataservice.mapi.impl.DefaultMApiService;

import java.util.Map;

/**
 * Turns a finished mapi session into a statistics event.
 */
public interface MApiStatistics {
    boolean accept(DefaultMApiService.Session session);

    String actionId(DefaultMApiService.Session session);

    String actionExt(DefaultMApiService.Session session);

    Map<String, String> extraInfo(DefaultMApiService.Session session);

    Map<String, Object> notes(DefaultMApiService.Session session, boolean success, String status);
}
