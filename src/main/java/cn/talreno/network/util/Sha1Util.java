/*
 * Returns a lower-case hex SHA-1 digest of a string, cut to its first 32 characters.
 */
package cn.talreno.network.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Sha1Util {

	public static String sha1Hex(String data) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		md.update(data.getBytes("iso-8859-1"), 0, data.length());
		String sha1Hex = toHex(md.digest());
		
		// A SHA-1 digest is 20 bytes, or 40 hex characters, so the last 8 are always dropped.
		if(sha1Hex == null || sha1Hex.length() <= 32)
			return sha1Hex;
		else
			return sha1Hex.substring(0, 32);
	}
	
	private static String toHex(byte[] input) {
		StringBuilder output = new StringBuilder();
		for(byte b : input) {
			// The loop runs twice per byte, high nibble then low, so 0x3f yields "3f"; masking
			// also handles negative bytes.
			int i = (b >>> 4) & 0xf;
			int j = 0;
			for(;;) {
				if(i >= 0 && i <= 9)
					output.append((char)(i + '0'));
				else
					output.append((char)(i + 'a' - 10));
				i = b & 0xf;
				if(j++ < 1)
					continue;
				else
					break;
			}
		}
		return output.toString();
	}
}
