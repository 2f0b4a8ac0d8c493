/*
 * Builds the component-process side of a service; DefaultServiceCreator implements it.
 */
package com.baidu.bainuo.component.servicebridge;

public interface MinorServiceCreator<T extends MinorService> {
    T createMinorService();
}
