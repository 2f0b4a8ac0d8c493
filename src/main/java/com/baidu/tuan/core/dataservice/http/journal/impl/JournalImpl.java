/*
 * Holds the timing, byte-progress and summary records of one HTTP exchange, each created with the
 * journal and handed out as the same instance on every call.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Journal;
import com.baidu.tuan.core.dataservice.http.journal.Progress;
import com.baidu.tuan.core.dataservice.http.journal.Summary;
import com.baidu.tuan.core.dataservice.http.journal.Timeline;

public class JournalImpl implements Journal {

  /**
   * These fields are never reassigned, so every caller that writes through timeline(), progress()
   * or summary() updates the same shared object.
   */
  private Timeline timeline = new TimelineImpl();
  private Progress progress = new ProgressImpl();
  private Summary summary = new SummaryImpl();

  @Override
  public Progress progress() {
    return progress;
  }

  @Override
  public Summary summary() {
    return summary;
  }

  @Override
  public Timeline timeline() {
    return timeline;
  }

}
