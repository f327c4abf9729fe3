/*
 * Shows the user's chat dialogs in a paged list, opens a chat when one is tapped, and offers
 * skillers an entry for messaging all subscribers. The base-class hooks inflate the layout, hide
 * that entry, wire the clicks and build the adapter. While started, the activity collects
 * view-model events and passes each one on to the adapter. Dialogs are requested again on every
 * resume, and notifications are cleared at the same time.
 */
package com.dranozo.skiller.ui.menu.inbox

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.quickblox.chat.model.QBChatDialog
import com.dranozo.skiller.databinding.ActivityInboxBinding
import com.dranozo.skiller.helpers.NotificationHelper
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.ui.chat.ChatActivity
import com.dranozo.skiller.ui.chat.ChatToAllSubscriptionsActivity
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.InboxViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collect

@AndroidEntryPoint
class InboxActivity : Hilt_InboxActivity() {
    lateinit var binding: ActivityInboxBinding
    lateinit var inboxAdapter: InboxAdapter
    private val inboxViewModel: InboxViewModel by viewModels()
    override fun beforeInit() {
    }

    override fun getBundle(intent: Bundle?) {
    }

    override fun setRootView(): View {
        binding = ActivityInboxBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {
    }

    override fun setDefaultViewsBehaviour() {
        // Hidden by default. Only checkIfCanShowMessageToAllSubscribersLayout shows this entry,
        // and a ClearAdapterData event hides it again.
        binding.contentMessageToAllSubscribers.visibility = View.GONE
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
        binding.contentMessageToAllSubscribers.setOnClickListener {
            ChatToAllSubscriptionsActivity.startActivity(this)
        }
    }

    override fun afterInit() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = linearLayoutManager
        // Tapping a dialog opens its chat. The paging callback shows a loading row and then asks
        // the view model for the next page. The error and no-network callbacks do nothing.
        inboxAdapter = InboxAdapter(this, null, object : InboxAdapter.AdapterCallback {
            override fun onItemSelected(qBChatDialog: QBChatDialog) {
                ChatActivity.startActivity(this@InboxActivity, qBChatDialog)
            }

            override fun onPagingLoadMoreDataCallback() {
                // Posting puts off the adapter change until the current pass ends, since
                // RecyclerView rejects adapter updates made while it is laying out or scrolling.
                binding.recyclerView.post { inboxAdapter.setPagingLoadingState() }
                inboxViewModel.loadMoreDialogsIfPossible()
            }

            override fun onErrorTryAgainClick() {
            }

            override fun onNoNetworkButtonClick() {
            }
        })
        binding.recyclerView.adapter = inboxAdapter
        binding.recyclerView.setHasFixedSize(true)
    }


    override fun subscribeToViewModel() {
        // Collection is suspended while the activity is below STARTED, so events are not applied
        // to views while it is stopped.
        lifecycleScope.launchWhenStarted {
            inboxViewModel.fragmentEvent.collect {
                SnappLog.log("InboxActivity-> subscribeToViewModel-> fragmentEvent: $it")

                if (it is InboxViewModel.FragmentEvent.DialogsData)
                {
                    // This check can only show the entry and never hides it. A later empty page
                    // therefore leaves it visible until ClearAdapterData arrives.
                    checkIfCanShowMessageToAllSubscribersLayout(it.dialogs)
                    inboxAdapter.updateData(it.dialogs)
                }
                else if (it is InboxViewModel.FragmentEvent.ShowFailureDialog)
                {
                    inboxAdapter.showErrorState()
                    toast(it.message)
                }
                else if (it == InboxViewModel.FragmentEvent.NoMoreDialogsToLoad)
                    inboxAdapter.setNoDataToShow()
                else if (it == InboxViewModel.FragmentEvent.ClearAdapterData)
                {
                    binding.contentMessageToAllSubscribers.visibility = View.GONE
                    inboxAdapter.clearData()
                }

            }
        }
    }

    // The "message to all subscribers" entry is only shown to skillers who have at least one dialog
    fun checkIfCanShowMessageToAllSubscribersLayout(data: ArrayList<QBChatDialog>?) {
        // For example, a skiller with an empty list, or any non-skiller, leaves the visibility
        // unchanged.
        if (UserManager.isSkiller && data != null && data.isNotEmpty()) {
            binding.contentMessageToAllSubscribers.visibility = View.VISIBLE
        }
    }


    override fun onResume() {
        super.onResume()
        // Arriving at the inbox clears all pending notifications.
        NotificationHelper.clearAllNotifications(this)
    }

    override fun onPostResume() {
        super.onPostResume()
        // This runs on every resume, including a return from ChatActivity, so the list is reloaded
        // from the first page each time.
        inboxViewModel.loadDialogsFromInit()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        private const val TAG = "InboxActivityTag"
    }

}
