package com.baidu.nuomi.andpatch;

/**
 * Read by the constructors that the build instruments to reference the unpreverified stub, so
 * that patched classes can replace them. PatchManager clears it once it has set up.
 */
public class ConstructorInjectFlag {
    public static boolean FLAG = true;
}
