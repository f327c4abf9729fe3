/*
 * Passes each local and remote video track from the Quickblox WebRTC client to CallsManager, after
 * writing a SnappLog entry.
 */
package com.dranozo.skiller.managers.quickblox

import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack
import com.dranozo.skiller.utils.SnappLog

class VideoTracksCallbacks : QBRTCClientVideoTracksCallbacks<QBRTCSession> {

    override fun onLocalVideoTrackReceive(session: QBRTCSession?, videoTrack: QBRTCVideoTrack?) {

        SnappLog.logCalls("VideoTracksCallbacks: onLocalVideoTrackReceive")

       // The local track carries no user id, so only the session and track are forwarded.
       CallsManager.onLocalVideoTrackReceive(session, videoTrack)
    }

    override fun onRemoteVideoTrackReceive(
        session: QBRTCSession?,
        videoTrack: QBRTCVideoTrack?,
        userId: Int?
    ) {

        SnappLog.logCalls("VideoTracksCallbacks: onRemoteVideoTrackReceive")

        // The owner's user id is forwarded with the remote track.
        CallsManager.onRemoteVideoTrackReceive(session, videoTrack, userId)
    }
}
