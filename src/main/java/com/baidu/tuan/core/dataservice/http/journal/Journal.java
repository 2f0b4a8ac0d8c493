package com.baidu.tuan.core.dataservice.http.journal;

/**
 * What one HTTP exchange recorded: its timeline, its progress and a summary.
 */
public interface Journal {
    Progress progress();

    Summary summary();

    Timeline timeline();
}
