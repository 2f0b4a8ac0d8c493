package com.baidu.ultranet.utils;

/**
 * The stream helpers of the component library, under the name the network library imports.
 */
public class StreamUtils extends com.baidu.bainuo.component.utils.StreamUtils {
}
