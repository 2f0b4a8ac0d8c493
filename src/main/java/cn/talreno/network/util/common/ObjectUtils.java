/*
 * Null-safe equality of two objects.
 */
package cn.talreno.network.util.common;

public class ObjectUtils  {
	public static boolean isEqual(Object object1, Object object2) {
		// The identity check covers both-null and same-instance cases; otherwise equals runs only
		// on a non-null first argument.
		return ((object1 == object2) || (object1 == null ? object2 == null : object1.equals(object2)));
	}
}
