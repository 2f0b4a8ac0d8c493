package com.baidu.tuan.business.svlight.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

/**
 * Reply of the service detail shown on the open-service screen.
 */
public class ServiceDetailModel extends BaseResponse2 {
    public ServiceDetail res;

    public static class ServiceDetail implements KeepAttr {
        public String icon;
        public String industryName;
        public String description;
        public String detailImage;
        public String detailInfo;
        /** Web page of the service agreement the merchant accepts before opening. */
        public String protocolUrl;
    }
}
