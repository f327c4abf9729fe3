/*
 * Extension on ChatViewModel that starts or restarts chat setup: it sets the flow status and tells
 * the UI to show loading, then continues at once if the chat user is known, otherwise fetches that
 * user by voip id first.
 */
package com.dranozo.skiller.viewModels.chat

import com.dranozo.skiller.utils.SnappLog

internal suspend fun ChatViewModel.startChatInitFlow(
    isFromInit: Boolean,
    dialogId: String?,
    isNewSubscriber: Boolean
) {
    // A first init shows full loading; a re-init shows only the chat bar loading indicator.
    if (isFromInit) {
        chatFlowStatus = ChatViewModel.ChatFlowStatus.DURING_CHAT_FIRST_INIT
        chatFlowEventChannel.send(BaseChatViewModel.ChatFlowEvent.LoadingData(true))
    } else {
        chatFlowStatus = ChatViewModel.ChatFlowStatus.DURING_CHAT_RE_INIT
        chatFlowEventChannel.send(
            BaseChatViewModel.ChatFlowEvent.ShowChatBarMessageLoading(true)
        )
    }
    chatUser?.let {
        SnappLog.log("ChatViewModel: startChatInitFlow-> chat user is valid")
        doAfterChatUserRetrieved(dialogId, isFromInit, isNewSubscriber)
    } ?: run {
        SnappLog.log("ChatViewModel: startChatInitFlow-> chatUser is null, must be from push notification")
        //chat user is not loaded yet (must be from notification).
        var skillerVoipId = pushObject?.chatMessageObject?.skillerVoipId
        // The dialog is tried only when the push gave no id.
        if (skillerVoipId.isNullOrEmpty()) {
            if (qbChatDialog != null) {
                skillerVoipId = tryGetChatUserVoipFromChatDialog()
            }
        }
        val userFlow = userRepository.fetchUserByQuickbloxIdFlow(skillerVoipId?.toInt())
        // collect suspends until the flow completes, so this returns only after the collector has
        // handled every emitted user.
        userFlow.collect(ChatInitFlowCollector(this, dialogId, isFromInit, isNewSubscriber))
    }
}
