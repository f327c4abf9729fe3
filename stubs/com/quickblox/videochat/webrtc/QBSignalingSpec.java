// Stand-in for QuickBlox's QBSignalingSpec: the call signaling commands.
package com.quickblox.videochat.webrtc;

public class QBSignalingSpec {
    public enum QBSignalCMD {
        CALL, ACCEPT, REJECT, HANG_UP
    }
}
