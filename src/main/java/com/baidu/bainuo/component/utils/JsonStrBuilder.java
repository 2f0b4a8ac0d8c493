/*
 * Builds JSON object text by string concatenation rather than through a JSON library. ObjBuilder
 * keeps a buffer holding "{" followed by zero or more "key":value entries, each ending in a comma.
 * put and putString append entries, and end drops the last comma, closes the brace and empties the
 * buffer. The static toJsonStr builds a whole object in one pass from alternating key and value
 * arguments.
 */
package com.baidu.bainuo.component.utils;

import android.text.TextUtils;

public class JsonStrBuilder implements NoProguard {
    public static class ObjBuilder implements NoProguard{
        private StringBuilder sb;

        public ObjBuilder() {
            sb = new StringBuilder();
            start();
        }

        public ObjBuilder(int capaicty) {
            sb = new StringBuilder(capaicty);
            start();
        }

        /**
         * json must be non-empty and start with '{' and end with '}'. The closing brace is
         * replaced by a comma (or just removed for an empty object) so that put can keep appending.
         */
        public ObjBuilder(String json) {
            sb = new StringBuilder(json);
            if (json.charAt(0) != '{' || json.charAt(json.length() - 1) != '}') {
                throw new IllegalArgumentException();
            }
            sb.delete(sb.length() - 1, sb.length());
            if (sb.length() > 1) {
                sb.append(",");
            }
        }

        private void start() {
            sb.append("{");
        }

        public static String toJsonStr(Object... params) {
            // Arguments must come in key, value pairs; an odd count is rejected.
            if (params == null || params.length < 0 || params.length % 2 > 0) {
                throw new IllegalArgumentException();
            }

            int lenght = params.length / 2;
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            for (int i = 0; i < lenght; i++) {
                // Pairs with a null or empty key or a null value are skipped rather than written.
                if (params[2 * i] == null || TextUtils.isEmpty(params[2 * i].toString())
                        || params[2 * i + 1] == null) {
                    continue;
                }
                String value = String.valueOf(params[2 * i + 1]);
                sb.append("\"").append(params[2 * i]).append("\"").append(":");

                // Integers, Longs and values whose text starts with { or [ are written raw and
                // everything else is quoted. So toJsonStr("a", 1, "b", "x") gives {"a":1,"b":"x"},
                // and a Double here is quoted.
                if (!Integer.class.isInstance(params[2 * i + 1])
                        && !Long.class.isInstance(params[2 * i + 1])
                        && !value.startsWith("{") && !value.startsWith("[")) {
                    sb.append("\"").append(value).append("\"");
                } else {
                    sb.append(value);
                }
                sb.append(",");
            }
            // 没有内容时保留开头的 "{"
            if (sb.length() > 1) {
                sb.delete(sb.length() - 1, sb.length());
            }
            sb.append("}");
            return sb.toString();
        }


        /**
         * With only "{" in the buffer the result is "{}"; otherwise the trailing comma becomes
         * "}". The buffer is cleared afterwards.
         */
        public String end() {
            // 需要处理没有内容的情况.
            if (sb.length() == 1) {
                sb.append("}");
            } else {
                sb.delete(sb.length() - 1, sb.length()).append("}");
            }
            String result = sb.toString();
            sb.delete(0, sb.length());
            return result;
        }

        public void put(String key, Object value) {
            sb.append("\"").append(key).append("\"").append(":");

            String valueStr = String.valueOf(value);
            // Unlike toJsonStr, Float, Double and Boolean values are written raw too, so put("ok",
            // true) appends "ok":true, while a String is quoted.
            if (Integer.class.isInstance(value) || Long.class.isInstance(value)
                    || valueStr.startsWith("{")
                    || valueStr.startsWith("[")
                    || Float.class.isInstance(value)
                    || Double.class.isInstance(value)
                    || Boolean.class.isInstance(value)) {
                sb.append(value);
            } else {
                sb.append("\"").append(value).append("\"");
            }
            sb.append(",");
        }

        /**
         * Always quotes the String.valueOf text, so putString("id", 5) appends "id":"5", and a
         * null value becomes null inside quotes.
         */
        public void putString(String key, Object value) {
            sb.append("\"").append(key).append("\"").append(":");
            String valueStr = String.valueOf(value);
            sb.append("\"").append(valueStr).append("\"");
            sb.append(",");
        }

    }

    public static ObjBuilder object() {
        return new ObjBuilder();
    }

    public static ObjBuilder object(String json) {
        return new ObjBuilder(json);
    }
}
