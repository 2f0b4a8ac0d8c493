// Stand-in for the passport (Baidu account) SDK: how social accounts are bound.
package com.baidu.sapi2.utils.enums;

public enum BindType {
    EXPLICIT, IMPLICIT
}
