/*
 * Creates a private QuickBlox chat dialog between the given user and the current user, and reports
 * the result into this producer's channel. The REST call finishes asynchronously, so its callback
 * sends a Success or Failure item, and awaitClose keeps the producer suspended until the channel
 * is closed or cancelled.
 */
package com.dranozo.skiller.repositories

import android.os.Bundle
import com.quickblox.chat.QBRestChatService
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.chat.model.QBDialogType
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.SnappLog
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.isActive

internal suspend fun ProducerScope<ResultItem<ChatRepository.CreateChatDialog>>.createNewPrivateDialog(
    chatUser: UserResponse?
) {
    SnappLog.log("ChatRepository: createNewPrivateDialogFlow: start")

    // The occupants are the other user's voip id, then the current user's. Both must be non-null:
    // a null chatUser or a null id throws before any request is sent.
    val occupants = listOf<Int>().toMutableList()
    occupants.add(chatUser?.voip_id!!)
    occupants.add(UserManager.voipId!!)

    val dialog = QBChatDialog()
    dialog.type = QBDialogType.PRIVATE
    dialog.occupantsIds = occupants

    QBRestChatService.createChatDialog(dialog).performAsync(object : QBEntityCallback<QBChatDialog> {

        override fun onSuccess(qbChatDialog: QBChatDialog, params: Bundle?) {
            SnappLog.log("ChatRepository: createNewPrivateDialogFlow: onSuccess")
            // The scope is checked so that nothing is sent after cancellation. trySendBlocking
            // blocks the callback thread until the item is buffered or refused.
            if (isActive) {
                val dialogData = ChatRepository.CreateChatDialog(qbChatDialog)
                trySendBlocking(ResultItem.Success(dialogData))
            }
        }

        override fun onError(responseException: QBResponseException?) {
            SnappLog.log("ChatRepository: createNewPrivateDialogFlow: onError: ${responseException?.message}")
            if (isActive) {
                // Errors become a Failure with code 1023 and the exception message, which may be
                // null.
                trySendBlocking(ResultItem.Failure(1023, responseException?.message))
            }
        }
    })

    // Without this suspension the producer would return before the asynchronous callback could
    // send anything.
    awaitClose {
        SnappLog.log("ChatRepository: createNewPrivateDialogFlow: awaitClose")
        if (isActive) close()
    }
}
