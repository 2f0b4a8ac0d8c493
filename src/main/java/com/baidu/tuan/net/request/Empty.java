/*
 * A package-private class with no fields, constructors or methods of its own.
 */
package com.baidu.tuan.net.request;

class Empty {
}
