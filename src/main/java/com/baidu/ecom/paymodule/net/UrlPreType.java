/*
 * Selects which base prefix UrlBuilder puts in front of a path.
 */
package com.baidu.ecom.paymodule.net;

public enum UrlPreType {
    DRAPI, EYE
}
