package com.baidu.bainuo.component.context;

/**
 * js bridge 对象是否准备好
 */
public interface BnjsReaderChecker {

    /**
     * Records whether the JS bridge object is ready; getBnjsReady reads the state back.
     */
    public void setBnjsReady(boolean bnjsReader);
    public boolean getBnjsReady();
}
