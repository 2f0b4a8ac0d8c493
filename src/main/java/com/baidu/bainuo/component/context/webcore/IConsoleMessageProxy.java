/*
 * Exposes a console message's text, line, source and level; the level is one of the int constants
 * below.
 */
package com.baidu.bainuo.component.context.webcore;

public interface IConsoleMessageProxy {
    public static final int TIP = 4;
    public static final int LOG = 3;
    public static final int WARNING = 5;
    public static final int ERROR = 2;
    public static final int DEBUG = 1;
    
    public String message();
    public int lineNumber();
    public String sourceId();
    public int messageLevel();
}
