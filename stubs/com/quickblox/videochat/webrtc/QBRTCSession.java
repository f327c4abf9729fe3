// Stand-in for QuickBlox's QBRTCSession: one side of a call between devices in this process, without media.
// Each side's session object tells its own client's and session's listeners, on the main looper:
// startCall -> opponent client onReceiveNewSession; acceptCall -> caller onCallAcceptByUser, both onConnectedToUser
// (+ remote video tracks); rejectCall -> caller onCallRejectByUser; hangUp -> other side onReceiveHangUpFromUser;
// nobody answers within QBRTCConfig's answer time -> caller onUserNotAnswer, callee onUserNoActions; then onSessionClosed.
package com.quickblox.videochat.webrtc;

import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.server.QBLocalServer;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback;
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCSession extends BaseSession {
    private final QBRTCClient client;
    private final String sessionID;
    private final Integer userId;
    private final Integer callerID;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private Map<String, String> userInfo;
    private final QBMediaStreamManager mediaStreamManager;
    /** The other side's session of each user still in the call. */
    private final Map<Integer, QBRTCSession> peers = new LinkedHashMap<>();
    /** Caller: opponents rung and not yet answered, declined or timed out. */
    private final Set<Integer> ringing = new HashSet<>();
    private final Set<Integer> connected = new HashSet<>();
    private final List<QBRTCSessionConnectionCallbacks> connectionCallbacks = new CopyOnWriteArrayList<>();
    private final List<QBRTCSignalingCallback> signalingCallbacks = new CopyOnWriteArrayList<>();
    private final List<QBRTCClientVideoTracksCallbacks<QBRTCSession>> videoTrackCallbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable answerTimeout = this::onAnswerTimeout;

    QBRTCSession(QBRTCClient client, String sessionID, Integer userId, Integer callerID, List<Integer> opponents,
                 QBRTCTypes.QBConferenceType conferenceType, Map<String, String> userInfo) {
        this.client = client;
        this.sessionID = sessionID;
        this.userId = userId;
        this.callerID = callerID;
        this.opponents = new ArrayList<>(opponents);
        this.conferenceType = conferenceType;
        this.userInfo = userInfo;
        mediaStreamManager = new QBMediaStreamManager(conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
    }

    public String getSessionID() {
        return sessionID;
    }

    public Integer getCallerID() {
        return callerID;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    /** The caller's user info given to startCall. */
    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public QBMediaStreamManager getMediaStreamManager() {
        return mediaStreamManager;
    }

    public void addSessionCallbacksListener(QBRTCSessionConnectionCallbacks callback) {
        if (callback != null) connectionCallbacks.add(callback);
    }

    public void removeSessionCallbacksListener(QBRTCSessionConnectionCallbacks callback) {
        connectionCallbacks.remove(callback);
    }

    public void addSignalingCallback(QBRTCSignalingCallback callback) {
        if (callback != null) signalingCallbacks.add(callback);
    }

    public void removeSignalingCallback(QBRTCSignalingCallback callback) {
        signalingCallbacks.remove(callback);
    }

    public void addVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks<QBRTCSession> callback) {
        if (callback != null) videoTrackCallbacks.add(callback);
    }

    public void removeVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks<QBRTCSession> callback) {
        videoTrackCallbacks.remove(callback);
    }

    /** Caller: rings every opponent; devices in this process logged in as one and taking the call receive it. */
    public void startCall(Map<String, String> userInfo) {
        handler.post(() -> {
            if (state != QBRTCSessionState.QB_RTC_SESSION_NEW || !isCaller()) return;
            this.userInfo = userInfo;
            setState(QBRTCSessionState.QB_RTC_SESSION_PENDING);
            announceLocalTrack();
            for (Integer opponent : opponents) {
                if (!send(QBSignalingSpec.QBSignalCMD.CALL, opponent)) continue;
                client.device.getVideoChatWebRTCSignalingManager().createSignaling(opponent, true);
                ringing.add(opponent);
                // Only a callee whose QBRTCClient belongs to a device in this process gets a
                // session, built here with the caller's sessionID. That device must be logged in
                // as the opponent and take calls from the caller. The library instead sends the
                // CALL signal over chat to the opponent's own devices. An opponent with no such
                // device still stays in ringing until the answer timeout.
                QBRTCClient callee = clientOf(opponent);
                if (callee == null || !callee.takesCallFrom(callerID)) continue;
                QBRTCSession received = new QBRTCSession(callee, sessionID, opponent, callerID, opponents, conferenceType, userInfo);
                received.state = QBRTCSessionState.QB_RTC_SESSION_PENDING;
                received.peers.put(callerID, this);
                peers.put(opponent, received);
                for (QBRTCClientSessionCallbacks cb : callee.callbacks) cb.onReceiveNewSession(received);
            }
            handler.postDelayed(answerTimeout, QBRTCConfig.answerTimeIntervalSeconds * 1000);
        });
    }

    /** Opponent: answers; both sides connect. */
    public void acceptCall(Map<String, String> userInfo) {
        handler.post(() -> {
            QBRTCSession caller = peers.get(callerID);
            if (isCaller() || state != QBRTCSessionState.QB_RTC_SESSION_PENDING || caller == null) return;
            if (!send(QBSignalingSpec.QBSignalCMD.ACCEPT, callerID)) return;
            // The callee changes the caller's session object directly and runs the caller client's
            // listeners on its own handler; in the library the caller learns of the answer from a
            // received ACCEPT signal.
            caller.ringing.remove(userId);
            announceLocalTrack();
            for (QBRTCClientSessionCallbacks cb : caller.client.callbacks) cb.onCallAcceptByUser(caller, userId, userInfo);
            connectTo(callerID);
            caller.connectTo(userId);
        });
    }

    /** Opponent: declines; this side closes, and the caller's once nobody is left ringing or connected. */
    public void rejectCall(Map<String, String> userInfo) {
        handler.post(() -> {
            if (isCaller() || state != QBRTCSessionState.QB_RTC_SESSION_PENDING) return;
            QBRTCSession caller = peers.remove(callerID);
            if (caller != null && send(QBSignalingSpec.QBSignalCMD.REJECT, callerID)) {
                caller.ringing.remove(userId);
                caller.peers.remove(userId);
                for (QBRTCClientSessionCallbacks cb : caller.client.callbacks) cb.onCallRejectByUser(caller, userId, userInfo);
                caller.closeIfAlone();
            }
            close();
        });
    }

    /** Either side: leaves the call and closes; each other side is told and closes once nobody is left. */
    public void hangUp(Map<String, String> userInfo) {
        handler.post(() -> {
            if (isClosing()) return;
            for (Map.Entry<Integer, QBRTCSession> entry : new ArrayList<>(peers.entrySet())) {
                QBRTCSession peer = entry.getValue();
                if (send(QBSignalingSpec.QBSignalCMD.HANG_UP, entry.getKey()) && !peer.isClosing()) {
                    peer.peers.remove(userId);
                    peer.ringing.remove(userId);
                    for (QBRTCClientSessionCallbacks cb : peer.client.callbacks) cb.onReceiveHangUpFromUser(peer, userId, userInfo);
                    peer.disconnectFrom(userId);
                    peer.closeIfAlone();
                }
                disconnectFrom(entry.getKey());
            }
            peers.clear();
            ringing.clear();
            close();
        });
    }

    private void onAnswerTimeout() {
        for (Integer opponent : new ArrayList<>(ringing)) {
            ringing.remove(opponent);
            for (QBRTCClientSessionCallbacks cb : client.callbacks) cb.onUserNotAnswer(this, opponent);
            QBRTCSession callee = peers.remove(opponent);
            if (callee != null && !callee.isClosing()) {
                for (QBRTCClientSessionCallbacks cb : callee.client.callbacks) cb.onUserNoActions(callee, opponent);
                callee.close();
            }
        }
        closeIfAlone();
    }

    /**
     * Marks the peer connected at once, so onStartConnectToUser and onConnectedToUser fire back to
     * back with no media negotiation; the library reports connected only after its WebRTC peer
     * connection is set up.
     */
    private void connectTo(Integer peerId) {
        connected.add(peerId);
        for (QBRTCSessionConnectionCallbacks cb : connectionCallbacks) cb.onStartConnectToUser(this, peerId);
        setState(QBRTCSessionState.QB_RTC_SESSION_CONNECTED);
        for (QBRTCSessionConnectionCallbacks cb : connectionCallbacks) cb.onConnectedToUser(this, peerId);
        if (mediaStreamManager.getLocalVideoTrack() != null) {
            // This remote track is a fresh object that carries no frames, unlike the library's,
            // which carries the peer's video; it is announced only when this side's call is a
            // video call.
            QBRTCVideoTrack remote = new QBRTCVideoTrack();
            for (QBRTCClientVideoTracksCallbacks<QBRTCSession> cb : videoTrackCallbacks) cb.onRemoteVideoTrackReceive(this, remote, peerId);
        }
    }

    private void disconnectFrom(Integer peerId) {
        if (!connected.remove(peerId)) return;
        for (QBRTCSessionConnectionCallbacks cb : connectionCallbacks) cb.onConnectionClosedForUser(this, peerId);
    }

    private void closeIfAlone() {
        if (ringing.isEmpty() && connected.isEmpty()) close();
    }

    private boolean isClosing() {
        return state == QBRTCSessionState.QB_RTC_SESSION_GOING_TO_CLOSE || state == QBRTCSessionState.QB_RTC_SESSION_CLOSED;
    }

    private void close() {
        if (isClosing()) return;
        handler.removeCallbacks(answerTimeout);
        setState(QBRTCSessionState.QB_RTC_SESSION_GOING_TO_CLOSE);
        for (QBRTCClientSessionCallbacks cb : client.callbacks) cb.onSessionStartClose(this);
        setState(QBRTCSessionState.QB_RTC_SESSION_CLOSED);
        for (QBRTCClientSessionCallbacks cb : client.callbacks) cb.onSessionClosed(this);
    }

    private void setState(QBRTCSessionState newState) {
        state = newState;
        for (QBRTCSessionConnectionCallbacks cb : connectionCallbacks) cb.onStateChanged(this, newState);
    }

    private void announceLocalTrack() {
        QBRTCVideoTrack local = mediaStreamManager.getLocalVideoTrack();
        if (local == null) return;
        for (QBRTCClientVideoTracksCallbacks<QBRTCSession> cb : videoTrackCallbacks) cb.onLocalVideoTrackReceive(this, local);
    }

    /** A signal goes out only while this device is logged in to chat; the signaling callbacks are told either way. */
    private boolean send(QBSignalingSpec.QBSignalCMD cmd, Integer to) {
        // Only the chat login is checked and nothing is transmitted, so success never depends on
        // the peer being reachable, as it can over the library's network signaling.
        boolean sent = client.device.isLoggedIn();
        for (QBRTCSignalingCallback cb : signalingCallbacks) {
            if (sent) cb.onSuccessSendingPacket(cmd, to);
            else cb.onErrorSendingPacket(cmd, to, new QBRTCSignalException("Chat is not logged in"));
        }
        return sent;
    }

    private boolean isCaller() {
        return userId != null && userId.equals(callerID);
    }

    private static QBRTCClient clientOf(Integer user) {
        for (QBChatService device : QBLocalServer.devices) {
            QBRTCClient candidate = QBRTCClient.clients.get(device);
            if (candidate != null && device.getUser() != null && device.getUser().getId().equals(user)) return candidate;
        }
        return null;
    }

    @Override
    public String toString() {
        return "QBRTCSession{" + sessionID + ", caller=" + callerID + ", user=" + userId + ", " + conferenceType + ", " + state + "}";
    }
}
