/*
 * Bundles a list of BaseListItemBean with a position, a dispose value and a deleted flag, which
 * starts false because the constructor leaves it unset.
 */
package com.baidu.newbridge.entity;

import com.baidu.newbridge.client.bean.BaseListItemBean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance succeeds only if the list object and every bean in it are serializable
 * too; otherwise NotSerializableException is thrown.
 */
public class ItemList implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<BaseListItemBean> list;
	private int position;
	private boolean isdeleted;
	private int dispose;

	public ItemList(int position, int dispose, List<BaseListItemBean> list) {
		this.position = position;
		this.list = list;
		this.dispose = dispose;
	}

	public int getDispose() {
		return dispose;
	}

	public List<BaseListItemBean> getList() {
		return list;
	}

	public int getPosition() {
		return position;
	}

	public boolean isIsdeleted() {
		return isdeleted;
	}

	public void setDispose(int dispose) {
		this.dispose = dispose;
	}

	public void setIsdeleted(boolean isdeleted) {
		this.isdeleted = isdeleted;
	}

	public void setList(List<BaseListItemBean> list) {
		this.list = list;
	}

	public void setPosition(int position) {
		this.position = position;
	}

}
