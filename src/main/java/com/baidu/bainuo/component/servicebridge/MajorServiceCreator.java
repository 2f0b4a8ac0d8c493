/*
 * Builds the main-process side of a service; DefaultServiceCreator implements it.
 */
package com.baidu.bainuo.component.servicebridge;

public interface MajorServiceCreator<T extends MajorService> {
    T createMajorService();
}
