/*
 * Holds a plugin entry's location and function, each with a display name, plus a location icon URL
 * and an untyped function parameter. It also holds a list of SubOptions, each giving a plugin's
 * icon, type, name, function, download URL and expected MD5.
 */
package com.baidu.newbridge.entity;

import java.util.List;

public class PluginConfigEntity {
    public String location;
    public String locationiconurl;
    public String locationname;
    public String function;
    public String functionname;
    /**
     * Typed Object, so any value fits; toString prints it through its own toString.
     */
    public Object functionParam;

    public List<SubOptions> plugin;

    public static class SubOptions {
        public String iconurl;
        public int plugintype;
        public String pluginname;
        public String functionname;
        public String expectMD5;
        public String pluginurl;
    }

    /**
     * SubOptions has no toString of its own, so plugin entries print as class name and hash code,
     * and a null list prints as null.
     */
    @Override
    public String toString() {
        return "PluginConfigEntity{" +
                "location='" + location + '\'' +
                ", locationiconurl='" + locationiconurl + '\'' +
                ", locationname='" + locationname + '\'' +
                ", function='" + function + '\'' +
                ", functionname='" + functionname + '\'' +
                ", functionParam=" + functionParam +
                ", plugin=" + plugin +
                '}';
    }
}
