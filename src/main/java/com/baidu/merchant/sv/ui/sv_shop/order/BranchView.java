package com.baidu.merchant.sv.ui.sv_shop.order;

import com.baidu.merchant.sv.data.model.shop.BranchModel.Branch;

import java.util.List;

/**
 * Hears the branches a goods can be bought for, and the end of loading them.
 */
public interface BranchView {
    void showBranches(List<Branch> branches, boolean refresh);

    void finishLoading();
}
