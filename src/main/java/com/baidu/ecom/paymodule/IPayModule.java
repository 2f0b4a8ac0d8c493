/*
 * Gives access to the union-pay and quick-pay modules; PayModule implements it and returns modules
 * it created once in its constructor.
 */
package com.baidu.ecom.paymodule;

/**
 * 钱包获取的模块接口
 */
public interface IPayModule {

    public IUnionPayModule getUnionPayModule();

    public IQuickPayModule getQuickPayModule();

}
