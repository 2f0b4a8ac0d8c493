/*
 * Models a reply made of column groups. res holds the groups. Each group has a head, a foot, a
 * layout type and an array of items, and each item carries names, an icon, links, button settings
 * and numeric ids.
 */
package com.baidu.tuan.business.mine.model;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;

public class ColumnResponse extends BaseResponse2 {
    /**
     * The two values meant for ColumnGroup.groupType are 0 for the column layout and 1 for the
     * horizontal layout.
     */
    public static final int GROUP_TYPE_COLUMN = 0;
    public static final int GROUP_TYPE_HORIZONTAL = 1;
    public ColumnData res;

    public static class ColumnData extends ErrorResponse {
        public ColumnGroup data[];

        public ColumnData() {

        }
    }

    public static class ColumnGroup implements KeepAttr, Serializable {

        public String groupFoot;
        public String groupHead;
        /**
         * Compared against GROUP_TYPE_COLUMN or GROUP_TYPE_HORIZONTAL.
         */
        public int groupType;
        public ColumnItem list[];

        public ColumnGroup() {

        }
    }

    public static class ColumnItem implements KeepAttr, Serializable {
        public String btnText;
        /**
         * An integer button kind that goes with btnText and btnUrl. Its values are not defined in
         * this class.
         */
        public int btnType;
        public String btnUrl;
        public String columnIcon;
        public String columnId;
        public String columnName;
        public String columnUrl;
        public long mineId;
        public int secondColumnType;

        public ColumnItem() {

        }

    }

}
