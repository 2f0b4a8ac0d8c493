/*
 * Two signing algorithms, each carrying the lower-case string returned by getValue.
 */
package cn.talreno.network.provider.sign;

/**
 * 签名算法
 * 
 *
 */
public enum SignAlgorithm {

	hmacSha256("hmac-sha256"),
	rsa("rsa");
	
	String value;
	
	private SignAlgorithm(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
