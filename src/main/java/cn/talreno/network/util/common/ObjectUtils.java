package cn.talreno.network.util.common;

public class ObjectUtils  {
	public static boolean isEqual(Object str1, Object str2) {
		// Null-safe equality: two nulls are equal, and null never equals non-null.
		return ((str1 == str2) || (str1 == null ? str2 == null : str1.equals(str2)));
	}
}
