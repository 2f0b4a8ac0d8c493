package com.baidu.tuan.core.dataservice.mapi.bean;

/**
 * Marks beans that Gson fills by field name, so their fields keep their names.
 */
public interface KeepAttr {
}
