/*
 * Empty marker interface that declares no members for implementers to provide.
 */
package com.baidu.nuomivoicerecognition.android;

public interface NoProGuard {
}
