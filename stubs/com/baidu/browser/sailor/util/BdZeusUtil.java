// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor.util;

public class BdZeusUtil {
    /**
     * @return false: there is no kernel of its own, the system web view runs
     */
    public static boolean isWebkitLoaded() {
        return false;
    }

    /**
     * @return false: the kernel of its own is not available on this device
     */
    public static boolean isZeusSupported() {
        return false;
    }
}
