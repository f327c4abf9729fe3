/*
 * Pages chat dialogs in from ChatManager and hands the results to a fragment as one-shot events.
 * loadDialogsFromInit resets the held list and the paging flag, tells the UI to clear, then
 * fetches the first page. loadMoreDialogsIfPossible fetches the next page, using the number of
 * dialogs already held as the skip offset. Each request wraps the ChatManager callback in a
 * callbackFlow that emits one Success or Failure and then closes.
 */
package com.dranozo.skiller.viewModels

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.quickblox.chat.model.QBChatDialog
import com.quickblox.core.QBEntityCallback
import com.quickblox.core.exception.QBResponseException
import com.quickblox.core.request.QBRequestGetBuilder
import com.dranozo.skiller.managers.chat.ChatManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.repositories.ProfileRepository
import com.dranozo.skiller.utils.SnappLog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class InboxViewModel @Inject constructor(
    private val application: Application,
    private val profileRepository: ProfileRepository
) : ViewModel() {
    /**
     * Holds dialogs from every page loaded since the last reset; its size is the skip offset for
     * the next request.
     */
    private var dialogs = ArrayList<QBChatDialog>()
    /**
     * Set to false by a failure or an empty page, and set back to true only by
     * loadDialogsFromInit.
     */
    private var hasMoreDialogsToFetch = true
    /**
     * A default Channel has no buffer, so send suspends until the fragment collects the event.
     */
    private val fragmentChannel = Channel<FragmentEvent>()
    /**
     * receiveAsFlow hands each event to exactly one collector, and events are not replayed to
     * later collectors.
     */
    val fragmentEvent: Flow<FragmentEvent> = fragmentChannel.receiveAsFlow()

    init {
        SnappLog.log("InboxViewModel-> init")
    }

    fun loadDialogsFromInit() {
        // Clearing first makes the first request use skip 0.
        dialogs.clear()
        hasMoreDialogsToFetch = true
        sendFragmentEvent(FragmentEvent.ClearAdapterData)
        loadDialogs()
    }

    private fun loadDialogs() {
        if (!hasMoreDialogsToFetch) {
            sendFragmentEvent(FragmentEvent.NoMoreDialogsToLoad)
            return
        }
        val requestBuilder = QBRequestGetBuilder()
        requestBuilder.limit = DIALOGS_PER_PAGE
        // For example, after two full pages size is 20, so this request skips 20 and asks for
        // dialogs 21 to 30.
        requestBuilder.skip = dialogs.size
        viewModelScope.launch {
            // The callback flow, and so the ChatManager.getDialogs call, runs on the main thread,
            // and collection runs on the main thread too.
            loadDialogsCallbackFlow(requestBuilder)
                .flowOn(Dispatchers.Main)
                .collect { callbackResult ->
                    when (callbackResult) {
                        is ResultItem.Failure -> {
                            SnappLog.log("InboxViewModel-> load->  loadDialogs callback-> Failure")
                            sendFragmentEvent(
                                FragmentEvent.ShowFailureDialog(
                                    message = callbackResult.errorMessage
                                )
                            )
                            // After a failure, further page requests emit only NoMoreDialogsToLoad
                            // until loadDialogsFromInit is called.
                            hasMoreDialogsToFetch = false
                        }
                        is ResultItem.Success -> {
                            SnappLog.log("InboxViewModel-> load->  loadDialogs callback-> Success")
                            val dialogs: ArrayList<QBChatDialog>? =
                                callbackResult.data as ArrayList<QBChatDialog>?
                            if (dialogs == null || dialogs.isEmpty()) {
                                hasMoreDialogsToFetch = false
                                sendFragmentEvent(FragmentEvent.NoMoreDialogsToLoad)
                                return@collect
                            }
                            // Qualified because the local dialogs shadows the field.
                            this@InboxViewModel.dialogs.addAll(dialogs)
                            sendFragmentEvent(FragmentEvent.DialogsData(dialogs))
                        }
                        else -> {}
                    }
                }
        }
    }

    private fun loadDialogsCallbackFlow(requestBuilder: QBRequestGetBuilder) = callbackFlow {
        SnappLog.log("InboxViewModel-> callbackFlow-> start")
        val callback: QBEntityCallback<ArrayList<QBChatDialog>> =
            object : QBEntityCallback<ArrayList<QBChatDialog>> {
                override fun onSuccess(dialogs: ArrayList<QBChatDialog>, bundle: Bundle?) {
                    SnappLog.log(
                        "InboxViewModel-> callbackFlow-> loadDialogs->  onSuccess-> dialogs size: ${dialogs.size}"
                    )
                    // isActive refers to the callbackFlow's producer scope, so a result that
                    // arrives after the collector is cancelled is dropped.
                    if (isActive) {
                        trySendBlocking(ResultItem.Success(data = dialogs))
                        // Closing right after the single send ends the flow, so collect in
                        // loadDialogs returns after one item.
                        close()
                    }
                }

                override fun onError(e: QBResponseException) {
                    SnappLog.log(
                        "InboxViewModel-> callbackFlow-> loadDialogs->  onError: ${e.message}"
                    )
                    if (isActive) {
                        trySendBlocking(
                            ResultItem.Failure(
                                -1,
                                e.message
                            )
                        )
                        close()
                    }
                }
            }

        // The request must start before awaitClose, which suspends until a callback closes the
        // channel or the collector is cancelled.
        ChatManager.getDialogs(requestBuilder, callback)
        awaitClose {
            SnappLog.log("InboxViewModel-> callbackFlow-> loadDialogs-> awaitClose")
            if (isActive) close()
        }
    }

    private fun sendFragmentEvent(event: FragmentEvent) {
        // Each event is sent from its own coroutine, so callers never suspend while waiting for
        // the fragment.
        viewModelScope.launch { fragmentChannel.send(event) }
    }

    fun loadMoreDialogsIfPossible() {
        // Once hasMoreDialogsToFetch is false, this sends no request and only emits
        // NoMoreDialogsToLoad.
        loadDialogs()
    }

    sealed class FragmentEvent {
        data class DialogsData(val dialogs: ArrayList<QBChatDialog>?) : FragmentEvent()
        data class ShowFailureDialog(val message: String?) : FragmentEvent()
        object ClearAdapterData : FragmentEvent()
        object NoMoreDialogsToLoad : FragmentEvent()
    }

    companion object {
        const val DIALOGS_PER_PAGE = 10
        private const val DEFAULT_SKIP_INDEX = 0
    }
}
