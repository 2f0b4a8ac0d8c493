package com.baidu.merchant.sv.data.util;

public class StringUtils {


    /**
     * Tells whether or not this character sequence is empty.
     */
    public static boolean isEmpty(CharSequence s){
        // A null sequence counts as empty, so callers need no null check first.
        return s == null || s.length() == 0;
    }

}
