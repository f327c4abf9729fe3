/*
 * Exercises the wallet, deposit, subscriptions and withdraw screens, each opened from
 * MainActivity's drawer as a signed-up user would open it. Each test builds its account with
 * SignedInUser.create, seeding balances, subscriptions or skiller approval through the extra map,
 * then checks what the screens show against UserManager and the database. walletReadyToDeposit
 * feeds the wallet a card result from Stripe's add-card screen, steps a sum and opens
 * DepositMoneyActivity, which the deposit tests confirm. Asynchronous outcomes such as dialogs,
 * payments and cancellations are polled with waitFor before assertions.
 */
package com.dranozo.skiller.wallet

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.helpers.PreferencesHelper
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.ui.dialogs.WalletDepositSuccessDialog
import com.dranozo.skiller.ui.menu.subscription.SubscriptionsActivity
import com.dranozo.skiller.ui.menu.wallet.DepositMoneyActivity
import com.dranozo.skiller.ui.menu.wallet.MyWalletActivity
import com.dranozo.skiller.wallet.SignedInUser.idle
import com.dranozo.skiller.wallet.SignedInUser.latestDialogTexts
import com.dranozo.skiller.wallet.SignedInUser.openFromDrawer
import com.dranozo.skiller.wallet.SignedInUser.startNext
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.functions.FirebaseFunctions
import com.stripe.android.model.CardBrand
import com.stripe.android.model.PaymentMethod
import com.stripe.android.view.AddPaymentMethodActivity
import com.stripe.android.view.AddPaymentMethodActivityStarter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Wallet, deposit, subscriptions and withdraw, each from the drawer row the app opens it by. */
@RunWith(RobolectricTestRunner::class)
class WalletJobsTest {

    /**
     * Builds the nested balance node create merges into the user; the wallet shows the sum of both
     * parts.
     */
    private fun balance(withdrawable: Double, nonWithdrawable: Double) =
        mapOf("balance" to mapOf("withdrawable" to withdrawable, "non_withdrawable" to nonWithdrawable))

    private fun MyWalletActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Taps the plus (default) or minus button inside walletIncrement the given number of times,
     * idling once after all taps.
     */
    private fun MyWalletActivity.step(times: Int, id: Int = R.id.imgPlus) {
        val button = findViewById<View>(R.id.walletIncrement).findViewById<View>(id)
        repeat(times) { button.performClick() }
        idle()
    }

    /**
     * The wallet's total line as the screen formats it, used to compare exact text.
     */
    private fun total(activity: Activity, sum: String) = activity.getString(R.string.total_wallet_sum_place_holder, sum)

    @Test
    fun walletShowsTheBalanceAndStepsTheDepositWithTheBonusFrom100() {
        // 12.5 withdrawable plus 7.25 non-withdrawable shows as 19.75.
        SignedInUser.create(extra = balance(12.5, 7.25))
        val wallet = openFromDrawer(R.string.nav_item_my_wallet, MyWalletActivity::class.java)

        assertEquals(wallet.getString(R.string.dollar_place_holder, "19.75"), wallet.text(R.id.tvBalance))
        // The user is not a skiller, so no withdraw entry is shown.
        assertFalse(wallet.findViewById<View>(R.id.tvWithdrawMoney).isShown)

        // Minus from the start keeps the total at an unformatted 0.
        wallet.step(1, R.id.imgMinus)
        assertEquals(total(wallet, "0"), wallet.text(R.id.tvTotalWalletDepositSum))
        // 99 taps show 99.00 and the hundredth shows 105.00, so from 100 on the total includes a
        // bonus; larger totals are shown with a thousands separator.
        wallet.step(99)
        assertEquals(total(wallet, "99.00"), wallet.text(R.id.tvTotalWalletDepositSum))
        wallet.step(1)
        assertEquals(total(wallet, "105.00"), wallet.text(R.id.tvTotalWalletDepositSum))
        wallet.step(950)
        assertEquals(total(wallet, "1,050.00"), wallet.text(R.id.tvTotalWalletDepositSum))

        // A balance change on the server reaches the open screen.
        FirebaseDatabase.getInstance().getReference("users/${UserManager.id}/balance/withdrawable").setValue(20.0)
        idle()
        assertEquals(wallet.getString(R.string.dollar_place_holder, "27.25"), wallet.text(R.id.tvBalance))
    }

    /** The wallet with a card the user has just added (the Stripe add-card screen's result) and [sum] stepped. */
    private fun walletReadyToDeposit(sum: Int): Pair<MyWalletActivity, DepositMoneyActivity> {
        val wallet = openFromDrawer(R.string.nav_item_my_wallet, MyWalletActivity::class.java)
        // Next stays disabled until a card is chosen and a sum is stepped.
        assertFalse(wallet.findViewById<View>(R.id.tvNext).isEnabled)
        wallet.findViewById<View>(R.id.tvAddCreditCard).performClick()
        // The intent that opened Stripe's add-card screen; the result is delivered against it.
        val addCard = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val card = PaymentMethod.Builder().setId("pm_card_visa").setType(PaymentMethod.Type.Card)
            .setCard(PaymentMethod.Card.Builder().setBrand(CardBrand.Visa).setLast4("4242").build()).build()
        // What Stripe's add-card screen returns; its Result.Success is built only inside the SDK.
        val added = AddPaymentMethodActivityStarter.Result.Success::class.java.getConstructor(PaymentMethod::class.java).newInstance(card)
        // Delivers the card as if the add-card screen had returned RESULT_OK with the result
        // bundle as extras.
        shadowOf(wallet).receiveResult(addCard, Activity.RESULT_OK,
            Intent().putExtras(added.toBundle()))
        idle()
        wallet.step(sum)
        assertTrue(wallet.findViewById<View>(R.id.tvNext).isEnabled)
        wallet.findViewById<View>(R.id.tvNext).performClick()
        val deposit = startNext(DepositMoneyActivity::class.java)
        // The deposit screen shows the chosen card by its last four digits.
        assertTrue(AppStart.visibleTexts(deposit.window.decorView).any { it.contains("4242") })
        return wallet to deposit
    }

    /**
     * Without a customer key from the server the wallet shows its error dialog, yet Add credit
     * card still opens Stripe's card form.
     */
    @Test
    fun addCreditCardOpensStripesCardFormAndARefusedCustomerKeyShowsTheWalletsError() {
        SignedInUser.create()
        val wallet = openFromDrawer(R.string.nav_item_my_wallet, MyWalletActivity::class.java)
        // The error appears asynchronously after the wallet opens, so its dialog text is polled.
        waitFor("the wallet's error") { latestDialogTexts().any { it.contains("Stripe cannot be reached") } }

        wallet.findViewById<View>(R.id.tvAddCreditCard).performClick()
        val addCard = startNext(AddPaymentMethodActivity::class.java)
        assertTrue(addCard.findViewById<View>(com.stripe.android.R.id.card_multiline_widget).isShown)
    }

    @Test
    fun theNextAccountStartsWithNoCardAndNoSelection() {
        // A second create logs the first account out; the stored payment method selection must not
        // survive.
        SignedInUser.create()
        walletReadyToDeposit(50)
        SignedInUser.create("Bo", "Ray", "bo@test.example")
        assertNull(PreferencesHelper.getSelectedPaymentMethodId())
        openFromDrawer(R.string.nav_item_my_wallet, MyWalletActivity::class.java).findViewById<View>(R.id.tvAddCreditCard).performClick()
        // With no card on the new account, Add credit card opens Stripe's form again.
        startNext(AddPaymentMethodActivity::class.java)
    }

    @Test
    fun aDeclinedDepositShowsTheFailureAndLeavesTheBalance() {
        // 0.0 plus 5.0 gives a balance of 5.0, which a declined deposit must leave unchanged.
        SignedInUser.create(extra = balance(0.0, 5.0))
        val (_, deposit) = walletReadyToDeposit(50)

        deposit.findViewById<View>(R.id.tvConfirm).performClick()
        waitFor("the failure dialog") { latestDialogTexts().any { it.contains("declined") } }
        // Confirm is enabled again so the user can retry.
        assertTrue(deposit.findViewById<View>(R.id.tvConfirm).isEnabled)
        assertEquals(5.0, UserManager.getUserBalance(), 0.001)
    }

    @Test
    fun aPaidDepositGrowsTheBalanceAndShowsTheSuccessDialog() {
        SignedInUser.create(extra = balance(0.0, 5.0))
        // With this set the 50 deposit is paid, so the balance becomes 5.0 + 50 = 55.0.
        FirebaseFunctions.setPaymentsSucceed(true)
        val (wallet, deposit) = walletReadyToDeposit(50)

        deposit.findViewById<View>(R.id.tvConfirm).performClick()
        // The success dialog is added to the deposit screen's fragment manager under the tag
        // "dialog".
        waitFor("the success dialog") { deposit.supportFragmentManager.findFragmentByTag("dialog") is WalletDepositSuccessDialog }
        idle()
        assertEquals(55.0, UserManager.getUserBalance(), 0.001)
        // The wallet under the deposit screen shows the new balance as well.
        assertEquals(wallet.getString(R.string.dollar_place_holder, "55.00"), wallet.text(R.id.tvBalance))

        (deposit.supportFragmentManager.findFragmentByTag("dialog") as WalletDepositSuccessDialog).dismiss()
        idle()
        // Dismissing the success dialog finishes the deposit screen with RESULT_OK.
        assertTrue(deposit.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(deposit).resultCode)
    }

    /**
     * Formats today moved by monthsFromNow months as a date with a fixed midnight time; negative
     * values give past dates.
     */
    private fun billingDate(monthsFromNow: Int): String {
        val calendar = Calendar.getInstance().apply { add(Calendar.MONTH, monthsFromNow) }
        return SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'", Locale.US).format(calendar.time)
    }

    /**
     * A stored subscription row with its start date one month back and a content price of 4.5,
     * shown as $4.50 per month.
     */
    private fun subscription(id: String, skillerId: String, first: String, nextBilling: String, cancelled: Boolean) = mapOf(
        "id" to id, "next_billing_date" to nextBilling, "is_cancelled" to cancelled, "date" to billingDate(-1),
        "skiller_info" to mapOf("id" to skillerId, "first_name" to first, "last_name" to "Star", "content_price" to 4.5),
    )

    @Test
    fun subscriptionsListsTheSkillersAndACancelledOneStaysValidUntilItsBillingDate() {
        // The active subscription bills one month ahead; the cancelled one's billing date is
        // already past.
        val next = billingDate(1)
        val uid = SignedInUser.create(extra = mapOf("content_subscriptions" to mapOf(
            "sub1" to subscription("sub1", "skiller1", "Bo", next, cancelled = false),
            "sub2" to subscription("sub2", "skiller2", "Cy", billingDate(-1), cancelled = true),
        )))
        val screen = openFromDrawer(R.string.nav_item_subscriptions, SubscriptionsActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Finds a laid-out row by the start of any visible text, which is the skiller's full name.
        fun row(name: String) = (0 until list.childCount).map { list.getChildAt(it) }
            .first { AppStart.visibleTexts(it).any { t -> t.startsWith(name) } }
        // The screen shows billing dates as month/day, so the expected text is derived from the
        // same stored string.
        val nextText = SimpleDateFormat("MM/dd", Locale.ENGLISH).format(SimpleDateFormat("yyyy-MM-dd'T'00:00:00'Z'", Locale.US).parse(next)!!)

        assertTrue(AppStart.visibleTexts(row("Bo Star")).containsAll(listOf("Bo Star $4.50 / month", screen.getString(R.string.next_billing_place_holder, nextText), screen.getString(R.string.cancel))))
        assertTrue(AppStart.visibleTexts(row("Cy Star")).contains(screen.getString(R.string.canceled)))
        // The active subscription counts as subscribed; the cancelled one with a past billing date
        // does not.
        assertTrue(UserManager.isSubscribeToSkiller("skiller1"))
        assertFalse("cancelled and past its billing date", UserManager.isSubscribeToSkiller("skiller2"))

        // Cancel asks for confirmation; the positive button confirms it.
        row("Bo Star").findViewById<View>(R.id.tvCancelSubscription).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Cancelling goes through the server, so the test polls UserManager's copy until sub1 is
        // marked cancelled.
        waitFor("the cancellation") { UserManager.getSubscriptionList()!!.first { it.id == "sub1" }.isSubscriptionCanceled() }
        idle()

        val cancelled = AppStart.visibleTexts(row("Bo Star"))
        // A cancelled row shows until when it stays valid and its cancel button is disabled.
        assertTrue(cancelled.toString(), cancelled.containsAll(listOf(screen.getString(R.string.canceled), screen.getString(R.string.valid_until_billing_place_holder, nextText))))
        assertFalse(row("Bo Star").findViewById<View>(R.id.tvCancelSubscription).isEnabled)
        // Cancelled but before its billing date, the subscription still counts.
        assertTrue("cancelled but before its billing date", UserManager.isSubscribeToSkiller("skiller1"))

        // The server ends them: none is left to list or to count as subscribed.
        FirebaseDatabase.getInstance().getReference("users/$uid/content_subscriptions").setValue(null)
        // Removing the node leaves UserManager with a null list, not an empty one.
        idle()
        assertNull(UserManager.getSubscriptionList())
    }

    @Test
    fun aSkillerWithABalanceAsksSupportForAWithdrawalByEmail() {
        // 30.0 withdrawable and an approved skiller; saw_skiller_tutorial true is what the
        // tutorial stores after its last page.
        SignedInUser.create(extra = balance(30.0, 0.0) + mapOf("skiller_information" to mapOf("approval_status" to 1, "saw_skiller_tutorial" to true)))
        val wallet = openFromDrawer(R.string.nav_item_my_wallet, MyWalletActivity::class.java)

        val withdraw = wallet.findViewById<View>(R.id.tvWithdrawMoney)
        assertTrue(withdraw.isShown)
        withdraw.performClick()
        // Withdraw does not start a screen of the app; it hands a mail intent to the system.
        val mail = shadowOf(wallet).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data!!.scheme)
        // The mailto URI carries the support recipient, a cc and a subject.
        assertTrue(mail.data.toString(), mail.data.toString().startsWith("mailto:support@app.example?cc=payments@app.example&subject="))
    }

    @Test
    fun withdrawIsOfferedOnlyToASkillerWithABalance() {
        // An approved skiller with no balance node gets no withdraw entry.
        SignedInUser.create(extra = mapOf("skiller_information" to mapOf("approval_status" to 1, "saw_skiller_tutorial" to true)))
        val wallet = openFromDrawer(R.string.nav_item_my_wallet, MyWalletActivity::class.java)
        assertFalse(wallet.findViewById<View>(R.id.tvWithdrawMoney).isShown)
    }
}
