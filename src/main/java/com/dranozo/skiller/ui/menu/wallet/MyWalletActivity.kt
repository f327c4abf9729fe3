/*
 * Lets the user choose a deposit amount and a card, then passes both to DepositMoneyActivity.
 * Cards come from Stripe in two ways: the add-card screen when StripeManager has no saved methods,
 * or the PaymentSession selection list when it does. Both results return through onActivityResult
 * into onPaymentMethodResult, which stores selectedPaymentMethod. StripeManager's live data can
 * also set selectedPaymentMethod. Next is enabled only when the amount is above zero and a method
 * is chosen, and checkNextButton re-evaluates this after every change. The balance line is redrawn
 * whenever UserManager's user live data emits.
 */
package com.dranozo.skiller.ui.menu.wallet

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.stripe.android.PaymentSession
import com.stripe.android.PaymentSessionConfig
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.AddPaymentMethodActivityStarter
import com.stripe.android.view.BillingAddressFields
import com.stripe.android.view.PaymentMethodsActivityStarter
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.NumberIncrementView
import com.dranozo.skiller.customViews.NumberIncrementView.IViewCallback
import com.dranozo.skiller.databinding.ActivityMyWalletBinding
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.wallet.StripeManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.viewModels.WalletViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MyWalletActivity : Hilt_MyWalletActivity() {
    private val TAG: String = "MyWalletActivityTag"

    private lateinit var binding: ActivityMyWalletBinding
    /**
     * Assigned in beforeInit and used only when the add-card view is clicked while saved payment
     * methods exist.
     */
    private lateinit var paymentSession: PaymentSession
    private lateinit var walletIncrementer: NumberIncrementView
    /**
     * Stays null until a method arrives from StripeManager's live data or from an activity result.
     * While it is null, Next stays disabled.
     */
    private var selectedPaymentMethod: PaymentMethod? = null

    private val walletViewModel: WalletViewModel by viewModels<WalletViewModel>()

    companion object {
        // Lets onActivityResult tell the deposit screen's result apart from the two Stripe
        // starters' request codes.
        private const val REQUEST_CODE_DEPOSIT = 354

        // The amount bounds are whole numbers. Default and minimum are both 0, so the screen opens
        // with no deposit and Next disabled.
        private const val DEFAULT_WALLET_SUM: Int = 0
        private const val MIN_WALLET_DEPOSIT: Int = 0
        private const val MAX_WALLET_DEPOSIT: Int = 1000
    }

    override fun setRootView(): View {
        binding = ActivityMyWalletBinding.inflate(layoutInflater)
        return binding.getRoot()
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun beforeInit() {
        StripeManager.initSession(applicationContext)

        // Card is the only type offered, and shipping, billing address and Google Pay are all
        // turned off.
        val paymentSessionConfig =
            PaymentSessionConfig.Builder().setShippingInfoRequired(false).setShippingMethodsRequired(false)
                .setBillingAddressFields(BillingAddressFields.None).setShouldShowGooglePay(false)
                .setPaymentMethodTypes(
                    listOf(
                        PaymentMethod.Type.Card
                    )
                ).build()

        paymentSession = PaymentSession(this, paymentSessionConfig)

        Log.d(TAG, "beforeInit: ")
    }

    private fun setAddCreditCardEnable() {
        binding.tvAddCreditCard.isEnabled = true
        binding.tvAddCreditCard.alpha = 1f
    }

    private fun setAddCreditCardDisable() {
        binding.tvAddCreditCard.isEnabled = false
        binding.tvAddCreditCard.alpha = 0.4f
    }

    override fun initViews() {
        // afterInit uses walletIncrementer, so this assignment must happen before afterInit runs.
        walletIncrementer = binding.walletIncrement
    }

    override fun setDefaultViewsBehaviour() {
        // Next starts disabled because no amount or method has been chosen yet.
        binding.tvNext.setDisable()
    }

    override fun afterInit() {
        initWalletIncrementer()
        printUserBalance()
        showWithdrawTextIfPossible()
    }

    private fun showWithdrawTextIfPossible() {
        walletViewModel.showWithdrawTextIfPossible()
    }

    private fun printUserBalance() {
        val userBalance: Double = UserManager.getUserBalance()

        val userBalanceText: String = GeneralMethods.createMoneyTextWithDecimal(userBalance)

        binding.tvBalance.text = getString(R.string.dollar_place_holder, userBalanceText)
    }

    private fun initWalletIncrementer() {
        resetWalletIncrementer()

        // Hitting the minimum shows the default total text without computing anything. A valid
        // number shows the value from getMoneyToDepositExtraSum, which can differ from the
        // selected number.
        walletIncrementer.setCallback(object : IViewCallback {
            override fun onMinNumberReached() {
                binding.tvTotalWalletDepositSum.text =
                    getString(R.string.total_wallet_sum_place_holder, DEFAULT_WALLET_SUM.toString())

                checkNextButton()
            }

            override fun onValidNumberSelected() {
                checkNextButton()

                // A null selection counts as 0, the same as the minimum.
                val selectedNumber: Int = walletIncrementer.getSelectedNumber() ?: 0

                val totalSum: Double = GeneralMethods.getMoneyToDepositExtraSum(selectedNumber)

                val totalSumText: String = GeneralMethods.createMoneyTextWithDecimal(totalSum)

                binding.tvTotalWalletDepositSum.text = getString(R.string.total_wallet_sum_place_holder, totalSumText)
            }
        })
    }

    /**
     * Also runs after a successful deposit, returning the amount and total text to their starting
     * state.
     */
    private fun resetWalletIncrementer() {
        walletIncrementer.setTextPrefix("$")
        walletIncrementer.setTextFormat(".00")
        walletIncrementer.setDefaultNumber(DEFAULT_WALLET_SUM)
        walletIncrementer.setMinNumber(MIN_WALLET_DEPOSIT)
        walletIncrementer.setMaxNumber(MAX_WALLET_DEPOSIT)
        walletIncrementer.setDefaultNumberText()
        binding.tvTotalWalletDepositSum.text =
            getString(R.string.total_wallet_sum_place_holder, DEFAULT_WALLET_SUM.toString())
    }

    private fun checkNextButton() {
        // Example: with 50 selected and no method chosen, Next is disabled. Once a method is set,
        // Next is enabled. At 0, Next is disabled whatever the method.
        val selectedNumber: Int = walletIncrementer.getSelectedNumber() ?: 0

        if (selectedNumber > 0 && selectedPaymentMethod != null) {
            binding.tvNext.setEnable()
        } else {
            binding.tvNext.setDisable()
        }
    }

    override fun setViewsClickListener() {
        binding.tvWithdrawMoney.setOnClickListener(View.OnClickListener {
            GeneralMethods.openEmailAppWithWithdrawRequest(
                this
            )
        })

        binding.tvAddCreditCard.setOnClickListener(View.OnClickListener {
            val paymentMethods: MutableList<PaymentMethod>? = StripeManager.paymentMethods

            // With a null or empty list, the add-card screen opens and attaches the new card to
            // the customer. Otherwise the session's selection list opens.
            if (paymentMethods.isNullOrEmpty()) {
                val addCardStarter: AddPaymentMethodActivityStarter = AddPaymentMethodActivityStarter(this)
                val args: AddPaymentMethodActivityStarter.Args =
                    AddPaymentMethodActivityStarter.Args.Builder()
                        .setPaymentMethodType(PaymentMethod.Type.Card)
                        .setShouldAttachToCustomer(true).build()
                // The result comes back to onActivityResult under
                // AddPaymentMethodActivityStarter.REQUEST_CODE.
                addCardStarter.startForResult(args)
            } else {
                // The selection comes back to onActivityResult under
                // PaymentMethodsActivityStarter.REQUEST_CODE.
                paymentSession.presentPaymentMethodSelection()
            }
        })

        binding.imgBack.setOnClickListener(View.OnClickListener { v: View? -> finish() })

        binding.tvNext.setOnClickListener(View.OnClickListener {
            val method: PaymentMethod? = this.selectedPaymentMethod

            // getSelectedNumber can be null. Next is only clickable after checkNextButton has seen
            // a value above 0 and a non-null method.
            DepositMoneyActivity.startActivityForResult(
                this, method, walletIncrementer.getSelectedNumber(),
                REQUEST_CODE_DEPOSIT
            )
        })
    }

    override fun subscribeToViewModel() {
        walletViewModel.onWithdrawIsPossible.observe(this, Observer { withdrawIsPossible: Boolean ->
            if (withdrawIsPossible) {
                binding.tvWithdrawMoney.visibility = View.VISIBLE
            } else {
                binding.tvWithdrawMoney.visibility = View.GONE
            }
        })

        // Get user response Live Data
        UserManager.userLiveData.observe(this, Observer { response: UserResponse? ->
            Log.d(TAG, "subscribeToViewModel: UserData has change!")

            printUserBalance()
        })
        // The observer is registered before observeUser is called.
        UserManager.observeUser()

        // Every payment-method error shows a dialog, and both of its buttons close this screen.
        StripeManager.paymentMethodErrorLiveData.observe(
            this,
            Observer { errorMessage: String ->
                showErrorAlertDialog(errorMessage, object : IAlertDialogCallback {
                    override fun onActionButtonClick() {
                        finish()
                    }

                    override fun oNegativeButtonClick() {
                        finish()
                    }
                })
            })

        StripeManager.paymentMethodLiveData.observe(this, Observer { paymentMethodList: List<PaymentMethod> ->
            if (paymentMethodList.isNotEmpty()) {
                // The method comes from StripeManager.getSelectedPaymentMethod, not from the
                // emitted list. If that is null, nothing changes, including the button label.
                val paymentMethod: PaymentMethod = StripeManager.getSelectedPaymentMethod() ?: return@Observer

                this.selectedPaymentMethod = paymentMethod

                checkNextButton()

                // A method without card data is still selected and rechecked, but the card details
                // and the "change" label are left as they were.
                val paymentMethodCard: PaymentMethod.Card = paymentMethod.card ?: return@Observer

                setCardDetails(paymentMethodCard.last4, paymentMethodCard.brand)

                binding.tvAddCreditCard.text = getString(R.string.change_credit_card)
            } else {
                binding.tvAddCreditCard.text = getString(R.string.add_credit_card)
            }
        })

        // Runs after all observers are registered, so the fetched list reaches the observer above.
        StripeManager.getPaymentMethods()
    }

    /**
     * isNeedToAddPaymentMethodToList is true only for a newly created card, which adds it to
     * StripeManager's list. A pick from the existing list keeps the default false.
     */
    private fun onPaymentMethodResult(
        paymentMethod: PaymentMethod,
        isNeedToAddPaymentMethodToList: Boolean = false
    ) {
        if (isNeedToAddPaymentMethodToList) {
            StripeManager.addPaymentMethodManually(paymentMethod)
        }

        val paymentMethodFpx: PaymentMethod.Fpx? = paymentMethod.fpx

        val paymentMethodBankCode: String? = paymentMethodFpx?.bank

        """
            Created Payment Method
            
            Type: ${paymentMethod.type}
            Id: ${paymentMethod.id}
            Bank code: $paymentMethodBankCode
            """.trimIndent()

        val paymentMethodCard: PaymentMethod.Card? = paymentMethod.card

        selectedPaymentMethod = paymentMethod

        // Stores the chosen id in preferences, so the choice is kept beyond this screen.
        PreferencesHelper.setSelectedPaymentMethodId(paymentMethod.id)

        // Rechecking after the method changes lets an amount chosen earlier enable Next straight
        // away.
        checkNextButton()

        setCardDetails(paymentMethodCard?.last4, paymentMethodCard?.brand)
    }

    private fun setCardDetails(last4Digits: String?, cardBrand: CardBrand?) {
        // A null or empty last4 leaves the previous number text and its visibility as they were. A
        // null brand keeps the previous icon.
        if (!TextUtils.isEmpty(last4Digits)) {
            binding.tvCreditCardNumber.text = getString(R.string.credit_card_last_4_digit_place_holder, last4Digits)
            binding.tvCreditCardNumber.visibility = View.VISIBLE
        }

        if (cardBrand != null) {
            binding.imgCreditCard.setImageResource(cardBrand.icon)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                AddPaymentMethodActivityStarter.REQUEST_CODE -> {
                    val result: AddPaymentMethodActivityStarter.Result? = AddPaymentMethodActivityStarter.Result.fromIntent(data)

                    // Only Success is handled. Any other result from the add-card screen changes
                    // nothing.
                    if (result is AddPaymentMethodActivityStarter.Result.Success) {
                        onPaymentMethodResult(result.paymentMethod, true)
                    }
                }

                PaymentMethodsActivityStarter.REQUEST_CODE -> {
                    val paymentMethodResult: PaymentMethodsActivityStarter.Result? = PaymentMethodsActivityStarter.Result.fromIntent(data)

                    val paymentMethod: PaymentMethod? = paymentMethodResult?.paymentMethod

                    if (paymentMethod != null) {
                        onPaymentMethodResult(paymentMethod)
                    }
                }

                // After a successful deposit the amount returns to 0, so the recheck disables
                // Next. The selected method is kept.
                REQUEST_CODE_DEPOSIT -> {
                    resetWalletIncrementer()

                    checkNextButton()
                }
            }
        }
    }
}
