package com.baidu.tuan.core.statisticsservice.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload: the device and app description plus the records it carries.
 */
public class StatDataSuite {
    public String terminal;
    public String device;
    public String os;
    public String sw;
    public String sh;
    public String sdpi;
    public String channel;
    public String appname;
    public String app_version;
    public String log_version;
    public List<StatData> data = new ArrayList<StatData>();
}
