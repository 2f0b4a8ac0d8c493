/*
 * Gives each thread its own StringBuilder with an initial capacity of 128.
 */
package com.baidu.tuan.core.util;

final class StringBuilderThreadLocal extends ThreadLocal<StringBuilder> {

	@Override
	protected StringBuilder initialValue() {
		return new StringBuilder(128);
	}

}
