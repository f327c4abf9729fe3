/*
 * Shows a user's video and voice call prices and free-minute allowance, and starts a call of
 * either kind when its view is tapped. The user arrives as a parcelable under the "userItem" key,
 * read in getBundle, and setDefaultViewsBehaviour finishes the screen when it is missing.
 * afterInit fills the toolbar and price texts using non-null assertions, so it relies on that user
 * being present. Both click handlers pass the same user to GeneralMethods and show a during-call
 * dialog when the callback reports the user is busy. Each time the screen restarts, both call
 * views are disabled for three seconds.
 */
package com.dranozo.skiller.ui.skiller.skillerPage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivitySkillerCallsOptionsBinding
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.interfaces.IMakeCallCallback
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.utils.GeneralMethods

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SkillerCallsOptionsActivity : Hilt_SkillerCallsOptionsActivity() {
    lateinit var binding: ActivitySkillerCallsOptionsBinding

    private var userResponse: UserResponse? = null

    override fun setRootView(): View {
        binding = ActivitySkillerCallsOptionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {
    }

    override fun getBundle(bundle: Bundle?) {
        // The key must match the one newInstance writes; a null bundle or missing extra leaves
        // userResponse null.
        userResponse = bundle?.getParcelable("userItem")
    }

    override fun setDefaultViewsBehaviour() {
        // In case of no userResponse data has been sent, safely exit the screen.
        if (userResponse == null) finish()
    }

    override fun afterInit() {
        initToolbar()
        setCallsData()
    }

    private fun setCallsData() {
        // callsFreeTime decides whether free-time text appears at all, while
        // freeCallsTimeToMinutes supplies the number placed in that text.
        val freeMinutes = userResponse!!.callsFreeTime
        val freeMinutesPlaceHolder = getString(
            R.string.free_min_place_holder,
            userResponse!!.freeCallsTimeToMinutes
        )

        // Only exactly zero hides the text; any other value, including a negative one, shows the
        // placeholder on both views.
        if (freeMinutes == 0) {
            binding.communicationViewVideo.hideFreeTimeText()
            binding.communicationViewPhone.hideFreeTimeText()
        } else {
            binding.communicationViewVideo.setFreeMinutesText(freeMinutesPlaceHolder)
            binding.communicationViewPhone.setFreeMinutesText(freeMinutesPlaceHolder)
        }

        // A null formatted video price falls back to "0.0", so the view shows the per-minute
        // template filled with 0.0 rather than null.
        val callPricePlaceHolder =
            getString(
                R.string.per_min_place_holder,
                userResponse!!.videoCallTimePriceFormatString ?: "0.0"
            )
        binding.communicationViewVideo.setPriceText(callPricePlaceHolder)

        // The voice price gets the same "0.0" fallback and the same per-minute template as video,
        // but is shown on the phone view.
        val textPriceFormatString = userResponse!!.voiceCallTimePriceFormatString ?: "0.0"
        val textPricePlaceHolder = getString(R.string.per_min_place_holder, textPriceFormatString)
        binding.communicationViewPhone.setPriceText(textPricePlaceHolder)

    }

    override fun initViews() {

    }

    override fun setViewsClickListener() {
        binding.communicationViewVideo.setOnClickListener {
            GeneralMethods.callSkillerViaVideoCall(
                this, userResponse,
                object : IMakeCallCallback {

                    override fun onUserDuringCall() {
                        // Both call types end in this same dialog when the callback reports that
                        // the user is already in a call.
                        showDuringCallErrorDialog()
                    }

                }
            )

        }

        binding.communicationViewPhone.setOnClickListener {
            GeneralMethods.callSkillerViaPhoneCall(
                this,
                userResponse,
                object : IMakeCallCallback {

                    override fun onUserDuringCall() {
                        showDuringCallErrorDialog()
                    }

                }
            )
        }

    }

    private fun initToolbar() {
        with(binding.tvToolbar) {
            setTitle(userResponse!!.fullName)
        }

        binding.tvToolbar.setOnBackClicked {
            finish()
        }
    }

    override fun subscribeToViewModel() {

    }

    private fun showDuringCallErrorDialog() {
        // Calls the inherited two-argument overload; both button callbacks are left empty, so
        // neither button triggers any action from this screen.
        showDuringCallErrorDialog(
            userResponse,
            object : IAlertDialogCallback {
                override fun oNegativeButtonClick() {
                    // no code here
                }

                override fun onActionButtonClick() {
                    // no code here
                }

            }
        )
    }

    /**
     * Disables both call views and re-enables them 3000 ms later; because the coroutine is tied to
     * lifecycleScope, a screen destroyed before then never runs the re-enable.
     */
    private fun startActionButtonDelay() {
        binding.communicationViewVideo.setViewEnabled(false)
        binding.communicationViewPhone.setViewEnabled(false)

        lifecycleScope.launch {
            delay(3000)
            launch(Dispatchers.Main) {
                binding.communicationViewVideo.setViewEnabled(true)
                binding.communicationViewPhone.setViewEnabled(true)

            }
        }
    }

    /**
     * Runs when the stopped activity comes back to the foreground, blocking an immediate repeat
     * tap on either call view for three seconds.
     */
    override fun onRestart() {
        super.onRestart()
        startActionButtonDelay()
    }

    companion object {

        /**
         * Starts the screen rather than building an instance; SINGLE_TOP reuses a copy already at
         * the top of the task instead of stacking a second one.
         */
        fun newInstance(context: Context, userResponse: UserResponse?) {
            val intent = Intent(context, SkillerCallsOptionsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The cast selects the Parcelable overload of putExtra; a null user still writes the
            // key, and getBundle then reads it back as null.
            intent.putExtra("userItem", userResponse as Parcelable?)
            context.startActivity(intent)
        }
    }
}
