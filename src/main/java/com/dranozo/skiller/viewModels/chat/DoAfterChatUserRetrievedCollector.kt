/*
 * Handles the result of fetching all the user's dialogs. It picks out this chat's dialog with
 * findChatDialogInDialogsList and reports each outcome through chatFlowEventChannel. On success it
 * sends the event, stores the dialog with setChatData, then calls doAfterDialogReceived and passes
 * isFromInit through.
 */
package com.dranozo.skiller.viewModels.chat

import com.quickblox.chat.model.QBChatDialog
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel.ChatFlowEvent
import kotlinx.coroutines.flow.FlowCollector

class DoAfterChatUserRetrievedCollector(private val viewModel: ChatViewModel,private val isFromInit:Boolean): FlowCollector<ResultItem<ArrayList<QBChatDialog>?>> {

    override suspend fun emit(value: ResultItem<ArrayList<QBChatDialog>?>) {
        when (value) {
            is ResultItem.Failure -> {
                SnappLog.log("ChatViewModel: doAfterChatUserRetrieved  getAllUserDialogs ResultItem.Failure")
                viewModel.chatFlowEventChannel.send(ChatFlowEvent.PrivateDialogRetrievedFailure(value!!.statusCode, value!!.errorMessage))
                // Only a fetch failure turns off loading here. The lookup failure below sends no
                // LoadingData event.
                viewModel.chatFlowEventChannel.send(ChatFlowEvent.LoadingData(false))
            }
            is ResultItem.Success -> {
                val dialogsList = value.data
                SnappLog.log("ChatViewModel doAfterChatUserRetrieved:  getAllUserDialogs:  dialogList size is: ${dialogsList?.size}")
                // The list may be null, and the lookup decides whether that counts as a failure.
                val privateDialogFromDialogsList = (viewModel.findChatDialogInDialogsList(dialogsList))
                when (privateDialogFromDialogsList) {
                    is ResultItem.Failure -> {
                        viewModel.chatFlowEventChannel.send(ChatFlowEvent.PrivateDialogRetrievedFailure(privateDialogFromDialogsList.statusCode, privateDialogFromDialogsList.errorMessage))
                    }
                    is ResultItem.Success -> {
                        // The success event is sent before setChatData, so receivers handle it
                        // before the dialog is stored.
                        viewModel.chatFlowEventChannel.send(ChatFlowEvent.PrivateDialogRetrievedSuccess(privateDialogFromDialogsList.data))
                        viewModel.setChatData(privateDialogFromDialogsList.data)
                        viewModel.doAfterDialogReceived(isFromInit)
                    }
                    else -> {}
                }

            }
            else -> {
                // Any other result, such as NetworkError or Loading, is only logged and sends no
                // event.
                SnappLog.log("ChatViewModel: startChatInitFlow fetchUserByQuickbloxIdFlow ELSE")
            }
        }
    }


}
