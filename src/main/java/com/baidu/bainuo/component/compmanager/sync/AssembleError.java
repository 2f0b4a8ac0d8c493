/*
 * Lists the failure kinds of component assembly, each pairing a numeric code from 101 to 113 with
 * a short Chinese description; the getters only return these fixed values.
 */
package com.baidu.bainuo.component.compmanager.sync;

/**
 * 组件合成错误码
 *
 */
public enum AssembleError {
	ERROR_ZIP_NOT_FOUND(101, "zip包不存在"),
	ERROR_COMPONENT_NOT_FOUND(102, "component不存在"),
	ERROR_BASE_VERSION_NOT_FOUND(103, "增量更新找不到对应老版本"),
	ERROR_DELTA_INVALID(104, "增量更新包校验失败"),
	ERROR_COPY_FILES(105, "复制失败"),
	ERROR_CONFIG_NOT_FOUND(106, "组件包config.json缺失"),
	ERROR_UNZIP(107, "解压失败"),
	ERROR_PERMISSION_DENIED(108, "无权限"),
	ERROR_NO_SPACE(109, "磁盘空间不足"),
	ERROR_UNKNOWN(110, "未知错误"),
	ERROR_RENAME_FILE(111, "重命名失败"),
	ERROR_SAVE_TO_DATABASE(112, "保存到数据库失败"),
	ERROR_BASE_VERSION_INVALID(113, "增量更新老版本被篡改");
	
	/**
	 * Both fields are set once by the constructor and never changed.
	 */
	private int errorCode;
	private String errorMsg;
	
	private AssembleError(int errorCode, String errorMsg) {
		this.errorCode = errorCode;
		this.errorMsg = errorMsg;
	}
	
	public int getErrorCode() {
		return this.errorCode;
	}
	
	public String getErrorMsg() {
		return this.errorMsg;
	}
}
