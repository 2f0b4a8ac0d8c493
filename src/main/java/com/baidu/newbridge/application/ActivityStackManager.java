package com.baidu.newbridge.application;

/**
 * How the standalone chat app manages its screens: the stack mode and the screen it starts with.
 */
public class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private int mode;

    private Class<?> launchActivity;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLaunchActivity(Class<?> launchActivity) {
        this.launchActivity = launchActivity;
    }
}
