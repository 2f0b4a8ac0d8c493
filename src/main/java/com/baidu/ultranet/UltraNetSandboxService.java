package com.baidu.ultranet;

/**
 * The engine service in its own isolated process (the manifest gives it android:isolatedProcess),
 * so that a crash of the native engine does not take the app down.
 */
public class UltraNetSandboxService extends UltraNetService {
}
