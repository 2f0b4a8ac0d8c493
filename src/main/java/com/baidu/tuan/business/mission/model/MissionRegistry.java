package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * The sign-up state of one task: the stores already signed up, those that can still sign up, each
 * with its accounts, and the notes to read first.
 */
public class MissionRegistry extends BaseResponse2 {

    public RegistryData res;

    public static class RegistryData implements KeepAttr, Serializable {
        public PoiGroup[] signedPois;
        public PoiGroup[] noSignPois;
        public String appliNotes;
    }

    /** One store (merchant) and its accounts. */
    public static class PoiGroup implements KeepAttr, Serializable {
        public long merchantId;
        public String poiName;
        public PoiAccount[] poiAccs;
    }

    public static class PoiAccount implements KeepAttr, Serializable {
        public long poiAccId;
        public String poiAccName;
    }
}
