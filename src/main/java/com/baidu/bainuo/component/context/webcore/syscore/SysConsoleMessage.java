package com.baidu.bainuo.component.context.webcore.syscore;

import android.webkit.ConsoleMessage;

import com.baidu.bainuo.component.context.webcore.IConsoleMessageProxy;

/**
 * Adapts the system web view's {@link ConsoleMessage} to {@link IConsoleMessageProxy}; levels are
 * numbered as in BdConsoleMessage (1 debug, 2 error, 3 log, 4 tip, 5 warning).
 */
public class SysConsoleMessage implements IConsoleMessageProxy {
    private ConsoleMessage message;

    public SysConsoleMessage(ConsoleMessage message) {
        this.message = message;
    }

    public int lineNumber() {
        return this.message.lineNumber();
    }

    public String message() {
        return this.message.message();
    }

    public int messageLevel() {
        switch (this.message.messageLevel()) {
            case DEBUG:
                return 1;
            case ERROR:
                return 2;
            case LOG:
                return 3;
            case TIP:
                return 4;
            default:
                return 5;
        }
    }

    public String sourceId() {
        return this.message.sourceId();
    }
}
