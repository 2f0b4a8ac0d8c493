package com.baidu.tuan.business.mission.detail;

/**
 * One section of the task detail: its title (a string resource, or the text when titleRes is 0),
 * the editor layout that shows it and the data the editor reads.
 */
public class KindItem {

    public int titleRes;
    public String title;
    public int layoutRes;
    /** The task state the section shows: 0 new, 1 ongoing, 2 ended. */
    public int type;
    /** A read-only section leaves out the store's own parts (QR code, progress). */
    public boolean readOnly;
    public KindData data = new KindData();

    public static class KindData {
        public Object value;
    }
}
