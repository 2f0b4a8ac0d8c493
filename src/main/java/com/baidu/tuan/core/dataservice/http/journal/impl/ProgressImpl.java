/*
 * Mutable holder of byte counters for one HTTP exchange: the sent and received counts start at
 * zero, the two content lengths start at -1, and all four change only through their setters.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Progress;

public class ProgressImpl implements Progress {

  private long sentBytes = 0;
  private long receivedBytes = 0;
  /**
   * -1 is what getRequestContentLength returns until its setter is called, which keeps it apart
   * from a real length of zero.
   */
  private long requestContentLength = -1;
  private long responseContentLength = -1;

  @Override
  public long getReceivedBytes() {
    return receivedBytes;
  }

  @Override
  public long getRequestContentLength() {
    return requestContentLength;
  }

  @Override
  public long getResponseContentLength() {
    return responseContentLength;
  }

  @Override
  public long getSentBytes() {
    return sentBytes;
  }

  @Override
  public void setReceivedBytes(long receivedBytes) {
    this.receivedBytes = receivedBytes;
  }

  @Override
  public void setRequestContentLength(long requestContentLength) {
    this.requestContentLength = requestContentLength;
  }

  @Override
  public void setResponseContentLength(long responseContentLength) {
    this.responseContentLength = responseContentLength;
  }

  @Override
  public void setSentBytes(long sentBytes) {
    this.sentBytes = sentBytes;
  }

}
