/*
 * Two signing modes, each carrying the lower-case, hyphenated string returned by getValue.
 */
package cn.talreno.network.provider.sign;

/**
 * 请求时的签名顺序
 * 
 *
 */
public enum SignOption {
		
	packageOption("package"), //原始模式
	sortParameters("sort-parameters"); //参数排序模式
	
	String value;
	
	private SignOption(String value){
		this.value = value;
	}

	public String getValue() {
		return value;
	}
	
}
