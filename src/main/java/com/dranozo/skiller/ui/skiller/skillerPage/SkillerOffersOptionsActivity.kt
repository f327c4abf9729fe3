/*
 * Lets the viewer choose how to engage a user: direct messages, calls or content. The user comes
 * in under "userItem", and the screen finishes when it is missing. afterInit shows or hides the
 * calls and content options from the user's flags and enables calls only when the user is online
 * or in a call. Tapping DMs or content opens ChatActivity with one of two offer-type codes, while
 * tapping calls opens SkillerCallsOptionsActivity with the same user.
 */
package com.dranozo.skiller.ui.skiller.skillerPage

import android.os.Bundle
import android.view.View

import com.dranozo.skiller.databinding.ActivitySkillerOffersOptionsBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.chat.ChatActivity

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SkillerOffersOptionsActivity : Hilt_SkillerOffersOptionsActivity() {
    private lateinit var binding: ActivitySkillerOffersOptionsBinding

    private var userResponse: UserResponse? = null

    override fun setRootView(): View {
        binding = ActivitySkillerOffersOptionsBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {

    }

    override fun getBundle(bundle: Bundle?) {
        userResponse = bundle?.getParcelable("userItem")
    }

    override fun setDefaultViewsBehaviour() {
        // In case of no userResponse data has been sent, safely exit the screen.
        if (userResponse == null) finish()
    }

    override fun afterInit() {
        initToolbar()
        binding.apply {

            // Visibility and enablement are set separately, so a hidden calls option still gets
            // its enabled state assigned below.
            if (userResponse!!.isCallsEnabled) {
                offerCalls.visibility = View.VISIBLE
            } else {
                offerCalls.visibility = View.GONE
            }

            if (userResponse!!.isContentEnabled) {
                offerContent.visibility = View.VISIBLE
            } else {
                offerContent.visibility = View.GONE
            }

            // Online gives enabled; offline but during a call gives enabled; offline and not in a
            // call gives disabled, so calls are disabled only when both flags are false.
            if (userResponse!!.isSkillerOnline) {
                offerCalls.setViewEnabled(true)
            } else {
                if (userResponse!!.isSkillerDuringCall) {
                    offerCalls.setViewEnabled(true)
                } else {
                    offerCalls.setViewEnabled(false)
                }
            }
        }
    }

    override fun initViews() {

    }

    private fun initToolbar() {
        with(binding.tvToolbar) {
            setTitle(userResponse!!.fullName)
        }

        binding.tvToolbar.setOnBackClicked {
            finish()
        }
    }

    override fun setViewsClickListener() {
        binding.offerDms.setOnClicked {
            openChatActivity(OFFER_TYPE_DMS)
        }

        binding.offerCalls.setOnClicked {
            SkillerCallsOptionsActivity.newInstance(
                this,
                userResponse
            )
        }

        binding.offerContent.setOnClicked {
            openChatActivity(OFFER_TYPE_CONTENT)
        }
    }

    override fun subscribeToViewModel() {

    }

    /**
     * Does nothing when userResponse is null, unlike afterInit, which asserts that it is non-null.
     */
    private fun openChatActivity(offerType: Int) {
        userResponse?.let {
            ChatActivity.startActivity(
                this,
                it,
                offerType
            )
        }
    }

    companion object {
        /**
         * Offer-type codes passed to ChatActivity: DMs are 100 and content 101; calls have no code
         * here because they open their own screen.
         */
        const val OFFER_TYPE_DMS = 100
        const val OFFER_TYPE_CONTENT = 101
    }
}
