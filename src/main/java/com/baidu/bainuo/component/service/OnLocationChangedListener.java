/*
 * Declares an empty public class with no fields or methods.
 */
package com.baidu.bainuo.component.service;

public class OnLocationChangedListener {
}
