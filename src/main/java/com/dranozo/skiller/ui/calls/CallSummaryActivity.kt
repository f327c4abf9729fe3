/*
 * Shows the time and price breakdown of a finished call, lets the user tip the other person, and
 * then moves on to review that user or back to the main screen. The figures come from the call
 * summary stored in CallTimerManager. CallSummaryViewModel emits events that decide whether the
 * tip view shows and whether the extra detail rows are expanded. A confirmed tip goes to
 * WalletViewModel; its success shows a success dialog, then sends a chat tip message through
 * ChatViewModel, and that message's success opens the review screen. The stored summary is cleared
 * in onDestroy unless the screen is only being recreated.
 */
package com.dranozo.skiller.ui.calls

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.lifecycleScope
import com.dranozo.skiller.BaseApplication
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.TipView
import com.dranozo.skiller.databinding.ActivityCallSummaryBinding
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.managers.quickblox.CallsManager.ECallType
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.network.pojos.responses.wallet.TipResponse
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.dialogs.SimpleSuccessDialog
import com.dranozo.skiller.ui.review.ReviewSkillerActivity
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.CallSummaryViewModel
import com.dranozo.skiller.viewModels.WalletViewModel
import com.dranozo.skiller.viewModels.chat.ChatViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CallSummaryActivity : Hilt_CallSummaryActivity() {

    companion object {
        private const val TAG = "CallSummaryActivity"

        /**
         * Passes the user and call type as extras under the keys "userItem" and "callType", which
         * getBundle reads back; the user may be null.
         */
        fun startActivity(context: Context, userResponse: UserResponse?, callType: ECallType) {
            val starter = Intent(context, CallSummaryActivity::class.java)
            starter.putExtra("userItem", userResponse)
            starter.putExtra("callType", callType)
            context.startActivity(starter)
        }
    }

    private lateinit var binding: ActivityCallSummaryBinding
    private var callUser: UserResponse? = null
    private lateinit var tipView: TipView
    /**
     * Stays VIDEO_CALL until getBundle replaces it with the value that was passed in.
     */
    private var callType: ECallType = ECallType.VIDEO_CALL
    private val walletViewModel: WalletViewModel by viewModels()
    private val chatViewModel: ChatViewModel by viewModels()

    private val callSummaryViewModel: CallSummaryViewModel by viewModels()

    /**
     * Left empty so the system back action does nothing; the screen is left only through imgBack,
     * tvDone, or the tip and review flow.
     */
    override fun onBackPressed() {
    }

    override fun setRootView(): View {
        binding = ActivityCallSummaryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        // callUser is set only in getBundle, so the chat data receives null unless getBundle has
        // already run.
        chatViewModel.setChatData(callUser, null)
    }

    override fun getBundle(bundle: Bundle?) {
        // Uses the same keys that startActivity in the companion object writes.
        callUser = bundle?.getParcelable("userItem")
        callType = bundle?.getSerializable("callType") as ECallType
        SnappLog.logCalls("CallSummaryActivity-> getBundle-> callType: $callType")
    }

    override fun initViews() {
        tipView = binding.tipView
    }

    override fun setDefaultViewsBehaviour() {
        // Starts collapsed without moving any constraint, and Done stays hidden until a
        // UsersViewsBehaviour event says no tip view is needed.
        hideExtraDetails(false)
        binding.tvDone.visibility = View.GONE
    }

    override fun afterInit() {
        // Fills the texts before asking the view model for its default behaviour, whose events
        // then only change visibility and layout.
        initCallData()
        callSummaryViewModel.setDefaultViewsBehaviour()
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
        binding.tvMoreDetails.setOnClickListener {
            // Passes whether the details are currently expanded, using tvFreeTime's visibility as
            // the marker because both the hide and show paths set it.
            callSummaryViewModel.onMoreDetailsClicked(binding.tvFreeTime.visibility == View.VISIBLE)
        }
        binding.tvDone.setOnClickListener {
            val baseApp = BaseApplication.getInstance()
            // If MainActivity is already in the back stack, finishing returns to it; otherwise
            // MainActivity starts in a new, cleared task so it becomes the only activity there.
            if (baseApp.isMainActivityInStack) {
                finish()
            } else {
                val intent = Intent(this, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_CLEAR_TASK
                startActivity(intent)
                finish()
            }
        }
    }

    override fun subscribeToViewModel() {
        // Collection is tied to lifecycleScope and pauses while the activity is below STARTED, so
        // events are handled only while the screen is started.
        lifecycleScope.launchWhenStarted {
            callSummaryViewModel.callSummaryEvent.collect {
                when (it) {
                    is CallSummaryViewModel.CallSummaryEvent.UsersViewsBehaviour -> {
                        setViewsBehaviorByUsers(it)
                    }

                    is CallSummaryViewModel.CallSummaryEvent.CollapseExtraDetailsViews -> {
                        hideExtraDetails(true)
                    }

                    is CallSummaryViewModel.CallSummaryEvent.ExpandExtraDetailsViews -> {
                        showExtraDetails(it)
                    }

                    else -> {}
                }
            }
        }

        // Every state except Loading unblocks the UI first, so a screen blocked by Loading is
        // released on any result; a null value is ignored.
        walletViewModel.tipSkillerResponse.observe(this) { resultItem ->
            if (resultItem == null) {
                return@observe
            }

            if (resultItem is ResultItem.NetworkError) {
                showUI()
                Log.d(TAG, "ResultItem.NetworkError ")
                showErrorAlertDialog("Network Error", null)
            } else if (resultItem is ResultItem.Failure) {
                showUI()
                Log.d(TAG, "ResultItem.Failure ")
                showErrorAlertDialog(resultItem.errorMessage, null)
            } else if (resultItem is ResultItem.Success) {
                showUI()
                // The tip chat message is sent only after the success dialog is dismissed, and the
                // amount comes from the server's TipResponse, which may be null.
                showSimpleSuccessAnimation(object : SimpleSuccessDialog.Callback {
                    override fun onDismissed() {
                        val tipResponse: TipResponse? = resultItem.data
                        chatViewModel.sendTipMessage(tipResponse?.tipAmount)
                    }
                })
            } else if (resultItem is ResultItem.Loading) {
                blockUI()
                Log.d(TAG, "ResultItem.Loading ")
            }
        }

        // Success of the tip chat message is what opens the review screen, so after a paid tip,
        // review follows only once that message has gone through; failures keep the user on this
        // screen.
        chatViewModel.chatMessageResponse.observe(this) { resultItem ->
            if (resultItem == null) {
                return@observe
            }

            if (resultItem is ResultItem.NetworkError) {
                Log.d(TAG, "ResultItem.NetworkError")
                showNetworkDialog(null)
                showUI()
            } else if (resultItem is ResultItem.Failure) {
                Log.d(TAG, "ResultItem.Failure")
                showUI()
            } else if (resultItem is ResultItem.Loading) {
                Log.d(TAG, "ResultItem.Loading")
                blockUI()
            } else if (resultItem is ResultItem.Success) {
                Log.d(TAG, "ResultItem.Success")
                openReviewActivity()
            }
        }
    }

    override fun doAfterAllPermissionsGranted() {}

    override fun doWhenAllPermissionsDenied() {}

    override fun doWhenPermissionStatusMightChanged() {}

    private fun setViewsBehaviorByUsers(behaviourData: CallSummaryViewModel.CallSummaryEvent.UsersViewsBehaviour) {
        showTipView(behaviourData.isNeedToShowTipView)
    }

    private fun initCallData() {
        // Every text comes from one snapshot of the stored summary; the charged price reuses
        // totalCallPriceToCharge, so the total and charged rows show the same text.
        val callSummaryData = CallTimerManager.getCallSummaryData()
        binding.txtTitle.setSubtitle(
            getString(
                R.string.price_per_minute_place_holder,
                callSummaryData.pricePerMinute
            )
        )

        binding.tvFreeTime.text = callSummaryData.freeCallTime
        binding.tvChargeTime.text = callSummaryData.chargedCallTime
        binding.tvTotalTime.text = callSummaryData.totalCallTime
        binding.tvTotalPrice.text = callSummaryData.totalCallPriceToCharge
        binding.tvChargePrice.text = callSummaryData.totalCallPriceToCharge
        // Profit and commission are wrapped in the dollar placeholder string, while the other
        // price fields are shown as given.
        binding.tvProfitPrice.text = getString(
            R.string.dollar_place_holder,
            callSummaryData.skillerProfit
        )
        binding.tvVanyPrice.text = getString(
            R.string.dollar_place_holder,
            callSummaryData.dranozoCommission
        )
    }

    /**
     * withConstraint is false on first layout, where only visibility is reset; on collapse the
     * arrow turns back and tvMoreDetails is pinned below tvTotalPrice, so it moves up into the
     * space left by the hidden rows.
     */
    private fun hideExtraDetails(withConstraint: Boolean) {
        binding.tvFreeTime.visibility = View.GONE
        binding.tvChargeTime.visibility = View.GONE
        binding.tvFreePrice.visibility = View.GONE
        binding.tvChargePrice.visibility = View.GONE
        binding.tvMoreDetails.text = getString(R.string.more_details)
        binding.tvProfitTitle.visibility = View.GONE
        binding.tvProfitPrice.visibility = View.GONE
        binding.tvVanyTitle.visibility = View.GONE
        binding.tvVanyPrice.visibility = View.GONE
        if (withConstraint) {
            binding.imgArrow.rotation = 0f
            val moreDetailsId = binding.tvMoreDetails.id
            val totalPriceId = binding.tvTotalPrice.id
            val constraintSet = ConstraintSet()
            constraintSet.clone(binding.mainLayout)
            constraintSet.connect(
                moreDetailsId,
                ConstraintSet.TOP,
                totalPriceId,
                ConstraintSet.BOTTOM,
                0
            )
            constraintSet.applyTo(binding.mainLayout)
        }
    }

    /**
     * The time and price rows are always shown, while the profit and commission rows take the
     * visibility chosen by the view model; tvMoreDetails is then pinned below tvProfitPrice and
     * the arrow turns 180 degrees.
     */
    private fun showExtraDetails(behaviourData: CallSummaryViewModel.CallSummaryEvent.ExpandExtraDetailsViews) {
        binding.tvFreeTime.visibility = View.VISIBLE
        binding.tvChargeTime.visibility = View.VISIBLE
        binding.tvFreePrice.visibility = View.VISIBLE
        binding.tvChargePrice.visibility = View.VISIBLE
        binding.tvMoreDetails.text = getString(R.string.less_details)
        binding.tvProfitTitle.visibility = behaviourData.callProfitInfoVisibility
        binding.tvProfitPrice.visibility = behaviourData.callProfitInfoVisibility
        binding.tvVanyTitle.visibility = behaviourData.callProfitInfoVisibility
        binding.tvVanyPrice.visibility = behaviourData.callProfitInfoVisibility
        binding.imgArrow.rotation = 180f
        val moreDetailsId = binding.tvMoreDetails.id
        val skillerFeeId = binding.tvProfitPrice.id
        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.mainLayout)
        constraintSet.connect(
            moreDetailsId,
            ConstraintSet.TOP,
            skillerFeeId,
            ConstraintSet.BOTTOM,
            0
        )
        constraintSet.applyTo(binding.mainLayout)
    }

    /**
     * This method always leaves exactly one of the tip view and the Done button visible, so the
     * user has a way forward in both cases.
     */
    private fun showTipView(isShow: Boolean) {
        if (isShow) {
            binding.tipView.visibility = View.VISIBLE
            binding.tvDone.visibility = View.GONE
            initTipView()
        } else {
            binding.tipView.visibility = View.GONE
            binding.tvDone.visibility = View.VISIBLE
        }
    }

    /**
     * The default is zero, and submitting zero or nothing skips tipping and goes straight to
     * review.
     */
    private fun initTipView() {
        tipView.dontDisableActionButton()
        binding.tipView.setDefaultNumber(0)
        binding.tipView.setCallback(object : TipView.IViewCallback {
            override fun onSubmitClicked(tipSum: Int?) {
                if (tipSum != null && tipSum > 0) {
                    showSubmitTipDialog(
                        callUser,
                        tipSum,
                        object : IAlertDialogCallback {
                            override fun onActionButtonClick() {
                                // skillerType, and so fromUserRate, is true for every call type
                                // except AUDIO_CALL.
                                val skillerType = callType != ECallType.AUDIO_CALL
                                val fromUserRate = skillerType
                                // Audio calls are sent as type 1, all other calls as type 0
                                val type = if (fromUserRate) 0 else 1
                                // tipSum is converted to money by the user's own conversion with
                                // fromUserRate; with a null callUser tipMoney is null, and the raw
                                // tipSum is sent along as well.
                                val tipMoney =
                                    callUser?.convertCallDurationToTipMoney(
                                        tipSum.toDouble(),
                                        fromUserRate
                                    )
                                walletViewModel.tipSkiller(
                                    callUser,
                                    tipMoney,
                                    tipSum.toDouble(),
                                    type
                                )
                            }

                            override fun oNegativeButtonClick() {}
                        }
                    )
                } else {
                    openReviewActivity()
                }
            }

            // Opens the wallet when the tip view reports too little balance, leaving this screen
            // in place underneath.
            override fun onNotEnoughFounds() {
                openMyWalletActivity()
            }
        })
    }

    private fun openReviewActivity() {
        // finish removes this screen so the review screen replaces it, and onDestroy then clears
        // the stored call summary.
        ReviewSkillerActivity.startActivity(this, callUser, callType)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The call summary is cleared only when this screen is destroyed for good, not when it is
        // recreated for a configuration change or moves on to review or the wallet.
        if (!isChangingConfigurations) {
            CallTimerManager.clear()
        }
    }
}
