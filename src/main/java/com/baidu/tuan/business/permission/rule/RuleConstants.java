/*
 * Response model and shared constants for the rule checks. The enums supply the type codes,
 * operator strings and scope strings that PermissionChecker compares against rule nodes, and the
 * nested classes describe the JSON payload of rules.
 */
package com.baidu.tuan.business.permission.rule;

import com.baidu.tuan.business.common.KeepAttr;
import com.baidu.tuan.business.common.model.BaseResponse2;
import com.baidu.tuan.business.common.model.ErrorResponse;

import java.io.Serializable;
import java.util.List;

public class RuleConstants extends BaseResponse2 {
    public RuleResponse res;

    /**
     * These log-level and downgrade constants mirror the literals 0, 1 and 2 tested in
     * PermissionChecker.
     */
    public static final int INDEPENDENT_NODE_ID = -1;
    public static final int ROOT_NODE_ID = 0;
    public static final int LOG_LEVEL_CLOSE = 0;
    public static final int LOG_LEVEL_INTERCEPT = 1;
    public static final int LOG_LEVEL_ALL = 2;
    public static final int SCHEME_DOWNGRADE = 1;

    /**
     * Only the numeric value is exposed; the string key is stored but has no getter.
     */
    public enum RuleType {
        USER("user", 0),
        ACTION("action", 1),
        URL("url", 2),
        BNJS("bnjs", 3),;

        private String key;
        private int value;

        RuleType(String key, int value) {
            this.key = key;
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Values are the literal strings held in a node's unary or binary field, compared exactly and
     * with case sensitivity.
     */
    public enum Operator {
        EQUAL("=="),
        NOT_EQUAL("<>"),
        MATCH("matches"),
        NOT_MATCH("not matches"),
        AND("&&"),
        OR("||"),;

        private String value;

        Operator(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Scope {
        INTERNAL("internal"),
        EXTERNAL("external"),;

        private String value;

        Scope(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public static class RuleResponse extends ErrorResponse {
        public String md5;
        public int logLevel;
        public String sdkVersion;
        public int downgrade;
        public List<Rule> data;
    }

    /**
     * Gson serializes these fields by name in matchesRules, so renaming one changes the JSON text
     * being compared.
     */
    public static class Rule implements KeepAttr, Serializable {
        public int type;
        public String key;
        public String unary;
        public String binary;
        public int nodeId;
        public int parentId;
    }

}
