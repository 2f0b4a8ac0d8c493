package com.baidu.merchant.sv.data.model.goods;

import java.io.Serializable;

/**
 * A banner (or recommended goods): its image and the link it opens.
 */
public class Banner implements Serializable {
    public String url;
    public String link;
    public String title;
}
