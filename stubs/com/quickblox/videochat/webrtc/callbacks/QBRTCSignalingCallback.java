// Stand-in for QuickBlox's QBRTCSignalingCallback: whether each call signal was sent.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBSignalingSpec;
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException;

public interface QBRTCSignalingCallback {
    void onSuccessSendingPacket(QBSignalingSpec.QBSignalCMD cmd, Integer userId);

    void onErrorSendingPacket(QBSignalingSpec.QBSignalCMD cmd, Integer userId, QBRTCSignalException e);
}
