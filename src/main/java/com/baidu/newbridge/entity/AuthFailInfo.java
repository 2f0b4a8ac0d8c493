/*
 * Carries a failed authorization: error code, message, type and an int retry value, plus a public
 * errorExt whose ErrorExt holds a default confirm-button action and text. errorExt has no accessor
 * and stays null unless assigned. ErrorExt is a non-static inner class, so creating one needs an
 * enclosing AuthFailInfo.
 */
package com.baidu.newbridge.entity;

public class AuthFailInfo {

	/**
	 * 错误码
	 */
	private int errorCode;

	/**
	 * 错误信息
	 */
	private String errorMsg;

	private int errorType;

	private int bRetry;

	/**
	 * 提示框信息
	 */
	public ErrorExt errorExt;

	/**
	 * 提示框信息
	 * 
	 */
	public class ErrorExt {

		// 下载地址
		public String okBtnAction = "http://downloads.example/front/download/app.apk";

		// 按钮文字
		public String okBtnText = "去下载";

	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public int getErrorType() {
		return errorType;
	}

	public int getbRetry() {
		return bRetry;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public void setErrorType(int errorType) {
		this.errorType = errorType;
	}

	public void setbRetry(int bRetry) {
		this.bRetry = bRetry;
	}

}
