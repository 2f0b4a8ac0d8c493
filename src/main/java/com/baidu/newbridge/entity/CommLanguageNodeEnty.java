/*
 * A tree node that wraps a CommLanguageEntity and carries UI state: an expanded flag, a drawable
 * and a resource id. The node owns its children list, but the parent link is set separately, so
 * building a tree needs both add on the parent and setParent on the child. Depth, ancestry and
 * collapse checks walk up the parent chain recursively.
 */
package com.baidu.newbridge.entity;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class CommLanguageNodeEnty {

	private List<CommLanguageNodeEnty> children;

	private boolean isExpanded;
	private Drawable drawable;

	private int res;

	private CommLanguageNodeEnty parent;

	private CommLanguageEntity commLanguageEntity;

	public CommLanguageEntity getCommLanguageEntity() {
		return commLanguageEntity;
	}

	public void setCommLanguageEntity(CommLanguageEntity commLanguageEntity) {
		this.commLanguageEntity = commLanguageEntity;
	}

	public CommLanguageNodeEnty(CommLanguageEntity commLanguageEntity) {
		children = new ArrayList<CommLanguageNodeEnty>();
		isExpanded = false;
		this.commLanguageEntity = commLanguageEntity;
	}

	public CommLanguageNodeEnty() {
		res = 0;
		children = new ArrayList<CommLanguageNodeEnty>();
		isExpanded = false;
	}

	public void add(CommLanguageNodeEnty entry) {
		// Duplicates are skipped using equals, which this class does not override, so only the
		// very same instance counts as already present.
		if (!children.contains(entry)) {
			children.add(entry);
		}
	}

	public void clear() {
		children.clear();
	}

	public List<CommLanguageNodeEnty> getChildren() {
		return children;
	}

	public Drawable getDrawable() {
		return drawable;
	}

	public int getLevel() {
		// Counts ancestors recursively: a root is level 0, its child is level 1, and a grandchild
		// is level 2.
		return parent == null ? 0 : parent.getLevel() + 1;
	}

	public CommLanguageNodeEnty getParent() {
		return parent;
	}

	public int getRes() {
		return res;
	}

	public boolean isExpanded() {
		return isExpanded;
	}

	private boolean isfirst;

	public boolean isIsfirst() {
		return isfirst;
	}

	public void setIsfirst(boolean isfirst) {
		this.isfirst = isfirst;
	}

	public boolean isLeaf() {
		return children.size() < 1;
	}

	public boolean isParent(CommLanguageNodeEnty node) {
		if (parent == null)
			return false;
		if (node.equals(parent)) {
			return true;
		} else {
			return parent.isParent(node);
		}
	}

	/**
	 * 是否存在折叠父节点
	 */
	public boolean isParentCollapsed() {
		// A root counts as collapsed when it is not itself expanded. A non-root ignores its own
		// flag and counts as collapsed when any ancestor is not expanded.
		if (parent == null) {
			return isExpanded ? false : true;
		}
		if (parent.isExpanded()) {
			return parent.isParentCollapsed();
		}
		return true;
	}

	public boolean isRoot() {
		return parent == null;
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside the children list.
	 */
	public void remove(int index) {
		children.remove(index);
	}

	public void remove(CommLanguageNodeEnty entry) {
		if (children.contains(entry)) {
			children.remove(entry);
		}
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public void setExpanded(boolean isExpanded) {
		this.isExpanded = isExpanded;
	}

	public void setParent(CommLanguageNodeEnty parent) {
		this.parent = parent;
	}

	public void setRes(int res) {
		this.res = res;
	}
}
