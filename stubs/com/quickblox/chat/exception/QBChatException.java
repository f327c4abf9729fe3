// Stand-in for QuickBlox's QBChatException: a chat-level error reported to message listeners.
package com.quickblox.chat.exception;

public class QBChatException extends Exception {
    public QBChatException(String message) {
        super(message);
    }
}
