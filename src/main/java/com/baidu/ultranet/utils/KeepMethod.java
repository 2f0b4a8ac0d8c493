package com.baidu.ultranet.utils;

/**
 * Marks classes whose methods are called across the engine bridge, so their names stay.
 */
public interface KeepMethod {
}
