/*
 * Serializable holder for a text message that starts as an empty string, not null.
 */
package com.baidu.lbs.waimai.antispam.model;

import java.io.Serializable;

public class Message implements Serializable {
  private String msg = "";

  public void setMsg(String msg) {
    this.msg = msg;
  }
}
