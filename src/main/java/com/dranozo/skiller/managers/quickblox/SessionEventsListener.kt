/*
 * Receives call-session lifecycle events from the Quickblox WebRTC client as one shared object.
 * Each event is logged to SnappLog and to Logcat under CallsManagerTag, and most are forwarded
 * unchanged to CallsManager, which holds the call state. onUserNoActions and onSessionStartClose
 * only log.
 */
package com.dranozo.skiller.managers.quickblox

import android.util.Log
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks
import com.dranozo.skiller.utils.SnappLog

object SessionEventsListener : QBRTCClientSessionCallbacks {

    /**
     * Logs whether a call is already running before passing the session on; whether to accept or
     * refuse it is left to CallsManager.
     */
    override fun onReceiveNewSession(session: QBRTCSession?) {

        SnappLog.logCalls("SessionEventsListener: onReceiveNewSession: Starting point, isDuringVideoCall: ${CallsManager.isDuringCall}")
        Log.d(
            "CallsManagerTag",
            "onReceiveNewSession: Starting point, isDuringVideoCall: ${CallsManager.isDuringCall}"
        )

        CallsManager.onReceiveNewSession(session)
    }

    /**
     * Not forwarded, so a participant who takes no action doesn't change call state here.
     */
    override fun onUserNoActions(session: QBRTCSession?, userId: Int?) {
        SnappLog.logCalls("SessionEventsListener: onUserNoActions")
        Log.d("CallsManagerTag", "onUserNoActions: ")
    }

    /**
     * Only logged; the session reaches CallsManager later through onSessionClosed.
     */
    override fun onSessionStartClose(session: QBRTCSession?) {
        SnappLog.logCalls("SessionEventsListener: onSessionStartClose")
        Log.d("CallsManagerTag", "onSessionStartClose: ")

    }

    override fun onUserNotAnswer(session: QBRTCSession?, userId: Int?) {

        SnappLog.logCalls("SessionEventsListener: onUserNotAnswer")
        Log.d("CallsManagerTag", "onUserNotAnswer: ")

        CallsManager.onUserNotAnswer(session, userId)
    }

    /**
     * The remote side's userInfo map is passed through untouched, as in the accept and hang-up
     * handlers below.
     */
    override fun onCallRejectByUser(
        session: QBRTCSession?,
        userId: Int?,
        userInfo: MutableMap<String, String>?
    ) {

        SnappLog.logCalls("SessionEventsListener: onCallRejectByUser")
        Log.d("CallsManagerTag", "onCallRejectByUser: ")

        CallsManager.onCallRejectByUser(session, userId, userInfo)
    }

    override fun onCallAcceptByUser(
        session: QBRTCSession?,
        userId: Int?,
        userInfo: MutableMap<String, String>?
    ) {

        SnappLog.logCalls("SessionEventsListener: onCallAcceptByUser")
        Log.d("CallsManagerTag", "onCallAcceptByUser: ")

        CallsManager.onCallAcceptByUser(session, userId, userInfo)
    }

    override fun onReceiveHangUpFromUser(
        session: QBRTCSession?,
        userId: Int?,
        userInfo: MutableMap<String, String>?
    ) {

        SnappLog.logCalls("SessionEventsListener: onReceiveHangUpFromUser")
        Log.d("CallsManagerTag", "onReceiveHangUpFromUser: ")

        CallsManager.onReceiveHangUpFromUser(session, userId, userInfo)
    }

    /**
     * Forwards the closed session so CallsManager can finish its handling of that call.
     */
    override fun onSessionClosed(session: QBRTCSession?) {

        SnappLog.logCalls("SessionEventsListener: onSessionClosed")
        Log.d("CallsManagerTag", "onSessionClosed: ")

        CallsManager.onSessionClosed(session)
    }
}
