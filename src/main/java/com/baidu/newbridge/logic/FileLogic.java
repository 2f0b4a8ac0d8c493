/*
 * Hands out file names that do not collide with any name already known, seeding its set once from
 * the message database's stored file names and then adding every name it returns. A single lazily
 * created instance is shared, so each call also sees the names issued by earlier calls in the same
 * process.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.MessageDBUtil;
import com.baidu.newbridge.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * 维护已使用的文件名，生成不重复的文件名
 */
public class FileLogic {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FileLogic instance;

    public static FileLogic getInstance() {
        if (instance == null) {
            synchronized (FileLogic.class) {
                if (instance == null) {
                    instance = new FileLogic();
                }
            }
        }

        return instance;
    }

    /**
     * The empty set is replaced by the database listing in the constructor, and it then grows by
     * one name per makeUniqueName call.
     */
    private Set<String> names = new HashSet<String>();

    private FileLogic() {
        // 非常费时
        long st = System.currentTimeMillis();
        LogUtil.i("FileLogic", "start init fileLogic:" + st);
        // This database read runs under the class lock during the first getInstance call, so that
        // caller and any concurrent ones wait for it.
        names = MessageDBUtil.getInstance().listFileNames();
        LogUtil.i("FileLogic", "start init fileLogic:" + (System.currentTimeMillis() - st));
    }

    // 名字已存在时依次尝试 name(1).ext ... name(1023).ext，仍冲突则用当前时间戳
    public String makeUniqueName(String origin) {
        if (names.contains(origin)) {
            int start;
            String suffix = null;
            // The test start > 0 means a name with a leading dot, such as ".cfg", is treated as
            // having no extension, so numbering is appended after the whole name.
            start = origin.lastIndexOf(".");
            if (start > 0) {
                suffix = origin.substring(start, origin.length());
                origin = origin.substring(0, start);
            }
            else {
                suffix = "";
            }

            boolean found = false;
            String chunk = null;
            // Example: with "a.txt" and "a(1).txt" already taken, the loop tries "a(1).txt", skips
            // it, and returns "a(2).txt".
            for (int i = 1; i < 1024; i++) {
                chunk = origin.concat("(").concat(String.valueOf(i)).concat(")").concat(suffix);
                if (names.contains(chunk)) {
                    continue;
                } else {
                    origin = chunk;
                    found = true;
                    break;
                }
            }

            // By now origin has lost its extension, so after 1023 misses the result has the form
            // "a(<millis>).txt", and it is not checked against the set.
            if (!found) {
                origin = origin.concat("(").concat(String.valueOf(System.currentTimeMillis())).concat(")")
                        .concat(suffix);
            }
        }

        // The name is recorded even when it was free, so a second request for the same name gets a
        // numbered variant.
        names.add(origin);

        return origin;
    }
}
