/*
 * Declares an empty marker interface; implementers gain only the type.
 */
package com.baidu.tuan.business.common;

public interface KeepAttr {
}
