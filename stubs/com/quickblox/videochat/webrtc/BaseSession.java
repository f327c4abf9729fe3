// Stand-in for QuickBlox's BaseSession: the state a call session goes through.
package com.quickblox.videochat.webrtc;

public abstract class BaseSession {
    public enum QBRTCSessionState {
        QB_RTC_SESSION_NEW, QB_RTC_SESSION_PENDING, QB_RTC_SESSION_CONNECTED, QB_RTC_SESSION_GOING_TO_CLOSE,
        QB_RTC_SESSION_CLOSED
    }

    QBRTCSessionState state = QBRTCSessionState.QB_RTC_SESSION_NEW;

    public QBRTCSessionState getState() {
        return state;
    }
}
