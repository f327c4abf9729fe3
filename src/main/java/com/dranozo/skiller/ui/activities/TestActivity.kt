/*
 * Screen for trying out CallTimerManager. The start button starts the call timer. The summary
 * button cancels the timer and shows getCallSummaryData() as text in a simple dialog. Each timer
 * update shows the elapsed time and either the word for free or the formatted price, with matching
 * colours. The companion startActivity puts the user under "userItem", and getBundle reads it
 * back.
 */
package com.dranozo.skiller.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityTestBinding
import com.dranozo.skiller.managers.quickblox.CallTimerManager
import com.dranozo.skiller.network.pojos.responses.user.UserResponse

class TestActivity : BaseActivity() {
    private lateinit var binding: ActivityTestBinding

    private var userResponse: UserResponse? = null

    private var isJobRunning = true

    override fun setRootView(): View {
        binding = ActivityTestBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
        // A null bundle or a missing extra leaves userResponse null.
        userResponse = bundle?.getParcelable("userItem")
    }

    override fun beforeInit() {
    }

    override fun initViews() {
    }

    override fun setDefaultViewsBehaviour() {

    }

    override fun afterInit() {
        initCounterHeader()
        initCounterCount()
    }

    override fun setViewsClickListener() {
        binding.btnStart.setOnClickListener {
            CallTimerManager.startCallTimer()
        }
        binding.btnSummary.setOnClickListener {
            // The timer is cancelled before the summary is read, and the dialog body is the
            // summary object's toString().
            CallTimerManager.cancelTimer()

            this@TestActivity.showSimpleAlertDialog(
                "title",
                CallTimerManager.getCallSummaryData().toString(),
                "ok",
                "what ever", null
            )

        }
    }

    override fun subscribeToViewModel() {
        // Null emissions are skipped, so the screen keeps the last values shown.
        CallTimerManager.onCallTimeUpdate.observe(this) { callTimeObject ->
            callTimeObject?.let {
                binding.tvTimeElapsed.text = it.callTime

                // A null formatted price marks the free period: both texts turn clear_blue.
                // Otherwise the price is shown and both texts turn greyish_brown.
                if (it.callPriceToChargeFormat == null) {
                    // this is the free period.
                    binding.tvTotalPrice.text = getString(R.string.free_first_char_cap)

                    binding.tvTotalPrice.setTextColor(ContextCompat.getColor(this@TestActivity, R.color.clear_blue))
                    binding.tvTimeElapsed.setTextColor(ContextCompat.getColor(this@TestActivity,
                        R.color.clear_blue))
                } else {
                    binding.tvTotalPrice.text = it.callPriceToChargeFormat

                    binding.tvTotalPrice.setTextColor(ContextCompat.getColor(this@TestActivity,
                        R.color.greyish_brown))
                    binding.tvTimeElapsed.setTextColor(ContextCompat.getColor(this@TestActivity,
                        R.color.greyish_brown))
                }
            }
        }
    }

    private fun initCounterCount() {

    }

    private fun initCounterHeader() {

    }

    private fun startCounter() {

    }

    companion object {
        private const val TAG = "TestActivityTag"

        /**
         * Use this method to start this [TestActivity]
         */
        fun startActivity(context: Context, userResponse: UserResponse?) {
            val intent = Intent(context, TestActivity::class.java)
            intent.putExtra("userItem", userResponse)
            context.startActivity(intent)
        }
    }
}
