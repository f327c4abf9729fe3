/*
 * Reports failed signaling packet sends to CallsManager and ignores successful ones.
 */
package com.dranozo.skiller.managers.quickblox

import com.quickblox.videochat.webrtc.QBSignalingSpec
import com.quickblox.videochat.webrtc.callbacks.QBRTCSignalingCallback
import com.quickblox.videochat.webrtc.exception.QBRTCSignalException

class QBRTCSignalingListener : QBRTCSignalingCallback {
    override fun onSuccessSendingPacket(cmd: QBSignalingSpec.QBSignalCMD?, userId: Int?) {

    }

    override fun onErrorSendingPacket(
        cmd: QBSignalingSpec.QBSignalCMD?,
        userId: Int?,
        exception: QBRTCSignalException?
    ) {
        // The command, user id and exception are dropped, so CallsManager learns only that a send
        // failed.
        CallsManager.onErrorSendingPacket()
    }
}
