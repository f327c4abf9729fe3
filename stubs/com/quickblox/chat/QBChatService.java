// Stand-in for QuickBlox's QBChatService: one chat connection ("device") on the in-process QBLocalServer.
// getInstance() is the app's own device; createDevice() gives tests another device (another user) in the same process.
package com.quickblox.chat;

import android.os.Bundle;

import com.quickblox.chat.connections.tcp.QBTcpChatConnectionFabric;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.QBLocalServer;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBChatService {
    public static class ConfigurationBuilder {
        private int socketTimeout;
        private boolean useTls;
        private boolean autoMarkDelivered;
        private int port;
        private boolean keepAlive;
        private boolean autojoinEnabled;
        private boolean reconnectionAllowed;
        private boolean allowListenNetwork;

        public int getSocketTimeout() {
            return socketTimeout;
        }

        public void setSocketTimeout(int socketTimeout) {
            this.socketTimeout = socketTimeout;
        }

        public boolean getUseTls() {
            return useTls;
        }

        public void setUseTls(boolean useTls) {
            this.useTls = useTls;
        }

        public boolean getAutoMarkDelivered() {
            return autoMarkDelivered;
        }

        public void setAutoMarkDelivered(boolean autoMarkDelivered) {
            this.autoMarkDelivered = autoMarkDelivered;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public void setKeepAlive(boolean keepAlive) {
            this.keepAlive = keepAlive;
        }

        public void setAutojoinEnabled(boolean autojoinEnabled) {
            this.autojoinEnabled = autojoinEnabled;
        }

        public void setReconnectionAllowed(boolean reconnectionAllowed) {
            this.reconnectionAllowed = reconnectionAllowed;
        }

        public void setAllowListenNetwork(boolean allowListenNetwork) {
            this.allowListenNetwork = allowListenNetwork;
        }
    }

    private static QBChatService instance;

    private QBUser user;
    private boolean useStreamManagement;
    private final QBIncomingMessagesManager incomingMessagesManager = new QBIncomingMessagesManager();
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager();
    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private QBChatService() {
        QBLocalServer.devices.add(this);
    }

    public static synchronized QBChatService getInstance() {
        if (instance == null) instance = new QBChatService();
        return instance;
    }

    /** Stand-in only: the chat connection of another device in this process, e.g. the other party in a test. */
    public static QBChatService createDevice() {
        return new QBChatService();
    }

    // Connection settings: the in-process chat opens no network connection to apply them to.
    public static void setDebugEnabled(boolean enabled) {
    }

    public static void setConfigurationBuilder(ConfigurationBuilder builder) {
    }

    public static void setDefaultPacketReplyTimeout(int millis) {
    }

    public static void setConnectionFabric(QBTcpChatConnectionFabric fabric) {
    }

    /**
     * Only stored here. The SDK's setting turns on XMPP stream management for the chat connection,
     * but in this stub the flag changes nothing about sending or delivery.
     */
    public void setUseStreamManagement(boolean use) {
        useStreamManagement = use;
    }

    /** Logs in with the user's login (or email) or id and password; the result comes on the main looper. */
    public void login(QBUser credentials, QBEntityCallback<Void> callback) {
        QBLocalServer.post(() -> {
            try {
                user = QBLocalServer.copy(QBUsers.findByCredentials(credentials));
            } catch (QBResponseException e) {
                callback.onError(e);
                return;
            }
            callback.onSuccess(null, new Bundle());
        });
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /** The logged-in user, or null. */
    public QBUser getUser() {
        return user;
    }

    public void destroy() {
        boolean wasLoggedIn = user != null;
        user = null;
        if (wasLoggedIn) {
            for (ConnectionListener listener : connectionListeners) listener.connectionClosed();
        }
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incomingMessagesManager;
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }

    public void addConnectionListener(ConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /**
     * Sends message to dialog as this device's user: saved to the dialog's history when the message says so, and
     * delivered on the main looper to the message listeners of every other device logged in as another occupant.
     */
    public void sendToDialog(QBChatDialog dialog, QBChatMessage message) throws SmackException.NotConnectedException {
        if (user == null) throw new SmackException.NotConnectedException("Chat is not logged in");
        String dialogId = dialog.getDialogId();
        Integer senderId = user.getId();
        QBChatMessage sent = QBLocalServer.copy(message);
        sent.setDialogId(dialogId);
        sent.setSenderId(senderId);
        if (sent.getDateSent() == 0) sent.setDateSent(System.currentTimeMillis());
        QBChatDialog stored = QBLocalServer.dialogs.get(dialogId);
        if (stored == null) {
            QBLocalServer.post(() -> incomingMessagesManager.deliverError(dialogId,
                    new QBChatException("Dialog not found: " + dialogId), sent, senderId));
            return;
        }
        if (sent.isSaveToHistory()) {
            QBLocalServer.messages.add(sent);
            stored.setLastMessage(sent.getBody());
            stored.setLastMessageDateSent(sent.getDateSent());
            stored.setLastMessageUserId(senderId);
        }
        for (QBChatService device : QBLocalServer.devices) {
            QBUser receiver = device.user;
            if (device == this || receiver == null || receiver.getId().equals(senderId)
                    || !stored.getOccupants().contains(receiver.getId())) continue;
            QBChatMessage received = QBLocalServer.copy(sent);
            QBLocalServer.post(() -> {
                if (device.user != null) device.incomingMessagesManager.deliver(dialogId, received, senderId);
            });
        }
    }
}
