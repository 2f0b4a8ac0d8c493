/*
 * The server's list of goods categories; each CategoryItem gives one tab's id and name.
 */
package com.baidu.merchant.sv.data.model.wine;

import com.baidu.merchant.sv.base.response.ApiResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The goods categories, one tab each.
 */
public class CategoryModel extends ApiResponse {
    public List<CategoryItem> data;

    public static class CategoryItem implements Serializable {
        public int thirdCategoryId;
        public String thirdCategoryName;
    }
}
