/*
 * Holds a global mutable flag marking unit-test mode; it starts false.
 */
package com.baidu.bainuo.component.test;

public class UnitTestOpen {

    /**
     * 是否处于单元测试状态 true:处于单元测试状态 false：处于正常使用状态
     */
    public static boolean isInUnitTest = false;
}
