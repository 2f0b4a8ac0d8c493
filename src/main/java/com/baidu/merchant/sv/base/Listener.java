package com.baidu.merchant.sv.base;

/**
 * Marker type accepted by LoadCallback.attachListener; it declares no methods.
 */
public interface Listener {

    //nothing now
}
