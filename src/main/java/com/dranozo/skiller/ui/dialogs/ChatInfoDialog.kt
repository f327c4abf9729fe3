/*
 * Shows a chat partner's details in a closable dialog: the title is formatted with the user's full
 * name, and the Subscribe button appears only when that user has content enabled. newInstance puts
 * the user into the arguments as a Parcelable. beforeInit reads it back and afterInit applies it
 * to the views, and the base class runs them in that order after the view is created. Back, a tap
 * outside and the exit icon all dismiss it.
 */
package com.dranozo.skiller.ui.dialogs

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.DialogFragmentChatInfoBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse

class ChatInfoDialog : BaseDialogFragment() {

    private var _binding: DialogFragmentChatInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private var userResponse: UserResponse? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogFragmentChatInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun beforeInit() {
        // newInstance always stores the key, even for a null user, so this check matters only for
        // instances created without newInstance.
        if (arguments != null && requireArguments().containsKey(USER_ITEM)) {
            userResponse = requireArguments().getParcelable(USER_ITEM)
        }
    }

    override fun getBundle(arguments: Bundle?) {
        // No additional arguments needed yet
    }

    override fun init() {
        // No additional init needed yet
    }

    override fun setDefaultViewsBehavior() {
        // No extra view behaviors needed yet
    }

    /**
     * Example: a user with isContentEnabled true shows the button and their name in the title; a
     * null user hides the button and formats the title with an empty name.
     */
    override fun afterInit() {
        // Hide or show the Subscribe button
        if (userResponse != null && userResponse!!.isContentEnabled) {
            binding.tvSubscribe.visibility = View.VISIBLE
        } else {
            binding.tvSubscribe.visibility = View.GONE
        }

        // Use safe fallback to avoid crashes if fullName is null
        val userFullName = userResponse?.fullName ?: ""
        binding.tvTitle.text = getString(R.string.dialog_chat_info_title, userFullName)

        binding.imgExit.setOnClickListener {
            dismiss()
        }
    }

    override fun setViewsClickListeners() {
        // No extra listeners needed yet
    }

    override fun subscribeToViewModel() {
        // No ViewModel subscriptions needed
    }

    override fun canBeExitByUser(): Boolean {
        return true
    }

    override fun onBackPressListener() {
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onDestroyView() {
        // Dropping the binding lets the view hierarchy be released while the fragment itself may
        // live on.
        _binding = null
        super.onDestroyView()
    }

    companion object {
        private const val USER_ITEM = "userItem"

        @JvmStatic
        fun newInstance(user: UserResponse?): ChatInfoDialog {
            val dialog = ChatInfoDialog()
            val args = Bundle()
            args.putParcelable(USER_ITEM, user)
            dialog.arguments = args
            return dialog
        }
    }
}
