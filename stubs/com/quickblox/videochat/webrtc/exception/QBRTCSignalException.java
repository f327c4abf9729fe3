// Stand-in for QuickBlox's QBRTCSignalException: a call signal that could not be sent.
package com.quickblox.videochat.webrtc.exception;

public class QBRTCSignalException extends Exception {
    public QBRTCSignalException(String message) {
        super(message);
    }
}
