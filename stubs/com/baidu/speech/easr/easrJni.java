// Stand-in for the offline recognition library (native easrJni): not part of the app; the SDK makes
// no call to it.
package com.baidu.speech.easr;

public class easrJni {
}
