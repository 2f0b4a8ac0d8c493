package com.baidu.newbridge.entity;

/**
 * The sites of the account, as the statistics API answers.
 */
public class SitesObjectEntity {

    public SiteEntity[] siteList;
}
