/*
 * Package-private class with no fields or methods.
 */
package com.baidu.tuan.business.common.util;

class EmptyMarker {
}
