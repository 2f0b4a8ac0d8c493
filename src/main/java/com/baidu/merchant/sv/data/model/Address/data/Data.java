/*
 * Node of a region tree. Each entry holds a code, a name and a post value, and nests its
 * sub-regions in children.
 */
package com.baidu.merchant.sv.data.model.Address.data;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class Data implements KeepAttr, Serializable {

    public ArrayList<Data> children;
    public String code;
    public String name;
    public String post;

    public String getCode() {
        return code;
    }

    /**
     * Uses the name as the entry's picker label.
     */
    public String getPickerViewText() {
        return name;
    }

}
