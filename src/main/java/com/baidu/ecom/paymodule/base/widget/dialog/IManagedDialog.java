package com.baidu.ecom.paymodule.base.widget.dialog;

/**
 * {@link DialogManager}管理的Dialog需要实现的接口
 *
 */

public interface IManagedDialog {
    /**
     * 判断是否打开
     */
    public boolean isOpened();

    /**
     * 展现
     */
    public void open();

    /**
     * 关闭
     */
    public void close();
}
