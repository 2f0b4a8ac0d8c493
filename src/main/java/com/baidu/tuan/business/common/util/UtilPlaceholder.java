package com.baidu.tuan.business.common.util;

/* package */ class UtilPlaceholder {
    
}
