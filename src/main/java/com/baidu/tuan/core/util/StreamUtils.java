package com.baidu.tuan.core.util;

/**
 * The stream helpers of the component library, under the name the core imports use.
 */
public class StreamUtils extends com.baidu.bainuo.component.utils.StreamUtils {
}
