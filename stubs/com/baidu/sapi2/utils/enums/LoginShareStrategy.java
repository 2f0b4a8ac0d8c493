// Stand-in for the passport (Baidu account) SDK: how sign-ins are shared between apps.
package com.baidu.sapi2.utils.enums;

public enum LoginShareStrategy {
    DISABLED, SILENT, CHOICE
}
