/*
 * An empty package-private class with no fields or methods.
 */
package com.baidu.tuan.business.view;

class EmptyPlaceholder {
}
