package com.pridevik.core;

import java.util.Arrays;
import java.util.IllegalFormatException;

/**
 * 默认格式化器：按 String.format 填充模板参数
 */
public class DefaultFormatter implements LogFormatter {

    @Override
    public String format(String template, Object... args) {
        if (template == null) {
            template = "null";
        }
        if (args == null || args.length == 0) {
            return template;
        }
        try {
            return String.format(template, args);
        } catch (IllegalFormatException e) {
            // A template that does not fit its arguments keeps both, unformatted.
            return template + " " + Arrays.toString(args);
        }
    }
}
