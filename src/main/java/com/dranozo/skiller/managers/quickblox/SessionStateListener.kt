/*
 * Tracks the peer connections inside a call session. Connected, closed and failed events go to
 * CallsManager, while start, disconnect and disconnect-timeout are only logged to SnappLog.
 * onStateChanged ignores its input.
 */
package com.dranozo.skiller.managers.quickblox

import android.util.Log
import com.quickblox.videochat.webrtc.BaseSession
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCSessionConnectionCallbacks
import com.dranozo.skiller.utils.SnappLog

class SessionStateListener : QBRTCSessionConnectionCallbacks {

    override fun onStateChanged(session: QBRTCSession?, sessionState: BaseSession.QBRTCSessionState?) {

    }

    override fun onConnectedToUser(session: QBRTCSession?, userId: Int?) {

        Log.d("CallsManagerTag", "onConnectedToUser() is started")

        SnappLog.logCalls("SessionStateListener---: onConnectedToUser to user: $userId")

        // CallsManager is told which user became connected in which session.
        CallsManager.onConnectedToUser(session, userId)
    }

    override fun onConnectionClosedForUser(session: QBRTCSession?, userId: Int?) {

        Log.d("CallsManagerTag", "Connection closed for user: $userId")

        SnappLog.logCalls("SessionStateListener---: onConnectionClosedForUser to user: $userId")

        CallsManager.onConnectionClosedForUser(session, userId)

    }

    /**
     * Only logged; CallsManager hears of a lost peer only through onConnectionClosedForUser or
     * onConnectionFailedWithUser.
     */
    override fun onDisconnectedFromUser(session: QBRTCSession?, userId: Int?) {

        Log.d("CallsManagerTag", "Disconnected from user: $userId")
        SnappLog.logCalls("SessionStateListener--: onDisconnectedFromUser from user: $userId")
    }

    override fun onStartConnectToUser(session: QBRTCSession?, userId: Int?) {
        SnappLog.logCalls("SessionStateListener---: onStartConnectToUser to user: $userId")
    }

    override fun onDisconnectedTimeoutFromUser(session: QBRTCSession?, userId: Int?) {
        SnappLog.logCalls("SessionStateListener---: onDisconnectedTimeoutFromUser to user: $userId")
    }

    override fun onConnectionFailedWithUser(session: QBRTCSession?, userId: Int?) {
        SnappLog.logCalls("SessionStateListener---: onConnectionFailedWithUser to user: $userId")
        // Only the session is passed on; the id of the user whose connection failed is dropped.
        CallsManager.onConnectionFailedWithUser(session)

    }
}
