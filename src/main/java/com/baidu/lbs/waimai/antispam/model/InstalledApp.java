/*
 * Holds one app package name, fixed when the object is built.
 */
package com.baidu.lbs.waimai.antispam.model;

public class InstalledApp {
  private String packageName;

  public InstalledApp(String packageName) {
    this.packageName = packageName;
  }
}
