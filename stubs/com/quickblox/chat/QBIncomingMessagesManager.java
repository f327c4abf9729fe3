// Stand-in for QuickBlox's QBIncomingMessagesManager: the dialog-message listeners of one chat connection.
package com.quickblox.chat;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBIncomingMessagesManager {
    private final Set<QBChatDialogMessageListener> listeners = new CopyOnWriteArraySet<>();

    public void addDialogMessageListener(QBChatDialogMessageListener listener) {
        listeners.add(listener);
    }

    public void removeDialogMessageListener(QBChatDialogMessageListener listener) {
        listeners.remove(listener);
    }

    void deliver(String dialogId, QBChatMessage message, Integer senderId) {
        for (QBChatDialogMessageListener listener : listeners) listener.processMessage(dialogId, message, senderId);
    }

    void deliverError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId) {
        for (QBChatDialogMessageListener listener : listeners) listener.processError(dialogId, e, message, senderId);
    }
}
