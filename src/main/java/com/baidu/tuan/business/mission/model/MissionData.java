package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;

import java.io.Serializable;

/**
 * One task's detail.
 */
public class MissionData extends BaseResponse2 {

    public TaskDetail res;

    public static class TaskDetail implements KeepAttr, Serializable {
        public String title;
        /** 0 new (not signed up), 1 ongoing, 2 ended. */
        public int taskType;
        public String startTime;
        public String endTime;
        public String complete;
        public String award;
        /** What the task's QR code encodes. */
        public String codeInfo;
        public String taskAbstract;
        public String detail;
        public String rule;
        /** Rows of three cells. */
        public String[][] taskBill;
        public TaskExtension[] taskExtension;
    }

    public static class TaskExtension implements KeepAttr, Serializable {
        public String title;
        public String content;
    }
}
