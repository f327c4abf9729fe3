/*
 * Posts and clears the app's status-bar notifications. buildBaseNotification shows a generic
 * message that opens LaunchActivity. buildChatMessageNotification wraps a chat message in a
 * PushObject and attaches it to an intent that opens ChatActivity when the app is alive, or
 * LaunchActivity otherwise. Both post to the chat message channel with auto-cancel and take their
 * notification id from the current time, so successive notifications sit side by side unless two
 * land in the same millisecond. clearAllNotifications removes everything the app has posted.
 */
package com.dranozo.skiller.helpers

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.interfaces.BackgroundListener
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.objects.push.ChatMessagePushObject
import com.dranozo.skiller.objects.push.PushObject
import com.dranozo.skiller.ui.activities.LaunchActivity
import com.dranozo.skiller.ui.chat.ChatActivity
import com.dranozo.skiller.utils.SnappLog
import java.util.Objects

object NotificationHelper {

    private val TAG = NotificationHelper::class.java.simpleName


    /**
     * On Android 8 and above, each channel id must name a channel the app has created, or
     * notifications posted to it are not shown.
     */
    const val CHANNEL_ID = "base_channel"
    const val SERVICE_CHANNEL_ID = "service_channel"
    const val VIDEO_CHANNEL_ID = "video_channel"
    const val CHAT_MESSAGE_CHANNEL_ID = "chat_channel"
    const val UPLOADING_CHANNEL_ID = "uploading_channel"

    const val NOTIFICATION_UPLOAD_ID = 1021

    const val ACTION_INCOMING_CALL = "ACTION_INCOMING_CALL"
    const val ACTION_REJECT = "ACTION_REJECT"
    const val ACTION_ACCEPT = "ACTION_ACCEPT"

    private const val CHAT_MESSAGE_NOTIFICATION_ID = 205
    private const val CHAT_MESSAGE_REQUEST_CODE = 206

    fun buildBaseNotification(context: Context, title: String? = null, message: String? = null) {

        var finalTitle = title
        var finalMessage = message
        // Blank values fall back to the string resources as well as null ones, so a title of "  "
        // shows the default push title.
        if (title.isNullOrBlank()) {
            finalTitle = context.getString(R.string.push_title)
        }

        if (message.isNullOrBlank()) {
            finalMessage = context.getString(R.string.push_message)
        }

        val resultIntent = Intent(context, LaunchActivity::class.java)
        // Because the request code is fixed and FLAG_UPDATE_CURRENT is used, every base
        // notification shares one PendingIntent, and each call replaces its extras.
        val resultPendingIntent = PendingIntent.getActivity(context, CHAT_MESSAGE_REQUEST_CODE, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val builder = NotificationCompat.Builder(context, CHAT_MESSAGE_CHANNEL_ID)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setSmallIcon(R.drawable.ic_notification_small)
        builder.setContentTitle(finalTitle)
        builder.setContentText(finalMessage)
        builder.setAutoCancel(true)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)

        // From Android 8 the channel's importance decides how intrusive the notification is, so
        // the builder priority is set only on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }

        builder.setContentIntent(resultPendingIntent)

        val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        // Throws NullPointerException with this message if the system returns no notification
        // service.
        val notificationManager = Objects.requireNonNull(notificationService, "null cannot be cast to non-null type android.app.NotificationManager") as NotificationManager
        // toInt() keeps only the low 32 bits of the millisecond clock, so ids can be negative, and
        // two calls in the same millisecond share an id, with the second replacing the first.
        notificationManager.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    fun buildChatMessageNotification(context: Context, chatMessageObject: ChatManager.QbChatMessageObject) {
        // A null qbChatMessage passes a null body, which the overload below shows as the media
        // text.
        buildChatMessageNotification(context, chatMessageObject.senderID.toString(), chatMessageObject.qbChatMessage?.body, chatMessageObject.dialogID)
    }

    fun buildChatMessageNotification(context: Context, skillerVoipId: String?, message: String?, dialogId: String?) {
        // When the user has turned push notifications off, nothing is built or posted.
        if (!PreferencesHelper.isPushNotificationsEnabled) {
            Log.d(TAG, "buildChatMessageNotification: PUSH NOTIFICATIONS NOT ENABLED")
            return
        }

        val chatMessageObject = ChatMessagePushObject(skillerVoipId, message, dialogId)
        val pushObject = PushObject()
        pushObject.chatMessageObject = chatMessageObject

        // A live app opens ChatActivity whether it is in the foreground or the background; only
        // when it is not alive does the tap go through LaunchActivity.
        val resultIntent = when {
            BackgroundListener.isAppAlive -> {
                SnappLog.log("NotificationHelper-> buildChatMessageNotification: APP IS ALIVE, isAppInBackground: ${BackgroundListener.isAppInBackground()}")
                if (BackgroundListener.isAppInBackground()) {
                    Intent(context, ChatActivity::class.java)
                } else {
                    Intent(context, ChatActivity::class.java)
                }
            }
            else -> {
                SnappLog.log("NotificationHelper-> buildChatMessageNotification: APP IS KILL")
                Intent(context, LaunchActivity::class.java)
            }
        }
        // The PushObject travels as an intent extra under "pushObjectData", and whichever activity
        // opens must read it back with that exact key.
        resultIntent.putExtra("pushObjectData", pushObject)

        // notificationId is the request code, so each message's notification keeps its own chat.
        val notificationId = System.currentTimeMillis().toInt()
        val resultPendingIntent = PendingIntent.getActivity(context, notificationId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val builder = NotificationCompat.Builder(context, CHAT_MESSAGE_CHANNEL_ID)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setSmallIcon(R.drawable.ic_notification_small)
        builder.setContentTitle(context.getString(R.string.push_message_title_new_chat_message))

        // A null or empty body shows the media string instead of a blank line.
        if (message.isNullOrEmpty()) {
            builder.setContentText(context.getString(R.string.media))
        } else {
            builder.setContentText(message)
        }

        builder.setAutoCancel(true)
        builder.setCategory(NotificationCompat.CATEGORY_MESSAGE)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            builder.priority = NotificationCompat.PRIORITY_HIGH
        }

        builder.setContentIntent(resultPendingIntent)

        val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        val notificationManager = Objects.requireNonNull(notificationService, "null cannot be cast to non-null type android.app.NotificationManager") as NotificationManager
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Cancels every notification this app has posted, both chat and base, whatever their ids.
     */
    fun clearAllNotifications(context: Context) {
        val notificationService = context.getSystemService(Context.NOTIFICATION_SERVICE)
        val notificationManager = Objects.requireNonNull(notificationService, "null cannot be cast to non-null type android.app.NotificationManager") as NotificationManager
        notificationManager.cancelAll()
    }
}
