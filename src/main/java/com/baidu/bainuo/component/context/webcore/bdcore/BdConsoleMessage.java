/*
 * Adapts the SDK's ConsoleMessage to IConsoleMessageProxy by forwarding each getter to the wrapped
 * message, which must be non-null.
 */
package com.baidu.bainuo.component.context.webcore.bdcore;

import com.baidu.bainuo.component.context.webcore.IConsoleMessageProxy;
import com.baidu.webkit.sdk.ConsoleMessage;

public class BdConsoleMessage implements IConsoleMessageProxy {
  private ConsoleMessage message;

  public BdConsoleMessage(ConsoleMessage message) {
    this.message = message;
  }

  public int lineNumber() {
    return this.message.lineNumber();
  }

  public String message() {
    return this.message.message();
  }

  /**
   * Maps DEBUG to 1, ERROR to 2, LOG to 3 and TIP to 4, and any other level to 5.
   */
  public int messageLevel() {
    ConsoleMessage.MessageLevel level = this.message.messageLevel();
    int result;
    switch (level) {
      case DEBUG:
        result = 1;
        break;
      case ERROR:
        result = 2;
        break;
      case LOG:
        result = 3;
        break;
      case TIP:
        result = 4;
        break;
      default:
        result = 5;
    }

    return result;
  }

  public String sourceId() {
    return this.message.sourceId();
  }
}
