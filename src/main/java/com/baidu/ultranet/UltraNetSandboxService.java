package com.baidu.ultranet;

/**
 * The engine service, meant to run in an isolated process of its own (android:isolatedProcess in
 * the manifest), so that a crash of the native engine does not take the app down.
 */
public class UltraNetSandboxService extends UltraNetService {
}
