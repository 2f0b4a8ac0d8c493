/*
 * Converts between bytes and standard Base64 text using two tables built once in static blocks.
 * decodeTable maps each character to its 6-bit value or -1, and encodeTable is its inverse. decode
 * strips whitespace in place, checks the length, decodes whole groups of four, then handles the
 * last group separately for "=" padding.
 */
package cn.talreno.network.util;

/**
 * Base64 解码工具
 */
public class Base64 {
	/**
	 * Indexed by char code; a size of 255 covers only codes 0 to 254, so isValidChar bounds-checks
	 * before reading.
	 */
	private final static byte[] decodeTable = new byte[255];
	static {
		for(int i = 0; i < decodeTable.length; ++i)
			decodeTable[i] = -1;
		for(int i = 'Z'; i >= 'A'; --i)
			decodeTable[i] = (byte)(i - 'A');
		for(int i = 'z'; i >= 'a'; --i)
			decodeTable[i] = (byte)(i - 'a' + 26);
		for(int i = '9'; i >= '0'; --i)
			decodeTable[i] = (byte)(i - '0' + 52);
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}
	
	private final static char[] encodeTable = new char[64];
	static 
	{
		int i;
		for(i = 0; i <= 25; ++i)
			encodeTable[i] = (char)('A' + i);
		for(i = 26; i <= 51; ++i)
			encodeTable[i] = (char)('a' + i - 26);
		for(i = 52; i <= 61; ++i)
			encodeTable[i] = (char)('0' + i - 52);
		encodeTable[62] = '+';
		encodeTable[63] = '/';
	}
	

	
	/**
	 * Strips out whitespace from the arrayChars.
	 * 
	 * @param chars char[]
	 * @return new length of the char[]
	 */
	protected static int stripWhitespace(final char[] chars) {
        // Compacts the array in place, moving kept chars left; anything past the returned length
        // is stale.
        int pos = 0;
        
        if (chars == null) return pos;
        
        for (int i = 0; i < chars.length; i++)
            if (!isWhitespace(chars[i]))
                chars[pos++] = chars[i];
        return pos;
    }
	
	protected static boolean isWhitespace(final char c) {
        return ((c == ' ') || (c == '\r') || (c == '\n') || (c == '\t'));
    }
	

    /**
     * Decodes BASE64-encoded text, ignoring whitespace.
     * 
     * @param encoded the encoded string
     * @return decoded bytes, or null if the input is not valid BASE64
     */
    public static byte[] decode(String encoded) {
    	if (encoded == null) return null;
    	char[] chars = encoded.toCharArray();
    	byte[] decoded = null;
    	
    	//first strip out all whitespace from the char[]
    	//note that this will change the char[] in place
    	int newLength = stripWhitespace(chars);
    	// The stripped length must be a multiple of 4, so "TWE" gives null, while an empty or
    	// all-whitespace string gives an empty array.
    	if (newLength % 4 != 0) return decoded;
    	int numQuadruples = newLength/4;
    	if (numQuadruples == 0) return new byte[0];
    	// Sized for full groups; padded endings are copied into a shorter array below.
    	decoded = new byte[numQuadruples * 3];

    	int charsPos = 0, bytesPos = 0;
    	// first handle all complete quadruples that do not have padding
    	for (int i = 0; i < numQuadruples - 1; ++i) {
    		char char1 = chars[charsPos++];
    		if (!isValidChar(char1)) return null;
    		char char2 = chars[charsPos++];
    		if (!isValidChar(char2)) return null;
    		char char3 = chars[charsPos++];
    		if (!isValidChar(char3)) return null;
    		char char4 = chars[charsPos++];
    		if (!isValidChar(char4)) return null;
			byte b1 = decodeTable[char1];
			byte b2 = decodeTable[char2];
			byte b3 = decodeTable[char3];
			byte b4 = decodeTable[char4];
			// Each group packs four 6-bit values into three bytes. "TWFu" gives 19, 22, 5 and 46,
			// which produce 77, 97 and 366 cast to 110, that is "Man".
			decoded[bytesPos++] = (byte)(b1 << 2 | b2 >> 4);
			decoded[bytesPos++] = (byte)((b2 & 0x0f) << 4 | (b3 >> 2) & 0x0f);
			decoded[bytesPos++] = (byte)(b3 << 6 | b4);
    	}
    	
    	// now the last quadruple, which may have padding
    	char char1 = chars[charsPos++];
    	if (!isValidChar(char1)) return null;
    	char char2 = chars[charsPos++];
    	if (!isValidChar(char2)) return null;
    	byte b1 = decodeTable[char1];
    	byte b2 = decodeTable[char2];
    	char char3 = chars[charsPos++];
    	char char4 = chars[charsPos++];
    	if (isValidChar(char3) && isValidChar(char4)) {
	    	byte b3 = decodeTable[char3];
    		byte b4 = decodeTable[char4];

    		decoded[bytesPos++] = (byte)(b1 << 2 | b2 >> 4);
    		decoded[bytesPos++] = (byte)((b2 & 0x0f) << 4 | (b3 >> 2) & 0x0f);
    		decoded[bytesPos++] = (byte)(b3 << 6 | b4);
    		
    		return decoded;
    	} else if (isPadding(char3) && isPadding(char4)) {
	    	// Two pads leave one byte, so the unused low 4 bits of the second char must be zero.
	    	// "TQ==" gives 19 and 16, and so the byte 77.
	    	if ((b2 & 0x0f) != 0) return null;
	    	byte[] shorterDecoded = new byte[(numQuadruples - 1) * 3 + 1];
	    	System.arraycopy(decoded, 0, shorterDecoded, 0, (numQuadruples - 1) * 3);
	    	shorterDecoded[bytesPos++] = (byte)(b1 << 2 | b2 >> 4);
	    	return shorterDecoded;
    	} else if (isValidChar(char3) && isPadding(char4)) {
	    	byte b3 = decodeTable[char3];
	    	// One pad leaves two bytes and 2 spare bits in the third char; "TWE=" decodes to 77
	    	// and 97.
	    	if ((b3 & 0x03) != 0) return null;
	    	byte[] shorterDecoded = new byte[(numQuadruples - 1) * 3 + 2];
	    	System.arraycopy(decoded, 0, shorterDecoded, 0, (numQuadruples - 1) * 3);
	    	shorterDecoded[bytesPos++] = (byte)(b1 << 2 | b2 >> 4);
	    	shorterDecoded[bytesPos] = (byte)((b2 & 0x0f) << 4 | (b3 >> 2) & 0x0f);
	    	return shorterDecoded;
    	}
    	// Any other ending, such as "=" followed by a letter, is rejected.
    	return null;
    }

    /**
     * Encodes data as BASE64 with padding and no line breaks. Null gives null.
     */
    public static String encode(byte[] data) {
    	if (data == null) return null;
    	// Each 3 input bytes, or a final partial group, become 4 chars, so 2 bytes reserve 4.
    	StringBuilder sb = new StringBuilder((data.length + 2) / 3 * 4);
    	for (int i = 0; i < data.length; i += 3) {
    		int b1 = data[i] & 0xff;
    		int b2 = i + 1 < data.length ? data[i + 1] & 0xff : 0;
    		int b3 = i + 2 < data.length ? data[i + 2] & 0xff : 0;
    		sb.append(encodeTable[b1 >> 2]);
    		sb.append(encodeTable[((b1 & 0x03) << 4) | (b2 >> 4)]);
    		// Missing bytes read as 0 and their output slots become "="; the bytes 77 and 97
    		// encode as "TWE=".
    		sb.append(i + 1 < data.length ? encodeTable[((b2 & 0x0f) << 2) | (b3 >> 6)] : '=');
    		sb.append(i + 2 < data.length ? encodeTable[b3 & 0x3f] : '=');
    	}
    	return sb.toString();
    }

    protected static boolean isPadding(final char c) {
        return c == '=';
    }

    protected static boolean isValidChar(final char c) {
        return (c < decodeTable.length && decodeTable[c] != -1) ? true : false;
    }

}
