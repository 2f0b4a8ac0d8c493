/*
 * Decides from rule nodes stored in RuleDao whether a key or URL is allowed, and may report each
 * decision to action logs and stat events. The entry points are checkPermission and
 * checkAndReport; both allow when the downgrade preference is 1, and otherwise normalize their key
 * through DensityUtil2 before the lookup. Unary operators compare a node's key with a value, and
 * binary ones combine two such results. Rule lists are also serialized with Gson so they can be
 * compared with a JSON string as text.
 */
package com.baidu.tuan.business.permission;

import com.baidu.tuan.business.app.BUApplication;
import com.baidu.tuan.business.common.util.ActionLogManager;
import com.baidu.tuan.business.common.util.CommonUtils;
import com.baidu.tuan.business.common.util.StatHelper2;
import com.baidu.tuan.business.db.tree.TreeNode;
import com.baidu.tuan.business.permission.rule.RuleConstants;
import com.baidu.tuan.business.permission.store.RuleDao;
import com.baidu.tuan.businesscore.util.DensityUtil2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.nuomi.merchant.R;

import java.net.URLEncoder;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PermissionChecker {

    /**
     * Package name that checkAndReport reports; when CommonUtils.isEmpty holds for it, a fixed
     * default package name is reported instead.
     */
    public static String targetPackage;

    /**
     * Returns an empty string for null input or any serialization failure, otherwise the
     * normalized JSON array text of the nodes.
     */
    public static String toJsonString(List<TreeNode> treeNodes){
        String jsonString = "";
        try{
            if(treeNodes == null)
                return "";
            Gson gson = new GsonBuilder().create();
            JsonArray array = gson.toJsonTree(treeNodes).getAsJsonArray();
            jsonString = array.toString();
            jsonString =  DensityUtil2.normalize(jsonString);
        }catch (Exception ex){
            ex.printStackTrace();
            jsonString = "";
        }
        return jsonString;
    }

    public static void reportSecurityResult(String packageName, String permission, boolean result){
        int enableSecurityList = BUApplication.getPreference().getSchemeLogLevel();
        int permissionCheckMode = BUApplication.getPreference().getSchemeDowngrade();
        // Reporting is off when the log level is 0 or the downgrade flag is 1, matching
        // LOG_LEVEL_CLOSE and SCHEME_DOWNGRADE.
        if(enableSecurityList == 0 || permissionCheckMode == 1){
            return;
        }
        StringBuilder labelBuilder = new StringBuilder();
        // The label is securitylist/<package>/<permission>/pass or /fail with both parts
        // URL-encoded. For example, package a.b with a failing permission "read contacts" gives
        // securitylist/a.b/read+contacts/fail.
        labelBuilder.append("securitylist").append("/").append(URLEncoder.encode(packageName)).append("/").append(URLEncoder.encode(permission));
        if(result)
            labelBuilder.append("/pass");
        else
            labelBuilder.append("/fail");
        // Level 2 logs every outcome along with a pass or fail stat event; level 1 logs only
        // failures; any other level logs nothing.
        if(enableSecurityList == 2){
            ActionLogManager.getInstance().logActionValue(labelBuilder.toString(), 1, 0.0);
            if(result) {
                StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.securitylist_pass_event), BUApplication.getInstance2().getString(R.string.securitylist_pass_label));
            }
            else {
                StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.securitylist_fail_event), BUApplication.getInstance2().getString(R.string.securitylist_fail_label));
            }
        }else if(enableSecurityList == 1){
            if(!result){
                ActionLogManager.getInstance().logActionValue(labelBuilder.toString(), 1, 0.0);
                StatHelper2.onEvent(BUApplication.getInstance2(), BUApplication.getInstance2().getString(R.string.securitylist_fail_event), BUApplication.getInstance2().getString(R.string.securitylist_fail_label));
            }
        }
    }

    /**
     * A null node or value yields false, as does an operator string that matches none of the four
     * unary operators.
     */
    private static boolean evaluateRule(TreeNode treeNode, String value){
        if(treeNode == null || value == null )
            return false;
        boolean result = false;
        if(RuleConstants.Operator.EQUAL.getValue().equals(treeNode.unary)){
            result = treeNode.key.equals(value) ? true : false;
        }else if(RuleConstants.Operator.NOT_EQUAL.getValue().equals(treeNode.unary)){
            result = treeNode.key.equals(value) ? false : true;
        }else if(RuleConstants.Operator.MATCH.getValue().equals(treeNode.unary)){
            Pattern pattern = Pattern.compile(treeNode.key);
            Matcher matcher = pattern.matcher(value);
            result = matcher.matches() ? true : false;
        }else if(RuleConstants.Operator.NOT_MATCH.getValue().equals(treeNode.unary)){
            Pattern pattern = Pattern.compile(treeNode.key);
            Matcher matcher = pattern.matcher(value);
            result = matcher.matches() ? false : true;
        }
        return result;
    }

    /**
     * Only the first node's binary operator is read. Both && and || short-circuit, so with && a
     * false first rule skips the second; an unknown operator yields false.
     */
    private static boolean evaluateBinaryRule(TreeNode treeNode1, String key1, TreeNode treeNode2, String key2){
        boolean ret = false;
        if(RuleConstants.Operator.AND.getValue().equals(treeNode1.binary)){
            if(evaluateRule(treeNode1, key1) && evaluateRule(treeNode2, key2))
                ret = true;
        }else if(RuleConstants.Operator.OR.getValue().equals(treeNode1.binary)){
            if(evaluateRule(treeNode1, key1) || evaluateRule(treeNode2, key2))
                ret = true;
        }
        return ret;
    }

    /**
     * With one stored rule R for the key, the list becomes [external ==, R]. The prepended node
     * compares external with external and passes, so the result is just R evaluated against the
     * normalized key. Zero or several stored rules give false.
     */
    public static boolean checkPermission(String ruleKey){
        if(BUApplication.getPreference().getSchemeDowngrade() == 1){
            return true;
        }
        String userRuleKey = RuleConstants.Scope.EXTERNAL.getValue();
        ruleKey = DensityUtil2.normalize(ruleKey);
        List<TreeNode> treeNodes = RuleDao.getInstance().findRulesByKey(ruleKey);
        prependExternalUserRule(treeNodes);
        return evaluateRulePair(treeNodes, userRuleKey, ruleKey);
    }

    /**
     * A node whose binary operator is || allows everything without checking its children.
     * Otherwise the URL passes if any child's unary rule matches it; a missing node or no matching
     * child denies.
     */
    private static boolean evaluateRuleTree(String keyWord, String url){
        TreeNode treeNode = RuleDao.getInstance().findByKey(keyWord);
        if(treeNode != null){
            if(RuleConstants.Operator.OR.getValue().equals(treeNode.binary))
                return true;
            List<TreeNode> children = RuleDao.getInstance().findChildren(treeNode.nodeId);
            if(children != null){
                for(TreeNode child: children){
                    if(evaluateRule(child, url)){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * An empty URL returns true without reporting. Under downgrade the result stays true, and
     * reportSecurityResult then returns at once.
     */
    public static boolean checkAndReport(String keyWord, String url, String permission){
        boolean result = true;
        if(!CommonUtils.isEmpty(url)){
            if(BUApplication.getPreference().getSchemeDowngrade() != 1) {
                 keyWord = DensityUtil2.normalize(keyWord);
                result = evaluateRuleTree(keyWord, url);
            }
            if(!CommonUtils.isEmpty(targetPackage))
                reportSecurityResult(targetPackage, permission, result);
            else
                reportSecurityResult("com.nuomi.merchant", permission, result);
        }
        return result;

    }

    /**
     * Serializes the rule list the same way toJsonString does and compares it case-insensitively
     * with the given text, which is lowercased but not normalized. Nulls or a serialization
     * failure give false.
     */
    public static boolean matchesRules(List<RuleConstants.Rule> oldRuleList, String newRuleList){
        if(newRuleList == null || oldRuleList == null)
            return false;
        boolean result = false;
        try{
            Gson gson = new GsonBuilder().create();
            JsonArray array = gson.toJsonTree(oldRuleList).getAsJsonArray();
            String result2 = array.toString();
            result2 =  DensityUtil2.normalize(result2);
            newRuleList = newRuleList.toLowerCase();
            result2 = result2.toLowerCase();
            result = newRuleList.equals(result2);
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * Evaluates only when there are exactly two nodes, the prepended external rule plus one stored
     * rule; any other size gives false.
     */
    private static boolean evaluateRulePair(List<TreeNode> treeNodes, String userRuleKey, String ruleKey){
        if(treeNodes != null && treeNodes.size() >= 2){
            if(treeNodes.size() == 2)
                return evaluateBinaryRule(treeNodes.get(0), userRuleKey, treeNodes.get(1), ruleKey);
        }
        return false;
    }

    /**
     * Inserts at index 0 of the list returned by the DAO, changing it in place; an empty or null
     * list is left as is, so evaluateRulePair later rejects it.
     */
    private static void prependExternalUserRule(List<TreeNode> treeNodes){
        if(treeNodes != null && treeNodes.size() >= 1){
            TreeNode appendRule = new TreeNode();
            appendRule.type = RuleConstants.RuleType.USER.getValue();
            appendRule.key = RuleConstants.Scope.EXTERNAL.getValue();
            appendRule.unary = RuleConstants.Operator.EQUAL.getValue();
            appendRule.binary = RuleConstants.Operator.AND.getValue();
            appendRule.nodeId = 0;
            appendRule.parentId = 0;
            treeNodes.add(0, appendRule);
        }
    }

}
