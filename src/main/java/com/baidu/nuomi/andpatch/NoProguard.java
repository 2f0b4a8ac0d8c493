package com.baidu.nuomi.andpatch;

/**
 * Marks the classes whose names must survive shrinking (they are named across the patch boundary).
 */
public interface NoProguard {
}
