/*
 * Carries a loaded list of BaseListItemBean rows, plus flags describing the load, to listeners
 * implementing MsgEventEngine, which receive it through onEventMainThread. The producer builds the
 * event with its items and sets only the flags that apply.
 */
package com.baidu.newbridge.client.event;

import com.baidu.newbridge.client.bean.BaseListItemBean;

import java.util.List;

/**
 * <pre>
 * MsgEvent
 * </pre>
 */
public class MsgEvent {

	public static class ItemListEvent {

		/**
		 * Success is assumed by default, so a failed load must call setSuccess(false). The other
		 * flags start false, status starts at 0 and statusInfo starts null.
		 */
		private boolean isSuccess = true;
		private boolean isNetError;
		private boolean isMore;
		private boolean isLocal;
		private boolean isChange;

		private int status;
		private String statusInfo;
		private List<BaseListItemBean> items;

		/**
		 * The list is held by reference, not copied, and a null list is stored as null.
		 */
		public ItemListEvent(List<BaseListItemBean> items) {
			this.items = items;
		}

		public List<BaseListItemBean> getItems() {
			return items;
		}

		public int getStatus() {
			return status;
		}

		public String getStatusInfo() {
			return statusInfo;
		}

		public boolean isChange() {
			return isChange;
		}

		public boolean isLocal() {
			return isLocal;
		}

		public boolean isMore() {
			return isMore;
		}

		public boolean isNetError() {
			return isNetError;
		}

		public boolean isSuccess() {
			return isSuccess;
		}

		public void setChange(boolean isChange) {
			this.isChange = isChange;
		}

		public void setItems(List<BaseListItemBean> items) {
			this.items = items;
		}

		public void setLocal(boolean isLocal) {
			this.isLocal = isLocal;
		}

		public void setMore(boolean isMore) {
			this.isMore = isMore;
		}

		public void setNetError(boolean isNetError) {
			this.isNetError = isNetError;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public void setStatusInfo(String statusInfo) {
			this.statusInfo = statusInfo;
		}

		public void setSuccess(boolean isSuccess) {
			this.isSuccess = isSuccess;
		}

	}

	public interface MsgEventEngine {

		public void onEventMainThread(MsgEvent.ItemListEvent event);

	}
}
