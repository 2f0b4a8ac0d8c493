/*
 * Turns a message what code into a readable name for debug logging. MessageBus calls it for every
 * dispatched message except three frequent codes, which are logged only through the message's own
 * toString.
 */
package com.baidu.newbridge.messaging;

/**
 * Debug names of message what codes
 */
public class MessageCodes {

    /**
     * Static lookup only: no state is kept and no instance is needed.
     */
    public static class MessageNames {
        /**
         * 根据messageId,获取对应的messageName,一般用于调试
         */
        public static String messageName(int messageId) {
            String messageName;

            // A plain switch with no side effects and no validation. A code only gets a readable
            // name in the log if it has a case here; sending a message works the same either way.
            switch (messageId) {
                case 36885:
                    messageName = "UPDATE_USER_INFO";
                    break;
                case -16777215:
                    messageName = "LOGIN_SUCCESS";
                    break;
                case 36887:
                    messageName = "OFF_LINE";
                    break;
                case -16777214:
                    messageName = "LOGIN_FAIL";
                    break;
                case -16777202:
                    messageName = "BEGIN_RETRY";
                    break;
                case -16777203:
                    messageName = "RETRY_TIME_OVER";
                    break;
                case -16777205:
                    messageName = "NETWORK_EXCEPTION";
                    break;
                case -16777206:
                    messageName = "LOGIN_USERNAME_INUSE";
                    break;
                case 36889:
                    messageName = "USER_LOGOUT";
                    break;
                case -16777211:
                    messageName = "LOGIN_CLEAR_USER";
                    break;
                case -16777208:
                    messageName = "LOGIN_KICKOUT";
                    break;
                case -16777207:
                    messageName = "LOGIN_AGAIN";
                    break;
                case -16777213:
                    messageName = "LOGIN_SHOW_VERIFY";
                    break;
                case -16777204:
                    messageName = "IMAGE_DOWNLOADED";
                    break;
                case 32:
                    messageName = "PERSONAL_UPDATE_SUCCESS";
                    break;
                case 33:
                    messageName = "PERSONAL_UPDATE_FAIL";
                    break;
                case 34:
                    messageName = "FRIEND_UPDATE_SUCCESS";
                    break;
                case 35:
                    messageName = "FRIEND_UPDATE_FAIL";
                    break;
                case 36:
                    messageName = "SET_FRIEND_SUCCESS";
                    break;
                case 71:
                    messageName = "VISITOR_UPDATE";
                    break;
                // Any code without a case, including a newly added one, logs as [Others] instead
                // of failing, so a missing entry shows up only as a vague log line.
                default:
                    messageName = "[Others]";
                    break;
            }
            // Never null, because every branch, including the default, assigns a name.
            return messageName;
        }
    }

}
