package com.baidu.bainuo.component.utils;

/**
 * Marker: classes implementing it keep their names and members when the code is shrunk, since
 * pages and reflection reach them by name.
 */
public interface NoProguard {
}
