package com.baidu.tuan.business.db.tree;

import com.baidu.tuan.business.common.KeepAttr;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One saved login: username and password, both stored encrypted by AccountDbUtils. A higher id is
 * a more recent login.
 */
@DatabaseTable
public class CacheRecord implements KeepAttr {

    @DatabaseField(generatedId = true, columnName = "id")
    public int id;

    @DatabaseField(columnName = "username")
    public String username;

    @DatabaseField(columnName = "password")
    public String password;
}
