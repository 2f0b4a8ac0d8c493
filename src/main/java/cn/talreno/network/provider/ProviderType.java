/*
 * Maps provider names to the two provider constants, each holding a number and an upper-case
 * label.
 */
package cn.talreno.network.provider;

/**
 * 服务商类型
 * 
 *
 */
public enum ProviderType {
	JunYu(0, "JUNYU"),
	YiTu(1, "YITU");
	
	
	private int value;
	private String label;
	
	private ProviderType(int value, String label){
		this.value = value;
		this.label = label;
	}
	
	/**
	 * The label is compared case-insensitively, so "yitu" matches YiTu; null or any unknown name
	 * falls back to YiTu.
	 */
	public static ProviderType fromName(String providerName){
		if(YiTu.getValue2().equalsIgnoreCase(providerName)){
			return YiTu;
		}else if(JunYu.getValue2().equalsIgnoreCase(providerName)){
			return JunYu;
		}
		return YiTu;
	}
	
	public String getValue2(){
		return label;
	}
	
}
