/*
 * Boxes one mutable int so holders of the same instance share an index.
 */
package com.baidu.tuan.business.bizinsight.data;

public class IndexHolder {
    public int value;

    public IndexHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
