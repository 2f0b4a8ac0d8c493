/*
 * Serializable record holding a component's name, url and icon as public strings.
 */
package com.baidu.tuan.business.comp.model;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;

public class ComponentItem implements KeepAttr, Serializable {

  public String name;  // 组件名称
  public String url;  // 组件地址
  public String icon;  // 组件图标
}
