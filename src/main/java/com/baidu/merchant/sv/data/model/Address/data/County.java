/*
 * Top-level holder of a region tree whose nodes are Data entries.
 */
package com.baidu.merchant.sv.data.model.Address.data;

import com.baidu.tuan.business.common.KeepAttr;

import java.io.Serializable;
import java.util.ArrayList;

public class County implements KeepAttr, Serializable {

    public ArrayList<Data> data;

}
