/*
 * Shows three rating bars for professionalism, price and connection, and keeps their values in the
 * activity-scoped ReviewViewModel so the ratings stay shared with the activity and its other
 * review screens. setDefaultViewsBehavior copies the stored ratings into the bars.
 * onFragmentInitializeReady makes the bars clickable and writes every change straight back to the
 * view model. The Next button leaves navigation to the view model. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.dranozo.skiller.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.dranozo.skiller.customViews.HorizontalRatingBar
import com.dranozo.skiller.databinding.FragmentReviewSkillerInfoBinding
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.viewModels.ReviewViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ReviewSkillerInfoFragment : Hilt_ReviewSkillerInfoFragment() {

	private var _binding: FragmentReviewSkillerInfoBinding? = null
	/**
	 * Throws a NullPointerException if touched before onCreateView or after onDestroyView, so
	 * every binding access must stay inside that window.
	 */
	private val binding: FragmentReviewSkillerInfoBinding get() = _binding!!

	private var userResponse: UserResponse? = null

	/**
	 * Scoped to the host activity, so this fragment and ReviewSkillerWriteReviewFragment read and
	 * write the same ViewModel instance.
	 */
	private val reviewViewModel: ReviewViewModel by activityViewModels()

	override fun onCreateView(
		inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding =
            FragmentReviewSkillerInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

	override fun getBundle(bundle: Bundle?) {
		// The key must match the one used in newInstance; a null bundle or a missing key leaves
		// userResponse null.
		userResponse = bundle?.getParcelable("userItem")
	}

	override fun initFragment(v: View) {

	}

	override fun setDefaultViewsBehavior() {
		// The view model keeps ratings as Int while setRating takes a Double, so a stored 4 is
		// shown as 4.0.
		binding.professionalityRatingBar.setRating(reviewViewModel.professionalityRating.toDouble())
		binding.priceRatingBar.setRating(reviewViewModel.priceRating.toDouble())
		binding.connectionRatingBar.setRating(reviewViewModel.connectionRating.toDouble())
	}

	override fun onFragmentInitializeReady() {
		binding.professionalityRatingBar.enableRatingClick()
		binding.priceRatingBar.enableRatingClick()
		binding.connectionRatingBar.enableRatingClick()

		// Each bar writes only its own view model property, and the value is stored as given with
		// no range check here.
		binding.professionalityRatingBar.setCallback(object : HorizontalRatingBar.Callback {
			override fun onRatingChanged(rating: Int) {
				reviewViewModel.professionalityRating = rating
			}

		})

		binding.priceRatingBar.setCallback(object : HorizontalRatingBar.Callback {
			override fun onRatingChanged(rating: Int) {
				reviewViewModel.priceRating = rating
			}

		})

		binding.connectionRatingBar.setCallback(object : HorizontalRatingBar.Callback {
			override fun onRatingChanged(rating: Int) {
				reviewViewModel.connectionRating = rating
			}

		})
	}

	override fun subscribeToViewModel() {

	}

	override fun setViewsClickListeners() {
		binding.tvNext.setOnClickListener {
			reviewViewModel.onNextClick()
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// Drops the binding so the destroyed view hierarchy is not kept alive; the binding getter
		// throws from here on.
		_binding = null
	}

    companion object {

        fun newInstance(
	        userResponse: UserResponse?,
        ): ReviewSkillerInfoFragment {
            val fragment = ReviewSkillerInfoFragment()
            val b = Bundle()
            // A null userResponse is stored as a null entry under "userItem", and getBundle reads
            // it back as null.
            b.putParcelable("userItem", userResponse)
            fragment.arguments = b
            return fragment
        }
    }
}
