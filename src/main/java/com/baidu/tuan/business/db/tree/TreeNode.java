/*
 * ORMLite entity holding a node id, a parent id, a key, two string values and an integer type per
 * row. The one-letter constants are the stored column names, so changing one changes the table
 * schema.
 */
package com.baidu.tuan.business.db.tree;

import com.baidu.tuan.business.common.KeepAttr;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class TreeNode implements KeepAttr {

    public static final String NODE_ID = "n";
    public static final String KEY = "k";
    public static final String PARENT_ID = "p";
    public static final String UNARY = "u";
    public static final String BINARY = "b";
    public static final String TYPE = "t";


    @DatabaseField(columnName = NODE_ID)
    public int nodeId;

    @DatabaseField(columnName = KEY)
    public String key;

    @DatabaseField(columnName = PARENT_ID)
    public int parentId;

    @DatabaseField(columnName = UNARY)
    public String unary;

    @DatabaseField(columnName = BINARY)
    public String binary;

    @DatabaseField(columnName = TYPE)
    public int type;
}
