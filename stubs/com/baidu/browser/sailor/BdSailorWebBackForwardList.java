// Stand-in for the browser kernel SDK (com.baidu.browser.sailor): the system web view does the work.
package com.baidu.browser.sailor;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

public class BdSailorWebBackForwardList {
    private final WebBackForwardList list;

    BdSailorWebBackForwardList(WebBackForwardList list) {
        this.list = list;
    }

    public WebHistoryItem getCurrentItem() {
        return list.getCurrentItem();
    }
}
