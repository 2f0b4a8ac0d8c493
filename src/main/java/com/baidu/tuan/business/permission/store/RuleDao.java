/*
 * Reads and writes the security rules kept in DbManager's second entity table, one TreeNode row
 * per rule, linked to its parent row through parentId. getInstance hands out one shared RuleDao,
 * and every call fetches the table's Dao afresh through dao(). SQL failures are printed, not
 * thrown, and each method returns a fallback instead: null for the finders, true for isEmpty and
 * an empty list for loadRules. loadRules and replaceRules map between rows and the server's Rule
 * form field by field, so the two forms can be compared and swapped.
 */
package com.baidu.tuan.business.permission.store;

import com.baidu.tuan.business.common.util.DbManager;
import com.baidu.tuan.business.db.tree.TreeNode;
import com.baidu.tuan.business.permission.rule.RuleConstants;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The security rules as a tree of TreeNode rows: a keyword node (such as a page name) whose
 * children hold the URL patterns allowed for it.
 */
public class RuleDao {

    /**
     * Created lazily, under the class lock, in getInstance.
     */
    private static RuleDao instance;

    public static synchronized RuleDao getInstance() {
        if (instance == null) {
            instance = new RuleDao();
        }
        return instance;
    }

    /**
     * Looked up on each call, so the instance keeps no table state of its own.
     */
    private Dao<TreeNode, Integer> dao() {
        return DbManager.getInstance().getSecondEntityDao();
    }

    /**
     * Every rule stored under the key; null when the database can't be read.
     */
    public List<TreeNode> findRulesByKey(String key) {
        try {
            // Wrapped in a new ArrayList, so a caller can change the returned list.
            return new ArrayList<TreeNode>(dao().queryForEq(TreeNode.KEY, key));
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public TreeNode findByKey(String key) {
        List<TreeNode> nodes = findRulesByKey(key);
        // Gives the first row when the key has several; null covers both no rows and a read
        // failure.
        return nodes == null || nodes.isEmpty() ? null : nodes.get(0);
    }

    public List<TreeNode> findChildren(int nodeId) {
        try {
            // Rows whose PARENT_ID column equals nodeId; unlike findRulesByKey, the list is
            // returned as the Dao gives it.
            return dao().queryForEq(TreeNode.PARENT_ID, nodeId);
        } catch (SQLException e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isEmpty() {
        try {
            return dao().countOf() == 0;
        } catch (SQLException e) {
            e.printStackTrace();
            // A failed count reports the table as empty.
            return true;
        }
    }

    /**
     * All stored rules, in the Rule form the server sends.
     */
    public List<RuleConstants.Rule> loadRules() {
        List<RuleConstants.Rule> rules = new ArrayList<RuleConstants.Rule>();
        try {
            // Each row is copied into a Rule with the same six fields that replaceRules writes, so
            // the result can be matched against the server's list.
            for (TreeNode node : dao().queryForAll()) {
                RuleConstants.Rule rule = new RuleConstants.Rule();
                rule.type = node.type;
                rule.key = node.key;
                rule.unary = node.unary;
                rule.binary = node.binary;
                rule.nodeId = node.nodeId;
                rule.parentId = node.parentId;
                rules.add(rule);
            }
        } catch (SQLException e) {
            // After a failed query the caller gets an empty list, not null.
            e.printStackTrace();
        }
        return rules;
    }

    /**
     * Replaces all stored rules with the given ones.
     */
    public void replaceRules(List<RuleConstants.Rule> rules) {
        try {
            Dao<TreeNode, Integer> dao = dao();
            // All rows are deleted before any insert; with null rules the table is left empty.
            dao.deleteBuilder().delete();
            if (rules != null) {
                for (RuleConstants.Rule rule : rules) {
                    TreeNode node = new TreeNode();
                    node.type = rule.type;
                    node.key = rule.key;
                    node.unary = rule.unary;
                    node.binary = rule.binary;
                    // nodeId and parentId are stored as the server sent them, which keeps the
                    // parent links between rows.
                    node.nodeId = rule.nodeId;
                    node.parentId = rule.parentId;
                    dao.create(node);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
