/*
 * Records millisecond time points for the phases of one HTTP exchange (DNS, connect, SSL, send,
 * first byte, receive) and derives each phase's duration as end minus start. Every point starts at
 * its own distinct negative number and changes only through its setter. Nothing checks the order
 * of the points, so a cost has meaning only once both of its points have been set.
 */
package com.baidu.tuan.core.dataservice.http.journal.impl;

import com.baidu.tuan.core.dataservice.http.journal.Timeline;

public class TimelineImpl implements Timeline {

  /**
   * Defaults run from -1 down to -13, so before any setter runs each start/end pair differs by -1;
   * for example, getDnsCost returns -3 - (-2) = -1.
   */
  private long startMillis = -1;

  private long dnsStartMillis = -2;
  private long dnsEndMillis = -3;

  private long connectStartMillis = -4;
  private long connectEndMillis = -5;

  private long sslStartMillis = -6;
  private long sslEndMillis = -7;

  private long sendStartMillis = -8;
  private long sendEndMillis = -9;

  private long ttfbMillis = -10;

  private long receiveStartMillis = -11;
  private long receiveEndMillis = -12;

  private long endMillis = -13;

  @Override
  public long getConnectCost() {
    // Reads through the getters rather than the fields; with neither point set this gives -5 -
    // (-4) = -1.
    return getConnectEndMillis() - getConnectStartMillis();
  }

  @Override
  public long getConnectEndMillis() {
    return connectEndMillis;
  }

  @Override
  public long getConnectStartMillis() {
    return connectStartMillis;
  }

  @Override
  public long getDnsCost() {
    // Example: a DNS start of 1000 and an end of 1035 give a cost of 35; if only the start was
    // set, the result is -3 - 1000 = -1003.
    return getDnsEndMillis() - getDnsStartMillis();
  }

  @Override
  public long getDnsEndMillis() {
    return dnsEndMillis;
  }

  @Override
  public long getDnsStartMillis() {
    return dnsStartMillis;
  }

  @Override
  public long getEndMillis() {
    return endMillis;
  }

  @Override
  public long getReceiveCost() {
    // Same end-minus-start rule, with no check that the end value follows the start value, so
    // swapped values give a negative cost.
    return getReceiveEndMillis() - getReceiveStartMillis();
  }

  @Override
  public long getReceiveEndMillis() {
    return receiveEndMillis;
  }

  @Override
  public long getReceiveStartMillis() {
    return receiveStartMillis;
  }

  @Override
  public long getSendCost() {
    return getSendEndMillis() - getSendStartMillis();
  }

  @Override
  public long getSendEndMillis() {
    return sendEndMillis;
  }

  @Override
  public long getSendStartMillis() {
    return sendStartMillis;
  }

  @Override
  public long getSslCost() {
    return getSslEndMillis() - getSslStartMillis();
  }

  @Override
  public long getSslEndMillis() {
    return sslEndMillis;
  }

  @Override
  public long getSslStartMillis() {
    return sslStartMillis;
  }

  @Override
  public long getStartMillis() {
    return startMillis;
  }

  @Override
  public long getTtfbCost() {
    // Unlike the other costs, this is measured from the overall start rather than from a phase
    // start: a start of 1000 and a first byte at 1250 give 250, and with neither point set the
    // result is -10 - (-1) = -9.
    return getTtfbMillis() - getStartMillis();
  }

  @Override
  public long getTtfbMillis() {
    return ttfbMillis;
  }

  @Override
  public void setConnectEndMillis(long connectEndMillis) {
    this.connectEndMillis = connectEndMillis;
  }

  @Override
  public void setConnectStartMillis(long connectStartMillis) {
    this.connectStartMillis = connectStartMillis;
  }

  @Override
  public void setDnsEndMillis(long dnsEndMillis) {
    this.dnsEndMillis = dnsEndMillis;
  }

  @Override
  public void setDnsStartMillis(long dnsStartMillis) {
    this.dnsStartMillis = dnsStartMillis;
  }

  @Override
  public void setEndMillis(long endMillis) {
    this.endMillis = endMillis;
  }

  @Override
  public void setReceiveEndMillis(long receiveEndMillis) {
    this.receiveEndMillis = receiveEndMillis;
  }

  @Override
  public void setReceiveStartMillis(long receiveStartMillis) {
    this.receiveStartMillis = receiveStartMillis;
  }

  @Override
  public void setSendEndMillis(long sendEndMillis) {
    this.sendEndMillis = sendEndMillis;
  }

  @Override
  public void setSendStartMillis(long sendStartMillis) {
    this.sendStartMillis = sendStartMillis;
  }

  @Override
  public void setSslEndMillis(long sslEndMillis) {
    this.sslEndMillis = sslEndMillis;
  }

  @Override
  public void setSslStartMillis(long sslStartMillis) {
    this.sslStartMillis = sslStartMillis;
  }

  @Override
  public void setStartMillis(long startMillis) {
    this.startMillis = startMillis;
  }

  @Override
  public void setTtfbMillis(long ttfbMillis) {
    this.ttfbMillis = ttfbMillis;
  }

}
