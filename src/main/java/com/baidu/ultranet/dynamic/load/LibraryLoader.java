/*
 * Declares a public class with no fields, methods or state.
 */
package com.baidu.ultranet.dynamic.load;

public class LibraryLoader {
}
