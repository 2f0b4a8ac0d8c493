// Stand-in for the passport (Baidu account) SDK: an on/off setting.
package com.baidu.sapi2.utils.enums;

public enum Switch {
    ON, OFF
}
