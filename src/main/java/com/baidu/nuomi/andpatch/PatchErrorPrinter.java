/*
 * Empty type; PatchManager creates one and keeps it in a field.
 */
package com.baidu.nuomi.andpatch;

public final class PatchErrorPrinter {
}
