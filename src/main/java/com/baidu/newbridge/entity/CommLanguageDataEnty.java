package com.baidu.newbridge.entity;

/**
 * The quick replies of the account, as the server lists them.
 */
public class CommLanguageDataEnty {

    public CommLanguageEntity[] dataList;
}
