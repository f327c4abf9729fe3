/*
 * Lists the current user's content subscriptions and lets them cancel one. afterInit builds the
 * adapter from UserManager's subscription list. subscribeToViewModel starts observing the user and
 * pushes the latest list into the adapter whenever user data changes. A cancel tap opens a
 * confirmation dialog, and confirming calls WalletViewModel.cancelContentSubscription. Its result
 * LiveData blocks the UI while loading and unblocks it on success, failure or network error, with
 * error dialogs shown for the failure cases.
 */
package com.dranozo.skiller.ui.menu.subscription

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivitySubscriptionsBinding
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.dmSubscriptions.ContentSubscriptionSubscription
import com.dranozo.skiller.viewModels.WalletViewModel

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SubscriptionsActivity : Hilt_SubscriptionsActivity() {

    companion object {
        private const val TAG = "SubscriptionsTag"
    }

    private lateinit var binding: ActivitySubscriptionsBinding
    private var subscriptionAdapter: SubscriptionAdapter? = null
    /**
     * Scoped to this activity, so the cancel result survives configuration changes.
     */
    private val walletViewModel: WalletViewModel by viewModels()

    override fun setRootView(): View {
        // The binding must be assigned here before any other hook touches views.
        binding = ActivitySubscriptionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initViews() {

    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
    }

    override fun beforeInit() {

    }

    override fun afterInit() {
        // The adapter only exists from this point, so earlier user updates are dropped by the
        // null-safe call.
        initRecyclerView()
    }

    override fun getBundle(bundle: Bundle?) {

    }

    override fun subscribeToViewModel() {
        UserManager.observeUser()

        // Reads UserManager.getSubscriptionList(), not the emitted value. Before initRecyclerView runs,
        // the safe call skips updates.
        UserManager.userLiveData.observe(this) {
            subscriptionAdapter?.updateData(UserManager.getSubscriptionList())
        }

        // ======================================================================================
        // Cancel subscription
        walletViewModel.cancelContentSubscriptionResponse.observe(this) { it1 ->
            when (it1) {
                // Null emissions are ignored without changing the UI.
                null -> return@observe

                is ResultItem.NetworkError -> {
                    showUI()
                    Log.d(TAG, "ResultItem.NetworkError ")
                    showErrorAlertDialog("Network Error", null)
                }

                is ResultItem.Failure -> {
                    // Shows the message in a plain dialog, then again in a dialog whose action
                    // button closes the screen.
                    showUI()
                    //Handle error
                    showErrorAlertDialog(it1.errorMessage, null)
                    Log.d(TAG, "ResultItem.Failure ")

                    showErrorAlertDialog(it1.errorMessage, object : IAlertDialogCallback {
                        override fun onActionButtonClick() {
                            finish()
                        }
                        override fun oNegativeButtonClick() {}
                    })
                }

                is ResultItem.Success -> {
                    //Success
                    showUI()
                }

                is ResultItem.Loading -> {
                    Log.d(TAG, "ResultItem.Loading ")
                    // Keeps the UI blocked until a success, failure or network error result
                    // arrives.
                    blockUI()
                }
                else -> {}
            }
        }
    }

    private fun initRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        // The retry and no-network hooks do nothing on this screen; only cancel taps are handled.
        subscriptionAdapter = SubscriptionAdapter(this, UserManager.getSubscriptionList(), object : SubscriptionAdapter.AdapterCallback {

            override fun onCancelClick(subscription: ContentSubscriptionSubscription) {
                showCancelAlertDialog(subscription)
            }

            override fun onErrorTryAgainClick() {

            }
            override fun onNoNetworkButtonClick() {

            }

        })
        binding.recyclerView.adapter = subscriptionAdapter
        // The list size changing does not resize the RecyclerView itself.
        binding.recyclerView.setHasFixedSize(true)
    }

    private fun showCancelAlertDialog(subscription: ContentSubscriptionSubscription) {
        val title = getString(R.string.dialog_cancel_subscription_title)
        val message = getString(R.string.dialog_cancel_subscription_message)
        val actionButton = getString(R.string.dialog_cancel_subscription_action_button)
        val negativeButton = getString(R.string.dialog_cancel_subscription_negative_button)
        // Only the action button triggers the cancel request; the negative button just closes the
        // dialog.
        showSimpleAlertDialog(title, message, actionButton, negativeButton, object : IAlertDialogCallback {
            override fun onActionButtonClick() {
                walletViewModel.cancelContentSubscription(subscription)
            }
            override fun oNegativeButtonClick() {}
        })
    }
}
