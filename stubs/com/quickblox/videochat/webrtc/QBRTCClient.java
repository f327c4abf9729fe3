// Stand-in for QuickBlox's QBRTCClient: the call client of one chat connection ("device") in the process.
// getInstance(Context) is the app's own device's client; getInstance(QBChatService) is another device's (tests).
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBVideoChatWebRTCSignalingManager;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class QBRTCClient {
    static final Map<QBChatService, QBRTCClient> clients = new HashMap<>();

    final QBChatService device;
    final List<QBRTCClientSessionCallbacks> callbacks = new CopyOnWriteArrayList<>();
    private final Set<QBVideoChatWebRTCSignalingManager.Signaling> signalings = new CopyOnWriteArraySet<>();
    private boolean prepared;

    private QBRTCClient(QBChatService device) {
        this.device = device;
    }

    public static QBRTCClient getInstance(Context context) {
        return getInstance(QBChatService.getInstance());
    }

    public static synchronized QBRTCClient getInstance(QBChatService device) {
        return clients.computeIfAbsent(device, QBRTCClient::new);
    }

    /** A listener added again is kept once, as the app adds the same one on every init. */
    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    /** Calls reach this client only over signaling channels added here, each kept once (see QBVideoChatWebRTCSignalingManager). */
    public void addSignaling(QBVideoChatWebRTCSignalingManager.Signaling signaling) {
        signalings.add(signaling);
    }

    public void prepareToProcessCalls() {
        prepared = true;
    }

    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType type) {
        if (opponents.size() > QBRTCConfig.maxOpponentsCount) {
            throw new IllegalArgumentException("At most " + QBRTCConfig.maxOpponentsCount + " opponents");
        }
        Integer me = device.getUser() == null ? null : device.getUser().getId();
        return new QBRTCSession(this, java.util.UUID.randomUUID().toString(), me, me, opponents, type, null);
    }

    public synchronized void destroy() {
        callbacks.clear();
        signalings.clear();
        prepared = false;
        clients.remove(device);
    }

    /** Whether a call from callerId reaches this client: it is ready for calls and takes the channel the call opens. */
    boolean takesCallFrom(Integer callerId) {
        QBVideoChatWebRTCSignalingManager.Signaling signaling =
                device.getVideoChatWebRTCSignalingManager().createSignaling(callerId, false);
        return prepared && signalings.contains(signaling);
    }
}
