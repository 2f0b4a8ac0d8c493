/*
 * Produces an uppercase hex SHA1-with-RSA signature of a string, using a PKCS#8 private key given
 * as text and passed through Base64.decode. Any failure returns null instead of throwing.
 */
package cn.talreno.network.util.sign;

import cn.talreno.network.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class RsaSigner {
	public static String sign(String content, String privateKey, String input_charset) {
		String signature = "";
		try {
			// The decoded bytes are read below as a PKCS#8 key.
			byte[] keyBytes = Base64.decode(privateKey);

			PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);

			KeyFactory keyFactory = KeyFactory.getInstance("RSA");

			PrivateKey priK = keyFactory.generatePrivate(keySpec);

			Signature sig = Signature.getInstance("SHA1WithRSA");

			sig.initSign(priK);

			// input_charset decides how the content becomes bytes. computeSignature passes
			// "utf-8", so a verifier must encode the same text the same way.
			sig.update(content.getBytes(input_charset));

			signature = toHex(sig.sign());

		} catch (Exception e) {
			e.printStackTrace();
			// The result is null, not "", so computeSignature's isEmpty check skips its newline
			// removal.
			signature = null;
		}

		return signature;
	}

	private static String toHex(byte[] input) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; input != null && i < input.length; i++) {
			// Masking with 0xFF maps a signed byte into 0 to 255: -1 becomes "ff", and 10 becomes
			// "a", which the zero padding turns into "0a".
			String hex = Integer.toHexString(input[i] & 0xFF);
			if (hex.length() == 1) {
				sb.append('0');
			}
			sb.append(hex);
		}
		// Example: bytes {-1, 10} give "FF0A", two characters per byte.
		String signature = sb.toString().toUpperCase();
		return signature;
	}
}
