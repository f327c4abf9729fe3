/*
 * Receives Firebase push messages and turns their data payload into either a chat notification or
 * the start of incoming-call processing. A refreshed token re-subscribes the device to QuickBlox
 * pushes. The chat keys are checked first and win when present. Otherwise the call keys are read
 * into a PushObject and handed to ProcessIncomingCallNotificationService. A payload that matches
 * neither shape is only logged.
 */
package com.dranozo.skiller.fcm

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quickblox.messages.services.SubscribeService
import com.dranozo.skiller.R
import com.dranozo.skiller.helpers.NotificationHelper
import com.dranozo.skiller.objects.push.CallPushObject
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.services.ProcessIncomingCallNotificationService
import com.dranozo.skiller.utils.SnappLog

class FcmService : FirebaseMessagingService() {

    private val TAG = "FcmService"

    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token: $token")
        // Re-registers so that pushes reach the new token.
        SubscribeService.subscribeToPushes(this, true)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "onMessageReceived: Starting point")

        // Check if message contains a data payload.
        remoteMessage.data.let { data ->
            if (data.isNotEmpty()) {
                Log.d(TAG, "Push Data: $data")

                /**
                 *  Chat
                 */
                val userId = data["user_id"]
                var message = data["message"]
                val dialogId = data["dialog_id"]

                // A missing or empty message becomes the media placeholder text, so after this
                // line only user_id and dialog_id decide whether the chat branch runs.
                if (message.isNullOrEmpty()) message = getString(R.string.media)

                if (!userId.isNullOrEmpty() && !message.isNullOrEmpty() && !dialogId.isNullOrEmpty()) {
                    NotificationHelper.buildChatMessageNotification(this, userId, message, dialogId)
                    // Returning here means a payload that carries both chat and call keys is
                    // handled as chat only.
                    return
                }

                /**
                 *  Calls
                 */
                val callId = data["callId"]
                val callUserId = data["userId"]
                val hasVideo = data["hasVideo"]
                val userFullName = data["userFullname"]

                // hasVideo only has to be present, even if empty. userFullname is optional and may
                // be passed on as null.
                if (!callId.isNullOrEmpty() && !callUserId.isNullOrEmpty() && hasVideo != null) {
                    SnappLog.logCalls("FcmService: Incoming Call Push")

                    // parseBoolean gives true only for "true" in any letter case; "1" or "yes"
                    // gives false, which makes the call an audio call.
                    val hasVideoValue = java.lang.Boolean.parseBoolean(hasVideo)

                    val pushObject = PushObject()
                    val callData = CallPushObject(
                        callId,
                        callUserId,
                        hasVideoValue,
                        userFullName
                    )

                    pushObject.callObject = callData

                    val serviceIntent = Intent(this, ProcessIncomingCallNotificationService::class.java)
                    serviceIntent.putExtra("pushObjectData", pushObject)
                    serviceIntent.putExtra("isInitQuickbloxMode", false)
                    startService(serviceIntent)
                }
            }
        }
    }

}
