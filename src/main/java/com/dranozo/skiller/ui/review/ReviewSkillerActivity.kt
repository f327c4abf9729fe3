/*
 * Shows a skiller's name, fee, availability, title and cover image, and hosts a two-page review
 * flow that goes from a rate page to a write-review page, with a dot indicator tracking the
 * current page. The user and call type arrive as intent extras written by startActivity and read
 * in getBundle. View references are bound in initViews and then filled by setSkillerData. The
 * review fragments talk back through ReviewViewModel's LiveData: next, submit, back and form-error
 * events drive navigation and toasts, while reviewResponse blocks or unblocks the UI and finishes
 * on success. indicatorPosition must stay in step with the navigation back stack, so it changes
 * only alongside navigate and popBackStack.
 */
package com.dranozo.skiller.ui.review

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.R
import com.dranozo.skiller.databinding.ActivityReviewSkillerBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.interfaces.IAlertDialogCallback
import com.dranozo.skiller.managers.quickblox.CallsManager.ECallType
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.adapters.IndicatorAdapter
import com.dranozo.skiller.ui.skiller.pojos.NotifyFeedAdapter
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.viewModels.ReviewViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class ReviewSkillerActivity : Hilt_ReviewSkillerActivity() {
    private var userResponse: UserResponse? = null
    /**
     * Defaults to a video call; getBundle overwrites it with the "callType" extra, and
     * setSkillerData uses it to pick which price string to show.
     */
    private var callType = ECallType.VIDEO_CALL
    private val reviewViewModel: ReviewViewModel by viewModels()
    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var binding: ActivityReviewSkillerBinding
    override fun setRootView(): View {
        binding = ActivityReviewSkillerBinding.inflate(layoutInflater)
        return binding.root

    }

    override fun beforeInit() {

    }

    override fun getBundle(bundle: Bundle?) {
        // The keys "userItem" and "callType" must match the ones startActivity puts into the
        // intent, or both values are lost.
        userResponse = bundle?.getParcelable("userItem")
        callType = bundle?.getSerializable("callType") as ECallType
    }

    private lateinit var tvSkillerName: TextView
    private lateinit var tvFee: TextView
    private lateinit var imgSkillerOnlineIndication: ImageView
    private lateinit var imgMainImage: ImageView
    private lateinit var tvSkillerTitle: TextView
    private lateinit var imgFavorite: ImageView
    /**
     * Copies the binding's views into the activity's lateinit fields; every later method that
     * touches those fields throws if this has not run first.
     */
    override fun initViews() {
        binding.apply {
            this@ReviewSkillerActivity.tvSkillerName = this.tvSkillerName
            this@ReviewSkillerActivity.tvFee = this.tvFee
            this@ReviewSkillerActivity.imgSkillerOnlineIndication = this.imgSkillerOnlineIndication
            this@ReviewSkillerActivity.imgMainImage = this.imgMainImage
            this@ReviewSkillerActivity.tvSkillerTitle = this.tvSkillerTitle
            this@ReviewSkillerActivity.imgFavorite = this.imgFavorite
        }
    }

    /**
     * Blanks the texts and shows the red availability dot, so nothing stale is visible if
     * setSkillerData returns early on a null user.
     */
    override fun setDefaultViewsBehaviour() {
        tvSkillerName.text = ""
        tvFee.text = ""
        tvSkillerTitle.text = ""
        imgSkillerOnlineIndication.setImageResource(R.drawable.oval_shape_red)
        GlideHelper.loadImageCenterCropWithGlide(this, imgMainImage, "wrongUrl")
    }

    override fun afterInit() {
        setSkillerData()
        // The nav controller must exist before any view-model event calls navigate or
        // popBackStack.
        initNavController()
        initIndicatorRecyclerView()
    }

    override fun setViewsClickListener() {
        binding.apply {
            imgFavorite.setOnClickListener {
                // The icon is flipped before the view-model call returns, so the UI shows the new
                // state at once, whatever the server answers.
                val previousValue = userResponse!!.isSkillerInUserFavorites
                val newValue = !previousValue
                // set image on runtime
                setFavoriteImage(newValue)
                if (previousValue) //was previously favorite
                    reviewViewModel.removeSkillerToFavorites(userResponse!!)
                else
                    reviewViewModel.addSkillerToFavorites(userResponse!!)
                val notifyFeedAdapter = NotifyFeedAdapter().apply {
                    userResponse = this@ReviewSkillerActivity.userResponse
                    isFavorite = newValue
                }
                // Posted as sticky, so a subscriber that registers after this tap still receives
                // the latest favorite change for this user.
                EventBus.getDefault().postSticky(notifyFeedAdapter)

            }
        }
    }

    private fun finishOnLongClick(it: View): Boolean {
        finish()
        return true
    }


    override fun subscribeToViewModel() {
        // Navigates first, then advances the indicator; the indicator is capped at the last page,
        // so a repeated next event cannot push it past index 1.
        reviewViewModel.onNextClick.observe(this) {
            navController.navigate(R.id.action_nav_rate_skiller_to_nav_write_review)
            moveToNextPage()
        }

        reviewViewModel.onSubmitClick.observe(this) {
            reviewViewModel.sendDataToFirebaseIfPossible(userResponse)
        }

        reviewViewModel.onReviewFormError.observe(this) {
            toast(it)
        }
        reviewViewModel.onEditTextDialogShow.observe(this) {

        }
        reviewViewModel.onBackClicked.observe(this) {
            onBackPressed()
        }
        // Loading blocks the UI, and every other result unblocks it before showing feedback. A
        // failure dialog finishes the activity from its action button, while a network error shows
        // a dialog with no callback and keeps the user on the page.
        reviewViewModel.reviewResponse.observe(this) { resultItem ->
            if (resultItem == null) return@observe

            if (resultItem is ResultItem.NetworkError) {
                showUI()
                Log.d(TAG, "ResultItem.NetworkError ")
                showErrorAlertDialog("Network Error", null)
            } else if (resultItem is ResultItem.Failure) {
                showUI()
                Log.d(TAG, "ResultItem.Failure ")
                showErrorAlertDialog(resultItem.errorMessage,
                    object : IAlertDialogCallback {
                        override fun onActionButtonClick() {
                            finish()
                        }

                        override fun oNegativeButtonClick() {
                        }
                    })
            } else if (resultItem is ResultItem.Success) {
                toast("Thank you")
                showUI()
                finish()
            } else if (resultItem is ResultItem.Loading) {
                Log.d(TAG, "ResultItem.Loading ")
                blockUI()
            }
        }
        reviewViewModel.removeFavoriteResponse.observe(this) {
            Log.d(TAG, "subscribeToViewModel: removeFavoriteResponse")

        }
        reviewViewModel.addToFavoriteResponse.observe(this) {
            Log.d(TAG, "subscribeToViewModel: addToFavoriteResponse")
        }
    }

    private fun setSkillerData() {
        // With no user, the fields keep the blank defaults set in setDefaultViewsBehaviour.
        val user = userResponse ?: return
        tvSkillerName.text = user.fullName

        var callTimePriceFormat =
            user.getCallTimePriceFormatStringBasedOnCallType(callType) ?: ""
        tvFee.text = getString(R.string.dollar_place_holder, callTimePriceFormat)

        GeneralMethods.setSkillerAvailabilityIndication(
            userResponse,
            imgSkillerOnlineIndication
        )

        setFavoriteImage(user.isSkillerInUserFavorites)
        val profileInfo = user.skillerProfileInfo
        // Without profile info, the title stays blank and the cover keeps the image loaded in
        // setDefaultViewsBehaviour.
        profileInfo?.let {
            tvSkillerTitle.text = it.occupation_title ?: ""
            GlideHelper.loadImageCenterCropWithGlide(this, imgMainImage, it.cover_image_url)
        }
    }

    private fun setFavoriteImage(isSkillerInUserFavorites: Boolean) {
        if (isSkillerInUserFavorites)
            imgFavorite.setImageResource(R.drawable.ic_favorite_full_white)
        else
            imgFavorite.setImageResource(R.drawable.ic_favorite_outline_white)
    }

    /**
     * Zero-based page index, from PAGE_ONE (0) to TOTAL_NUMBERS_OF_PAGES - 1 (1).
     */
    private var indicatorPosition = 0
    private lateinit var indicatorAdapter: IndicatorAdapter

    private fun initIndicatorRecyclerView() {
        val mLayoutManager: RecyclerView.LayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerViewIndicator.layoutManager = mLayoutManager
        binding.recyclerViewIndicator.setHasFixedSize(true)
        indicatorAdapter = IndicatorAdapter(this, TOTAL_NUMBERS_OF_PAGES)
        binding.recyclerViewIndicator.adapter = indicatorAdapter
    }

    private fun updateIndicationAdapter() {
        indicatorAdapter.updateData(indicatorPosition)
    }

    private fun initNavController() {
        // Casts the fragment in the nav_write_review container; this throws if that container does
        // not hold a NavHostFragment.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_write_review) as NavHostFragment
        navController = navHostFragment.navController
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun moveToNextPage() {
        // From page 0, isNavigationPossible(0) is 0 < 1, so the index becomes 1. From page 1, 1 <
        // 1 is false and the index stays at 1.
        if (isNavigationPossible(indicatorPosition)) {
            indicatorPosition += 1
            updateIndicationAdapter()
        }
    }

    private fun moveToPreviousPage() {
        // Stops at page 0, so extra back presses cannot make the index negative.
        if (indicatorPosition > PAGE_ONE) {
            indicatorPosition -= 1
            updateIndicationAdapter()
        }
    }

    override fun onBackPressed() {
        // Reads the first child of the nav host as the current page. Only the write-review page
        // steps back; on any other page the default back handling applies.
        val currentFragment = navHostFragment.childFragmentManager.fragments[0]
        if (currentFragment is ReviewSkillerWriteReviewFragment) {
            // The indicator is stepped back before the pop, so both point at the rate page.
            moveToPreviousPage()
            navController.popBackStack()
        } else {
            super.onBackPressed()
        }

    }

    private fun isNavigationPossible(curPosition: Int): Boolean {
        // True only when there is at least one page after curPosition; with two pages that means
        // position 0.
        return curPosition < TOTAL_NUMBERS_OF_PAGES - 1
    }

    companion object {
        private const val TAG = "ReviewSkillerActivity"
        private const val PAGE_ONE = 0
        private const val PAGE_TWO = 1
        private const val TOTAL_NUMBERS_OF_PAGES = 2
        /**
         * Passes the call type as a Serializable enum extra and the user as the "userItem" extra;
         * the keys must match the ones getBundle reads.
         */
        fun startActivity(
            context: Context,
            userResponse: UserResponse?,
            callType: ECallType
        ) {
            val intent = Intent(context, ReviewSkillerActivity::class.java)
            intent.putExtra("userItem", userResponse)
            intent.putExtra("callType", callType)
            context.startActivity(intent)
        }
    }
}
