/*
 * Response listing goods recommended after a payment. Its data list holds Banner entries, each
 * with an image url, link and title, and stays null when the reply has none.
 */
package com.baidu.merchant.sv.data.model.entity;

import com.baidu.merchant.sv.base.response.ApiResponse;
import com.baidu.merchant.sv.data.model.goods.Banner;

import java.util.List;

/**
 * Goods recommended after a payment.
 */
public class RecommendResponse extends ApiResponse {
    public List<Banner> data;
}
