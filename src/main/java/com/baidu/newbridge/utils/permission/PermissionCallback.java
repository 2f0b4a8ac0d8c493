package com.baidu.newbridge.utils.permission;

import java.util.ArrayList;

/**
 * Hears whether the permissions asked for were granted.
 */
public interface PermissionCallback {

    void onGranted();

    void onDenied(ArrayList<String> deniedPermissions);
}
