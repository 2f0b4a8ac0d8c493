package com.baidu.tuan.business.comp.bridge;

/**
 * A deferred reply: the object is stored now and respond is called later to deliver it.
 */
public interface Responder {

  void respond();

}
