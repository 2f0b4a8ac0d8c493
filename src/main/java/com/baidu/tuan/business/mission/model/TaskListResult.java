package com.baidu.tuan.business.mission.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.PagedResponse;

import java.io.Serializable;

/**
 * One page of the merchant's tasks of one type (0 new, 1 ongoing, 2 ended).
 */
public class TaskListResult extends BaseResponse2 {

    public TaskListData res;

    public static class TaskListData extends PagedResponse {
        public TaskItem[] data;
    }

    public static class TaskItem implements KeepAttr, Serializable {
        public long taskId;
        public int taskSource;
        /** 0 new, 1 ongoing, 2 ended. */
        public int taskType;
        public String title;
        public String taskAbstract;
        public String desc;
        public String endTime;
        /** Progress text, e.g. "60%". */
        public String complete;
        public String award;
    }
}
