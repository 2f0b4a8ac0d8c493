package com.baidu.ecom.paymodule.base.widget.wheelview;

import java.io.Serializable;
import java.util.List;

/**
 * The two lists a two-wheel picker shows, passed as one intent extra.
 */
public class Data implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<WheelData> leftListData;
    public List<WheelData> rightListData;
}
