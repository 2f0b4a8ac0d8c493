package com.baidu.newbridge.entity;

/**
 * Query of a statistics report; sent as JSON in reqParam.
 */
public class GetStaticsDataEntity {
}
