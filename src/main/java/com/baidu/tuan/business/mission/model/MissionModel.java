package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * The task centre's front page: its ad banner and its list of missions.
 */
public class MissionModel extends BaseResponse2 {

    public MissionData res;

    public static class MissionData implements KeepAttr, Serializable {
        public MissionAd[] adImages;
        public MissionItem[] data;
    }

    public static class MissionAd implements KeepAttr, Serializable {
        public int id;
        public String title;
        public String link;
        public String url;
        /** Seconds each ad stays in the banner. */
        public int frequency;
    }

    public static class MissionItem implements KeepAttr, Serializable {
        public String icon;
        public String title;
        public String subTitle;
        /** The page a tap on the row opens. */
        public String link;
    }
}
