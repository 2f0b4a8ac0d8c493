/*
 * Carries the result of loading a list of CommLanguageNodeEnty items to listeners that implement
 * CommLanguageEventEngine and receive the event through onEventMainThread.
 */
package com.baidu.newbridge.client.event;

import com.baidu.newbridge.entity.CommLanguageNodeEnty;

import java.util.List;

/**
 * <pre>
 * CommLanguageEvent
 * </pre>
 */
public class CommLanguageEvent {

	public static class CommListEvent {

		/**
		 * Starts as true, so a producer reporting a failure must call setSuccess(false). status
		 * stays 0 and statusInfo stays null unless they are set.
		 */
		private boolean isSuccess = true;
		private boolean isNetError;

		private int status;
		private String statusInfo;
		private List<CommLanguageNodeEnty> items;

		/**
		 * Keeps the given list reference as is, so later changes to that list show through
		 * getItems.
		 */
		public CommListEvent(List<CommLanguageNodeEnty> items) {
			this.items = items;
		}

		public List<CommLanguageNodeEnty> getItems() {
			return items;
		}

		public int getStatus() {
			return status;
		}

		public String getStatusInfo() {
			return statusInfo;
		}

		public boolean isNetError() {
			return isNetError;
		}

		public boolean isSuccess() {
			return isSuccess;
		}

		public void setItems(List<CommLanguageNodeEnty> items) {
			this.items = items;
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

	public interface CommLanguageEventEngine {

		public void onEventMainThread(CommLanguageEvent.CommListEvent event);

	}
}
