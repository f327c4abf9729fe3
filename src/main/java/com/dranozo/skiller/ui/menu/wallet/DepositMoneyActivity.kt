/*
 * Confirms a wallet deposit by charging a card that was picked earlier, then reports the outcome.
 * The payment method and whole-number amount come in as intent extras, which getBundle stores in
 * fields. afterInit uses those fields to fill the views, and confirmPayment uses them to build the
 * charge request. A confirm tap disables the button, blocks the UI and asks WalletViewModel to
 * charge. The observer of chargeUserCreditCardResponse then restores the UI and shows either an
 * error alert or a success dialog. Dismissing the success dialog sets RESULT_OK and closes the
 * screen.
 */
package com.dranozo.skiller.ui.menu.wallet

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.stripe.android.model.PaymentMethod
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityDepositMoneyBinding
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.requests.ChargeUserCreditCardRequest
import com.dranozo.skiller.ui.dialogs.WalletDepositSuccessDialog
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.viewModels.WalletViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class DepositMoneyActivity : Hilt_DepositMoneyActivity() {

    /**
     * It is null only when the intent had no extras bundle. If the key is missing, Bundle.getInt
     * returns 0.
     */
    private var moneySum: Int? = null
    private var paymentMethod: PaymentMethod? = null
    private lateinit var binding: ActivityDepositMoneyBinding
    private val walletViewModel: WalletViewModel by viewModels()
    override fun setRootView(): View {
        binding = ActivityDepositMoneyBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
        getIntentExtras()
    }

    override fun initViews() {

    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
        binding.tvConfirm.setOnClickListener {
            // The button is disabled before the request so repeated taps cannot send more than one
            // charge. enableButton turns it back on once a network error, failure or success
            // arrives.
            binding.tvConfirm.setDisable()
            confirmPayment()
        }

    }

    override fun subscribeToViewModel() {
        walletViewModel.chargeUserCreditCardResponse.observe(this) {
            // Null values are ignored, and Loading only logs, so the UI stays blocked until a
            // terminal result arrives.
            if (it == null) return@observe
            when (it) {
                is ResultItem.NetworkError -> {
                    Log.d(TAG, "subscribeToViewModel:ResultItem.NetworkError")
                    showErrorAlertDialog("Network Error", null)
                    enableButton()
                }
                is ResultItem.Failure -> {
                    enableButton()
                    showErrorAlertDialog(it.errorMessage, null)
                    Log.d(TAG, "subscribeToViewModel: ResultItem.Failure")
                }
                is ResultItem.Success -> {
                    enableButton()
                    showSuccessDialog()
                }
                is ResultItem.Loading -> Log.d(TAG, "subscribeToViewModel: ResultItem.Loading")
                else -> {}
            }
        }
    }

    private fun showSuccessDialog() {
        val walletDepositSuccessDialog = WalletDepositSuccessDialog.newInstance()
        walletDepositSuccessDialog.show(supportFragmentManager, "dialog")
        // callback is the activity's own field. By default it is the object that sets RESULT_OK
        // and finishes when the dialog is dismissed.
        walletDepositSuccessDialog.callback = callback
    }

    /**
     * showUI undoes the blockUI call that confirmPayment made before sending the request.
     */
    private fun enableButton() {
        binding.tvConfirm.setEnable()
        showUI()
    }

    private fun setInfoData() {
        // This only runs when an amount was passed. The first line shows the amount itself. The
        // total line shows what getMoneyToDepositExtraSum derives from that amount, so the two
        // figures can differ.
        moneySum?.let { money ->
            val extraSum = GeneralMethods.getMoneyToDepositExtraSum(money)
            val extraSumText = GeneralMethods.createMoneyTextWithDecimal(extraSum)
            binding.tvDepositSum.text =
                getString(R.string.dollar_place_holder, GeneralMethods.createMoneyTextWithDecimal(money.toDouble()))
            binding.tvTotalWalletDepositSum.text =
                getString(R.string.total_wallet_sum_place_holder, extraSumText)
        }
    }

    private fun setCardDetails() {
        val card = paymentMethod?.card
        val last4 = card?.last4
        val brand = card?.brand
        // The card number line is made visible only when last4 is non-empty. Otherwise the view
        // keeps whatever visibility the layout gave it.
        if (!TextUtils.isEmpty(last4)) {
            binding.tvCreditCardNumber.text =
                getString(R.string.credit_card_last_4_digit_place_holder, last4)
            binding.tvCreditCardNumber.visibility = View.VISIBLE
        }
        // The brand supplies its own icon resource, so a card with no brand keeps the layout's
        // default image.
        if (brand != null) {
            binding.imgCreditCard.setImageResource(brand.icon)
        }
    }

    override fun afterInit() {
        setCardDetails()
        setInfoData()
    }

    override fun onDestroy() {
        super.onDestroy()
        callback = null
    }

    private fun getIntentExtras() {
    }

    override fun getBundle(extras: Bundle?) {

        paymentMethod = extras?.getParcelable(PAYMENT_METHOD)
        moneySum = extras?.getInt(MONEY_SUM)

    }

    private fun confirmPayment() {
        val moneyToDeposit = this.moneySum
        val selectedPaymentMethod = this.paymentMethod
        // With no amount or no payment method, only a toast is shown and no request goes out.
        if (moneyToDeposit == null || selectedPaymentMethod == null) {
            toast("Error!! some params are missing")
            return
        }
        // The UI is blocked here and restored by enableButton when the response arrives.
        blockUI()
        walletViewModel.chargeUserCreditCard(
            ChargeUserCreditCardRequest(
                userId = UserManager.id!!,
                amount = moneyToDeposit.toDouble(),
                paymentMethodId = selectedPaymentMethod.id!!
            )
        )
    }

    companion object {
        private const val MONEY_SUM = "moneySum"
        private const val PAYMENT_METHOD = "paymentMethod"
        private const val TAG = "DepositMoneyActivityTag"

        /**
         * Both starters write the same two extras that getBundle reads. Only the
         * startActivityForResult variant lets the caller receive the RESULT_OK that is set when
         * the success dialog is dismissed.
         */
        fun startActivity(context: Context, paymentMethod: PaymentMethod?, moneySum: Int?) {

            val starter = Intent(context, DepositMoneyActivity::class.java)
            starter.putExtra(PAYMENT_METHOD, paymentMethod)
            starter.putExtra(MONEY_SUM, moneySum)
            context.startActivity(starter)

        }

        fun startActivityForResult(
            activity: Activity,
            paymentMethod: PaymentMethod?,
            moneySum: Int?,
            requestCode: Int
        ) {

            val starter = Intent(activity, DepositMoneyActivity::class.java)
            starter.putExtra(PAYMENT_METHOD, paymentMethod)
            starter.putExtra(MONEY_SUM, moneySum)
            activity.startActivityForResult(starter, requestCode)
        }


    }

    /**
     * WalletDepositSuccessDialog calls onDismissed when it closes. This marks the deposit as
     * successful for the caller and finishes the activity.
     */
    var callback: WalletDepositSuccessDialog.Callback? = object : WalletDepositSuccessDialog.Callback {
        override fun onDismissed() {
            setResult(Activity.RESULT_OK)
            finish()
        }

    }

}
