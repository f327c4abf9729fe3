/*
 * Lets the user write the free-text part of a review, then go back or submit it. The text lives in
 * reviewText and is mirrored into the activity-scoped ReviewViewModel, and setDefaultViewsBehavior
 * restores it from there when the view is built. Tapping the text view opens EditTextActivity for
 * a result. onActivityResult stores the returned text in both places and refreshes the label,
 * which shows a hint whenever the text is null or empty. Submit passes the current reviewText to
 * the view model.
 */
package com.dranozo.skiller.ui.review

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.FragmentReviewSkillerWriteReviewBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.activities.EditTextActivity
import com.dranozo.skiller.ui.dialogs.EditTextDialog
import com.dranozo.skiller.viewModels.ReviewViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReviewSkillerWriteReviewFragment : Hilt_ReviewSkillerWriteReviewFragment() {

	private var _binding: FragmentReviewSkillerWriteReviewBinding? = null
	private val binding: FragmentReviewSkillerWriteReviewBinding get() = _binding!!

	private var userResponse: UserResponse? = null
	/**
	 * A local copy of the review text; null means nothing has been written yet.
	 */
	private var reviewText: String? = null

	private val reviewViewModel: ReviewViewModel by activityViewModels()

	override fun onCreateView(
		inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentReviewSkillerWriteReviewBinding.inflate(inflater, container, false)
        return binding.root
    }

	override fun getBundle(bundle: Bundle?) {
		userResponse = bundle?.getParcelable("userItem")
	}

	override fun initFragment(v: View) {

	}

	override fun onFragmentInitializeReady() {

	}

	override fun setDefaultViewsBehavior() {
		// Reads from the view model because it outlives this fragment's view, so text entered
		// earlier reappears after returning to this screen.
		reviewText = reviewViewModel.reviewText
		setReviewTextOrHint()
	}

	private fun setReviewTextOrHint() {
		// Both null and "" show the hint, so clearing the text in the editor brings the hint back.
		if (reviewText.isNullOrEmpty()) {
			binding.tvReview.text = getString(R.string.write_review_hint)
		} else {
			binding.tvReview.text = reviewText
		}
	}

	override fun subscribeToViewModel() {

	}

	override fun setViewsClickListeners() {
		binding.tvReview.setOnClickListener {
			// Passes the current reviewText so the editor opens with it filled in, limited to
			// MAX_CHARS (250) characters.
			EditTextActivity.startActivityForResult(
				requireActivity(), null, this, getString(R.string.write_review_hint),
				reviewText, null, MAX_CHARS, null, true
			)
		}
		binding.tvBack.setOnClickListener {
			reviewViewModel.onBackClicked()
		}
		binding.tvSubmit.setOnClickListener {
			// Sends the local copy, which may be null if nothing was entered.
			reviewViewModel.onSubmitClick(reviewText)
		}
	}

	private fun openEditTextDialog() {
		// Marks the dialog as shown; onDismissed below sets the flag back to false.
		reviewViewModel.onEditTextDialogShow(true)
		val editTextDialog = EditTextDialog.newInstance(
			getString(R.string.write_review_hint), reviewText,
			null, MAX_CHARS, true)
		editTextDialog.setCallback(object : EditTextDialog.Callback{
			override fun onSubmitClick(text: String) {
				reviewText = text
				setReviewTextOrHint()
			}

			override fun onDismissed() {
				reviewViewModel.onEditTextDialogShow(false)
			}

		})
		editTextDialog.show(childFragmentManager, "dialog")
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		// A cancelled result is ignored, so the previous text is kept.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == EditTextActivity.EDIT_TEXT_REQUEST_CODE) {
				// If the "editTextResult" extra is missing, this gives null, which is stored and
				// shown as the hint.
				reviewText = data?.extras?.getString("editTextResult")
				reviewViewModel.reviewText = reviewText
				setReviewTextOrHint()
			}
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	companion object {

		/**
		 * Character limit passed to both EditTextActivity and EditTextDialog.
		 */
		private const val MAX_CHARS = 250
        fun newInstance(
	        userResponse: UserResponse?,
        ): ReviewSkillerWriteReviewFragment {
            val fragment = ReviewSkillerWriteReviewFragment()
            val b = Bundle()
            b.putParcelable("userItem", userResponse)
            fragment.arguments = b
            return fragment
        }
    }
}
