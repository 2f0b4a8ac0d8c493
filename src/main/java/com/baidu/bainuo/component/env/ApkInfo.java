/*
 * Holds one installed app's name for the app list; getName and setName read and write the public
 * field n.
 */
package com.baidu.bainuo.component.env;

import com.baidu.tuan.core.dataservice.mapi.bean.KeepAttr;

/**
 * app列表数据
 */
public class ApkInfo implements KeepAttr {

    public String  n;    //app名称，字段名即序列化键名
    
    public ApkInfo(String name){
        this.n = name;
    }
    
    public String getName() {
        return n;
    }

    public void setName(String name) {
        this.n = name;
    }
    
}
