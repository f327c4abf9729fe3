/*
 * Routes each chat flow event from the chat view model to a matching action on the held
 * ChatActivity. Depending on the event, it toggles buttons and loading states, updates the message
 * adapter, opens dialogs or closes the screen. Events for a missing user, a missing dialog, a
 * failed login and a failed chat flow all show a toast and then finish the activity, because the
 * chat cannot go on without them. Several events are only logged and change nothing on screen.
 * Attachment events keep the adapter's isAttachmentDuringUpload flag in step with whether a
 * pending upload message is in the list.
 */
package com.dranozo.skiller.ui.chat

import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel

import kotlinx.coroutines.flow.FlowCollector

class ChatFlowEventCollector(val activity: ChatActivity) : FlowCollector<BaseChatViewModel.ChatFlowEvent> {

    override suspend fun emit(value: BaseChatViewModel.ChatFlowEvent) {
        when (value) {
            is BaseChatViewModel.ChatFlowEvent.EnableChatSendButton -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.EnableChatButton ${value.isEnabled}")
                // Each emission sets the send button directly from isEnabled; no state is kept
                // here, so the latest event wins.
                if (value.isEnabled) activity.chatBar.enableChatButton()
                else activity.chatBar.disableChatButton()
            }
            is BaseChatViewModel.ChatFlowEvent.LoadingData -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.LoadingData ${value.isLoading}")
                // true blocks the whole UI. false also hides the chat-bar message spinner before
                // showing the UI, so a spinner left on by ShowChatBarMessageLoading is cleared
                // when loading ends.
                if (value.isLoading) activity.blockUI()
                else {
                    activity.hideChatBarMessageLoading()
                    activity.showUI()
                }
            }
            is BaseChatViewModel.ChatFlowEvent.ChatUserRetrievedSuccess -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ChatUserRetrievedSuccess")
                // The user is stored on the activity first so the follow-up step runs with the
                // retrieved user already in place.
                activity.chatUser = value.chatUser
                activity.doAfterChatUserReceived()
            }
            is BaseChatViewModel.ChatFlowEvent.ChatUserRetrievedFailure -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ChatUserRetrievedFailure")
                val errorMessage: String? = value.errorMessage
                // A null message falls back to a fixed text. Unlike the login and flow failures
                // below, this path uses toastDebug rather than toast.
                activity.toastDebug(errorMessage ?: "Error - could not found the user")
                activity.finish()
            }
            is BaseChatViewModel.ChatFlowEvent.PrivateDialogRetrievedSuccess -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.PrivateDialogRetrievedSuccess")
                // The retrieved dialog object is handed straight to the activity; nothing is
                // stored here.
                activity.doAfterDialogReceived(value.qbChatDialog)
            }
            is BaseChatViewModel.ChatFlowEvent.PrivateDialogRetrievedFailure -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.PrivateDialogRetrievedFailure")
                val errorMessage: String? = value.errorMessage
                activity.toastDebug(errorMessage ?: "Error connecting to the chat")
                activity.finish()
            }
            is BaseChatViewModel.ChatFlowEvent.ShowSubscribeToContentDialog -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ShowSubscribeToDmDialog")
                activity.showContentSubscriptionDialog()
            }
            // Branches without "is" match singleton events by equality and carry no data.
            BaseChatViewModel.ChatFlowEvent.OnChatFlowFinishSuccess -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.OnChatFlowFinishSuccess")
                activity.doWhenChatFlowFinishSuccessfully()
            }
            is BaseChatViewModel.ChatFlowEvent.LoginToChatFailure -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.LoginToChatFailure")
                val errorMessage: String? = value.errorMessage
                // A null error message falls back to a fixed text before the screen is closed.
                activity.toast(errorMessage ?: "Error login to quickblox chat service")
                activity.finish()
            }
            is BaseChatViewModel.ChatFlowEvent.ChatHistoryRetrievedSuccess -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ChatHistoryRetrievedSuccess")
                // The whole event is passed on, so the activity reads whatever history fields it
                // needs from it.
                activity.doWhenChatHistoryRetrievedSuccess(value)
            }
            is BaseChatViewModel.ChatFlowEvent.ChatHistoryRetrievedFailure -> {
                // A history failure is only logged, so the screen stays open with no messages
                // loaded from history.
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ChatHistoryRetrievedFailure")
            }
            is BaseChatViewModel.ChatFlowEvent.OnChatFlowFinishFailure -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.OnChatFlowFinishFailure")
                val errorMessage: String? = value.errorMessage
                activity.toast(errorMessage ?: "failed to init chat")
                activity.finish()
            }
            is BaseChatViewModel.ChatFlowEvent.ShowChatBarMessageLoading -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ShowChatBarMessageLoading ${value.isLoading}")
                // This only toggles the chat-bar spinner; the full-screen block is driven
                // separately by LoadingData.
                if (value.isLoading) {
                    activity.showChatBarMessageLoading()
                } else {
                    activity.hideChatBarMessageLoading()
                }
            }
            is BaseChatViewModel.ChatFlowEvent.IncomingChatMessage -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.IncomingChatMessage")
                // Incoming messages are appended to the adapter as they arrive.
                activity.addMessageToAdapter(value.message)
            }
            is BaseChatViewModel.ChatFlowEvent.EnableAttachmentButton -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.EnableAttachmentButton")
                activity.enableAttachmentButton(value.isEnabled)
            }
            is BaseChatViewModel.ChatFlowEvent.AttachmentUploadCanceled -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.AttachmentUploadCanceled")
                // The pending upload message is removed and the upload flag is cleared, leaving
                // the adapter with no upload in progress.
                activity.removeMessageFromAdapter(value.message)
                activity.chatAdapter.isAttachmentDuringUpload = false
            }
            is BaseChatViewModel.ChatFlowEvent.AttachmentUploadError -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.AttachmentUploadError")
                // Handled the same way as a cancel: the placeholder message is removed and the
                // upload flag is reset.
                activity.removeMessageFromAdapter(value.message)
                activity.chatAdapter.isAttachmentDuringUpload = false
            }
            is BaseChatViewModel.ChatFlowEvent.AttachmentDuringUpload -> {
                // The message is cast to ChatMessageClass before it is added. The adapter is then
                // marked as uploading; in this collector, only the cancel and error events clear
                // that flag.
                activity.addMessageToAdapter(value.message as BaseChatViewModel.ChatMessageClass)
                activity.chatAdapter.isAttachmentDuringUpload = true
            }
            is BaseChatViewModel.ChatFlowEvent.ShowErrorDialog -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ShowErrorDialog")
                // A null callback means the error dialog has no follow-up action.
                activity.showErrorAlertDialog(value.message, null)
            }
            is BaseChatViewModel.ChatFlowEvent.MessageSendSuccessfully -> {
                // Send success and send error are only logged; nothing on screen changes for them
                // here.
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.MessageSendSuccessfully")
            }
            is BaseChatViewModel.ChatFlowEvent.MessageSendError -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.MessageSendError")
            }
            // Only logged; the keyboard is not hidden by this collector.
            BaseChatViewModel.ChatFlowEvent.HideKeyboard -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.HideKeyboard")
            }
            BaseChatViewModel.ChatFlowEvent.ForceScrollDownToBottom -> {
                SnappLog.log("ChatActivity: ChatViewModel.ChatFlowEvent.ForceScrollDownToBottom")
                // Scrolls to the newest message after a delay rather than at once.
                activity.scrollMessageListDownWithDelay()
            }
            is BaseChatViewModel.ChatFlowEvent.EnableToolbarSubscriptionButton -> {
                // Both flags are passed on, so the toolbar button can be visible but disabled.
                activity.doSubscriptionButtonLogic(value.isEnabled, value.isVisible)
            }
            BaseChatViewModel.ChatFlowEvent.ShowMessageRequestChooseFormatDialog -> {
                activity.showMessageRequestChooseFormatDialog()
            }
            is BaseChatViewModel.ChatFlowEvent.ShowMessageRequestRejectDialog -> {
                // The message being rejected is passed on so the dialog can act on that specific
                // request.
                activity.showMessageRequestRejectDialog(value.qBChatMessage)
            }
            is BaseChatViewModel.ChatFlowEvent.MessageRequestMapUpdated -> {
                // Replaces the adapter's request map with the latest one from the view model.
                activity.chatAdapter.setMessageRequestMap(value.messagesRequestMap)
            }
            is BaseChatViewModel.ChatFlowEvent.ShowStripeAddPaymentMethodForMessageRequest -> {
                // The from value is passed on unchanged to the payment-method screen.
                activity.openAddPaymentMethodActivityForResult(value.from)
            }
            is BaseChatViewModel.ChatFlowEvent.ShowSubscriptionDeclaimerDialog -> {
                // The chosen payment method is passed on to the disclaimer dialog.
                activity.showSubscriptionDeclaimerDialog(value.paymentMethod)
            }
        }
    }
}
