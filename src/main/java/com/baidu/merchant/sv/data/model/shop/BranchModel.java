package com.baidu.merchant.sv.data.model.shop;

import com.baidu.merchant.sv.base.response.ApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The merchant's branches that a shop goods can be bought for.
 */
public class BranchModel extends ApiResponse {
    public List<Branch> data;

    public static class Branch implements Serializable {
        public long id;
        public String name;
        /** Chosen on the branch page; not sent by the server. */
        public boolean checked;
    }
}
