/*
 * Lets the user pick a text, voice or video reply format for a message request, and shows the
 * price of each, taken from the UserResponse passed to newInstance. The user is stored in the
 * arguments under "userItem", read back in getBundle, and turned into display prices by afterInit.
 * Each choice is sent with its EReplayType and price to the Callback, if one is set, and the exit
 * icon reports the same way; every one of these then dismisses the dialog.
 */
package com.dranozo.skiller.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.DialogFragmentMessageRequestChooseFormatBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.viewModels.chat.BaseChatViewModel

class MessageRequestChooseFormatDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(userResponse: UserResponse?): MessageRequestChooseFormatDialog {
            val fragment = MessageRequestChooseFormatDialog()
            val bundle = Bundle().apply {
                // getBundle looks up the same "userItem" key. A null user is stored as null, which
                // leaves every price at "0".
                putParcelable("userItem", userResponse)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    interface Callback {
        fun onTextFormatSelected(replayType: BaseChatViewModel.EReplayType, replayPrice: String)
        fun onVoiceFormatSelected(replayType: BaseChatViewModel.EReplayType, replayPrice: String)
        fun onVideoFormatSelected(replayType: BaseChatViewModel.EReplayType, replayPrice: String)
        fun onExitClicked()
    }

    private var _binding: DialogFragmentMessageRequestChooseFormatBinding? = null
    /**
     * This throws if read before onCreateView or after onDestroyView, because _binding is non-null
     * only between those two calls.
     */
    private val binding get() = _binding!!

    var callback: Callback? = null

    private var userResponse: UserResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            DialogFragmentMessageRequestChooseFormatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // It is cleared before super so that this fragment does not keep holding the destroyed
        // view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    override fun beforeInit() = Unit

    override fun getBundle(bundle: Bundle?) {
        bundle?.let {
            // Without the key, userResponse keeps its previous value instead of being reset.
            if (it.containsKey("userItem")) {
                userResponse= it.getParcelable("userItem")
            }
        }
    }

    override fun canBeExitByUser(): Boolean {
        return true
    }

    override fun init() = Unit

    override fun setDefaultViewsBehavior()  = Unit

    override fun setViewsClickListeners() {
        binding.contentVideo.setOnClickListener {
            // The callback is notified before dismiss; with no callback set, the dialog just
            // closes.
            callback?.onVideoFormatSelected(BaseChatViewModel.EReplayType.REPLAY_TYPE_VIDEO, priceDmVideo)
            dismiss()
        }
        binding.contentVoice.setOnClickListener {
            callback?.onVoiceFormatSelected(BaseChatViewModel.EReplayType.REPLAY_TYPE_VOICE, priceDmVoice)
            dismiss()
        }
        binding.contentText.setOnClickListener {
            callback?.onTextFormatSelected(BaseChatViewModel.EReplayType.REPLAY_TYPE_TEXT, priceDmText)
            dismiss()
        }
        binding.imgExit.setOnClickListener {
            callback?.onExitClicked()
            dismiss()
        }
    }

    override fun onBackPressListener() {
        dismiss()
    }

    override fun subscribeToViewModel()  = Unit

    override fun afterInit() {
        // With no user, the price labels keep their layout text, while the click handlers still
        // send "0" as the price.
        if (userResponse == null) return
        binding.tvVideoPrice.text = getString(R.string.dollar_place_holder, priceDmVideo)
        binding.tvVoicePrice.text = getString(R.string.dollar_place_holder, priceDmVoice)
        binding.tvTextPrice.text = getString(R.string.dollar_place_holder, priceDmText)
    }

    /**
     * The value is recomputed on each read, so a price falls back to "0" when the user or its
     * price string is null. For example, a dmPriceVideoString of "15" gives "15", and null gives
     * "0".
     */
    private val priceDmVideo get() = userResponse?.dmPriceVideoString ?: "0"
    private val priceDmVoice get() = userResponse?.dmPriceVoiceString ?: "0"
    private val priceDmText get() = userResponse?.dmPriceTextString ?: "0"
}
