/*
 * Wheel item contract; Serializable so items travel in Intent extras, and ids match preselections.
 */
package com.baidu.ecom.paymodule.base.widget.wheelview;

import java.io.Serializable;

/**
 * wheel显示接口数据
 */
public interface WheelData extends Serializable {
    public String getId();
    public String getName();
}
