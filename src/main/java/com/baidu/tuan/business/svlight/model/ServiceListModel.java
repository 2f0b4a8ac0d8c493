package com.baidu.tuan.business.svlight.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.util.List;

/**
 * Reply of the service market list: the services the merchant has opened and all the services
 * on offer.
 */
public class ServiceListModel extends BaseResponse2 {
    public ServiceListData res;

    public static class ServiceListData implements KeepAttr {
        public List<MyServiceItem> myServices;
        public List<IndustryItem> industries;
    }

    /**
     * A service on offer. accessType uses the values of SvLightConfig (1 standard, 2 light).
     */
    public static class IndustryItem implements KeepAttr {
        public static final int OPEN_FALSE = 0;
        public static final int OPEN_TRUE = 1;
        public static final int ACCESS_TYPE_STANDARD = SvLightConfigResponse.SvLightConfig.ACCESS_TYPE_STANDARD;
        public static final int ACCESS_TYPE_LIGHT = SvLightConfigResponse.SvLightConfig.ACCESS_TYPE_LIGHT;

        public long industryId;
        public long industryTbId;
        public String industryName;
        public int accessType;
        public String icon;
        public String redirectUri;
        public int isOpen;
        public String desc;
    }

    /**
     * A service the merchant has opened.
     */
    public static class MyServiceItem implements KeepAttr {
        public long industryId;
        public long industryTbId;
        public String industryName;
        public int accessType;
        public String icon;
        public String redirectUri;
    }
}
