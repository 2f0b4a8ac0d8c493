package com.baidu.merchant.sv.data.model.shop;

import java.io.Serializable;

/**
 * The merchant's branches a goods can be bought for.
 */
public class BranchModel {

    public static class Branch implements Serializable {
        public long id;
        public String name;
        /** Chosen on the branch list. */
        public boolean checked;
    }
}
