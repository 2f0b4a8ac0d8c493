/*
 * Gives access to the notification settings kept by SettingDao through one lazily created
 * instance. Each toggle method turns one setting on for true and off for false and returns the
 * Settings that SettingDao gives back. The settings covered are new message sound, new message
 * shock, new visitor sound and new visitor shock.
 */
package com.baidu.newbridge.logic;

import com.baidu.newbridge.database.SettingDao;
import com.baidu.newbridge.entity.Settings;

public class SettingsLogic {
    /**
     * Volatile, so the double-checked creation below never hands out a half-built instance.
     */
    private static volatile SettingsLogic instance = null;

    public static SettingsLogic getInstance() {
        if (instance == null) {
            synchronized (SettingsLogic.class) {
                if (instance == null) {
                    instance = new SettingsLogic();
                }
            }
        }
        return instance;
    }

    private SettingsLogic() {
    }

    /**
     * 获取通知的设置值
     */
    public Settings getSettings(boolean status) {
        // true turns new message sound on and false turns it off.
        if (status) {
            return SettingDao.getInstance().enableNewMsgSound();
        } else {
            return SettingDao.getInstance().disableNewMsgSound();
        }
    }

    /**
     * 获取当前设置项
     */
    public Settings getCurrentSettings() {
        // Returns null when SettingDao has no instance, so callers must handle a null result.
        if (SettingDao.getInstance() != null) {
            return SettingDao.getInstance().getSettings();
        }
        return null;
    }

    /**
     * Same pattern as getSettings, but for the new message shock setting.
     */
    public Settings getSettingsByFlag(boolean status) {
        if (status) {
            return SettingDao.getInstance().enableNewMsgShock();
        } else {
            return SettingDao.getInstance().disableNewMsgShock();
        }
    }

    /**
     * Toggles the new visitor sound setting.
     */
    public Settings getChatSettings(boolean status) {
        if (status) {
            return SettingDao.getInstance().enableNewVisitorSound();
        } else {
            return SettingDao.getInstance().disableNewVisitorSound();
        }
    }

    /**
     * Toggles the new visitor shock setting.
     */
    public Settings getVisitorSettings(boolean status) {
        if (status) {
            return SettingDao.getInstance().enableNewVisitorShock();
        } else {
            return SettingDao.getInstance().disableNewVisitorShock();
        }
    }
}
