// Stand-in for the passport (Baidu account) SDK: a server call's result.
package com.baidu.sapi2.result;

public class SetPortraitResult extends SapiResult {
}
