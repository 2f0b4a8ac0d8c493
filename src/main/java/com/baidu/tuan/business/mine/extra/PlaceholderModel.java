/*
 * Declares an empty public class with no fields or behavior.
 */
package com.baidu.tuan.business.mine.extra;

public class PlaceholderModel {
}
