// Stand-in for QuickBlox's video-chat signaling manager: tells listeners of each call signaling channel opened on a chat connection.
package com.quickblox.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBVideoChatWebRTCSignalingManager {
    public interface Listener {
        void signalingCreated(Signaling signaling, boolean createdLocally);
    }

    /** A call signaling channel with one opponent. */
    public static final class Signaling {
        private final Integer opponentId;

        Signaling(Integer opponentId) {
            this.opponentId = opponentId;
        }

        @Override
        public String toString() {
            return "Signaling{opponentId=" + opponentId + "}";
        }
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public void addSignalingManagerListener(Listener listener) {
        listeners.add(listener);
    }

    /** Opens a channel with opponentId (by this side when createdLocally, else by the opponent) and tells the listeners. */
    public Signaling createSignaling(Integer opponentId, boolean createdLocally) {
        Signaling signaling = new Signaling(opponentId);
        for (Listener listener : listeners) listener.signalingCreated(signaling, createdLocally);
        return signaling;
    }
}
