package com.baidu.tuan.core;

public final class R {
    
}
