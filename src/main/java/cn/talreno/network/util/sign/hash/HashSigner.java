package cn.talreno.network.util.sign.hash;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HashSigner {
	/**
	 * Signs content with HMAC-SHA256 under the given key and returns lowercase hex. Any failure,
	 * such as an unknown charset, returns null, as RsaSigner does.
	 */
	public static String sign(String content, String key, String input_charset) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(key.getBytes(input_charset), "HmacSHA256"));
			byte[] digest = mac.doFinal(content.getBytes(input_charset));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
