/*
 * Sends the user's accept or decline of a message request to the repository. Each result it emits
 * is copied into _respondToMessageRequestState.
 */
package com.dranozo.skiller.viewModels.chat

import com.dranozo.skiller.network.pojos.requests.ChatRequestForMessageRequest
import kotlinx.coroutines.flow.collectLatest

internal suspend fun ChatViewModel.collectMessageRequestResponse(
    chatRequestForMessageRequest: ChatRequestForMessageRequest,
) {
    // checking message request type to handle it via accept or decline

    if (chatRequestForMessageRequest.isAcceptingRequest) {
        chatRepository.acceptMessageRequest(chatRequestForMessageRequest)
            .collectLatest {
                // The block is a single assignment, so collectLatest never has slow work to
                // cancel, and the last emitted result stays in the state.
                _respondToMessageRequestState.value = it
            }
    } else {
        chatRepository.declineMessageRequest(chatRequestForMessageRequest)
            .collectLatest {
                _respondToMessageRequestState.value = it
            }
    }
}
