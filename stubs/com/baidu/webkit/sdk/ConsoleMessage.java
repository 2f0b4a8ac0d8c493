// Stand-in for the browser kernel SDK (com.baidu.webkit.sdk): hands the work on to android.webkit.
package com.baidu.webkit.sdk;

public class ConsoleMessage {
    public enum MessageLevel {
        TIP, LOG, WARNING, ERROR, DEBUG
    }

    private final android.webkit.ConsoleMessage message;

    public ConsoleMessage(android.webkit.ConsoleMessage message) {
        this.message = message;
    }

    public String message() {
        return message.message();
    }

    public String sourceId() {
        return message.sourceId();
    }

    public int lineNumber() {
        return message.lineNumber();
    }

    public MessageLevel messageLevel() {
        return MessageLevel.valueOf(message.messageLevel().name());
    }
}
