/*
 * Shows one skiller's profile page, starting from a UserResponse passed in the launching bundle
 * and then replacing it with a fresh copy from SkillerViewModel. The base class calls the
 * overrides below. setRootView creates the binding, and initViews caches views from it, so every
 * later method depends on those two having run first. setSkillerData fills the screen from the
 * shared userResponse, both at start-up and again when the refreshed user arrives. Reviews load
 * only when the review row is first tapped; the observer stores them in reviewsList and builds the
 * list and its averages. currentScrollY, kept by a scroll listener, decides how the review section
 * is revealed.
 */
package com.dranozo.skiller.ui.skiller.skillerPage

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.dranozo.skiller.R
import com.dranozo.skiller.customViews.TextWithImage
import com.dranozo.skiller.customViews.VerticalRatingBar
import com.dranozo.skiller.customViews.VerticalTextView
import com.dranozo.skiller.databinding.ActivitySkillersPageBinding
import com.dranozo.skiller.helpers.GlideHelper
import com.dranozo.skiller.network.api.ApiState
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.FavoriteResponse
import com.dranozo.skiller.network.pojos.responses.reviews.ReviewItemResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.ui.adapters.ReviewsAdapter
import com.dranozo.skiller.ui.adapters.SkillerPortfolioViewAdapter
import com.dranozo.skiller.ui.skiller.pojos.NotifyFeedAdapter
import com.dranozo.skiller.utils.GeneralMethods
import com.dranozo.skiller.viewModels.SkillerViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.math.RoundingMode
import java.text.DecimalFormat
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class SkillersPageActivity : Hilt_SkillersPageActivity() {
    private val TAG = "SkillersPageTag"

    /**
     * Assigned in setRootView; every lateinit view field below is a reference taken from it.
     */
    lateinit var binding: ActivitySkillersPageBinding
    /**
     * Activity-scoped view model used for the user refresh, the reviews fetch and the favorite add
     * and remove calls; its LiveData results arrive in subscribeToViewModel.
     */
    private val skillerViewModel: SkillerViewModel by viewModels()
    private lateinit var tvSkillerName: TextView
    private lateinit var tvFee: TextView
    private lateinit var imgSkillerOnlineIndication: ImageView
    private lateinit var imgSkillerOnlineIndicationBlueLayout: ImageView
    private lateinit var imgMainImage: ImageView
    private lateinit var tvSkillerTitle: TextView
    private lateinit var tvVideoCallFreeTime: TextWithImage
    private lateinit var tvPhoneCallFreeTime: TextWithImage
    private lateinit var tvTextMessageFreeTime: TextWithImage
    private lateinit var tvBio: TextView
    private lateinit var imgFavorite: ImageView
    private lateinit var tvCategory: VerticalTextView
    private lateinit var tvCallsCounterNumber: VerticalTextView
    private lateinit var ratingBar: VerticalRatingBar
    private lateinit var layoutFeeDetails: FlexboxLayout
    private lateinit var layoutPortfolio: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var reviewMainRow: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    /**
     * The close-reviews control inside the connection layout; it is visible only while the review
     * list is expanded.
     */
    lateinit var layoutCloseReviews: androidx.constraintlayout.widget.ConstraintLayout
    private lateinit var reviewSummaryLayout: androidx.constraintlayout.widget.ConstraintLayout
    /**
     * Null until getBundle reads it; replaced by the fetched user when the refresh succeeds,
     * whatever that user's validity.
     */
    private var userResponse: UserResponse? = null
    /**
     * Null or empty means reviews have not been fetched yet, which is how the review row click
     * decides between fetching and toggling.
     */
    private var reviewsList: ArrayList<ReviewItemResponse>? = null
    private var reviewsAdapter: ReviewsAdapter? = null
    private var skillerPortfolioViewAdapter: SkillerPortfolioViewAdapter? = null
    /**
     * Latest vertical offset of the nested scroll view; 0 means the page is at the top, and
     * showReviewsRecyclerView then skips its extra scroll.
     */
    private var currentScrollY = 0

    /**
     * Must run before initViews, because every view field is read from the binding created here.
     */
    override fun setRootView(): View {
        binding = ActivitySkillersPageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun beforeInit() {}

    /**
     * Uses the same "userItem" key that the blue layout click uses when forwarding to
     * SkillerOffersOptionsActivity; a missing bundle or key leaves userResponse null.
     */
    override fun getBundle(bundle: Bundle?) {
        userResponse = bundle?.getParcelable("userItem")
    }

    /**
     * The two online indicators are separate views, one in the main layout and one in the included
     * connection layout. recyclerView here is the reviews list; the portfolio list is read from
     * the binding in setSkillerPortfolioList.
     */
    override fun initViews() {
        tvSkillerName = binding.tvSkillerName
        tvFee = binding.tvFee
        imgSkillerOnlineIndication = binding.imgSkillerOnlineIndication
        imgSkillerOnlineIndicationBlueLayout = binding.skillerConnectionLayout.imgSkillerOnlineIndication
        imgMainImage = binding.imgMainImage
        tvSkillerTitle = binding.tvSkillerTitle
        tvVideoCallFreeTime = binding.tvVideoCallFreeTime
        tvPhoneCallFreeTime = binding.tvPhoneCallFreeTime
        tvTextMessageFreeTime = binding.tvTextMessageFreeTime
        tvBio = binding.tvBio
        imgFavorite = binding.imgFavorite
        tvCategory = binding.tvCategory
        tvCallsCounterNumber = binding.tvCallsCounterNumber
        ratingBar = binding.ratingBar
        layoutFeeDetails = binding.layoutFeeDetails
        layoutPortfolio = binding.portfolioLayout
        reviewMainRow = binding.rowExpandableReviewHeader.mainLayout
        recyclerView = binding.rowExpandableReviewHeader.recyclerViewReviews
        layoutCloseReviews = binding.skillerConnectionLayout.layoutCloseReviews.mainLayout
        reviewSummaryLayout = binding.rowExpandableReviewHeader.reviewSummaryLayout

    }

    /**
     * finish() only schedules the close, so the resets below still run when the user is missing or
     * invalid.
     */
    override fun setDefaultViewsBehaviour() {
        if (userResponse != null) {
            if (!userResponse!!.isDataValid) finish()
        } else finish()
        tvSkillerName.setText("")
        tvFee.setText("")
        tvSkillerTitle.setText("")
        tvVideoCallFreeTime.setText("")
        tvVideoCallFreeTime.visibility = View.GONE
        tvPhoneCallFreeTime.setText("")
        tvPhoneCallFreeTime.visibility = View.GONE
        tvTextMessageFreeTime.setText("")
        tvBio.setText("")
        tvCategory.setText("")
        tvCallsCounterNumber.setText("")
        imgSkillerOnlineIndication.setImageResource(R.drawable.oval_shape_red)
        imgSkillerOnlineIndicationBlueLayout.setImageResource(R.drawable.oval_shape_red)
        GlideHelper.loadImageCenterCropWithGlide(this, imgMainImage, "wrongUrl")
        setFavoriteImage(false)
        ratingBar.setRating(0.0)
        layoutFeeDetails.visibility = View.VISIBLE
        layoutPortfolio.visibility = View.GONE
        binding.rowExpandableReviewHeader.mainLayout.visibility = View.GONE
        binding.rowExpandableReviewHeader.tvReviewersCount.visibility = View.GONE
        reviewMainRow.visibility = View.GONE
        // Starts with the review list, summary, close control, arrow and progress bar all hidden.
        hideReviewExpandable()
    }

    /**
     * Shows the bundle data at once, then asks for a fresh copy, which the user observer writes
     * back through setSkillerData.
     */
    override fun afterInit() {
        setSkillerData()
        refreshSkillerData()
        binding.nestedScrollView.setOnScrollChangeListener { _: NestedScrollView?, _, scrollY, _, _ ->
            currentScrollY = scrollY
        }
    }

    private fun refreshSkillerData() {
        // voip_id is passed as is, so this is null when no user arrived in the bundle.
        skillerViewModel.fetchUserByQuickbloxId(userResponse?.voip_id)
    }

    /**
     * Also called from the user observer, so each branch sets visibility in both directions to
     * undo an earlier pass. It does nothing unless the user is present and valid.
     */
    private fun setSkillerData() {

        if (userResponse != null && userResponse!!.isDataValid) {
            setReviewRow()
            setSkillerConnectionData()
            tvSkillerName.setText(userResponse!!.fullName ?: "")
            tvFee.setText(getString(R.string.dollar_place_holder, userResponse!!.dmPriceTextString ?: ""))
            GeneralMethods.setSkillerAvailabilityIndication(userResponse, imgSkillerOnlineIndication)
            GeneralMethods.setSkillerAvailabilityIndication(userResponse, imgSkillerOnlineIndicationBlueLayout)
            GlideHelper.loadImageCenterCropWithGlide(this, binding.imgCircleProfile, userResponse!!.profile_image_url)
            // Example: callsFreeTime 0 hides the whole fee box. Any other value shows it, and the
            // minutes string decides the two labels below.
            if (userResponse!!.callsFreeTime == 0) {
                layoutFeeDetails.visibility = View.GONE
            } else {
                layoutFeeDetails.visibility = View.VISIBLE
                // "5" shows the free-minutes text on both the video and phone labels. A null,
                // empty or "0" string hides both. The text-message label is hidden in every case.
                userResponse!!.freeCallsTimeToMinutes?.let { freeCallsTimeToMinutes ->
                    if (freeCallsTimeToMinutes.isNullOrEmpty() || freeCallsTimeToMinutes == "0") {
                        tvVideoCallFreeTime.visibility = View.GONE
                        tvPhoneCallFreeTime.visibility = View.GONE
                    } else {
                        tvVideoCallFreeTime.setText(getString(R.string.free_min_place_holder, freeCallsTimeToMinutes))
                        tvVideoCallFreeTime.visibility = View.VISIBLE
                        tvPhoneCallFreeTime.setText(getString(R.string.free_min_place_holder, freeCallsTimeToMinutes))
                        tvPhoneCallFreeTime.visibility = View.VISIBLE
                    }
                } ?: run {
                    tvVideoCallFreeTime.visibility = View.GONE
                    tvPhoneCallFreeTime.visibility = View.GONE
                }
                tvTextMessageFreeTime.visibility = View.GONE
            }
            tvCategory.setText(userResponse!!.skiller_information?.related_category)
            // A missing calls_count is shown as "0".
            tvCallsCounterNumber.setText(getString(R.string.calls_place_holder, (userResponse!!.skiller_information?.calls_count ?: 0).toString()))
            setFavoriteImage(userResponse!!.isSkillerInUserFavorites)
            // When the average is null, the bar keeps its previous value, which is 0.0 from the
            // defaults on the first pass.
            userResponse!!.skiller_information?.rating_average?.let { ratingBar.setRating(it) }
            // Inside apply, the unqualified names are the profile-info fields, so the activity
            // must be named explicitly as the Glide context.
            userResponse!!.skillerProfileInfo?.apply {
                tvSkillerTitle.setText(occupation_title ?: "")
                tvBio.setText(full_description)
                GlideHelper.loadImageCenterCropWithGlide(this@SkillersPageActivity, imgMainImage, cover_image_url)
                // An empty or null portfolio hides the section; otherwise setSkillerPortfolioList
                // builds the horizontal list.
                if (portfolio_images_urls.isNullOrEmpty()) layoutPortfolio.visibility = View.GONE
                else {
                    layoutPortfolio.visibility = View.VISIBLE
                    setSkillerPortfolioList(portfolio_images_urls)
                }
            }
        }

    }

    private fun setFavoriteImage(isFavorite: Boolean) {
        if (isFavorite)
            imgFavorite.setImageResource(R.drawable.ic_favorite_full_white)
        else imgFavorite.setImageResource(R.drawable.ic_favorite_outline_white)
    }

    /**
     * More than one image shows the scroll-to-see-more hint. A new adapter is created on each
     * call, and its row clicks do nothing.
     */
    private fun setSkillerPortfolioList(portfolioList: ArrayList<String>?) {
        if (portfolioList.isNullOrEmpty()) return
        if (portfolioList.size > 1) binding.tvScrollToSeeMore.visibility = View.VISIBLE else binding.tvScrollToSeeMore.visibility = View.GONE
        val recyclerView = binding.recyclerViewPortfolio
        skillerPortfolioViewAdapter = SkillerPortfolioViewAdapter(this, portfolioList, object : SkillerPortfolioViewAdapter.IPortfolioAdapterCallback {
            override fun onRowClick() {}
        })
        val manager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = skillerPortfolioViewAdapter
    }

    /**
     * Only the skiller's name is set here; a null user hides the whole connection layout.
     */
    private fun setSkillerConnectionData() {
        binding.skillerConnectionLayout.apply {
            if (userResponse == null) {
                mainLayout.visibility = View.GONE
                return
            }
            tvConnectionSkillerName.setText(userResponse!!.fullName)

        }
    }

    /**
     * DecimalFormat "#.#" with FLOOR cuts to one decimal instead of rounding: 4.87 gives "4.8" and
     * 4.0 gives "4". The row appears only for an average above 0.
     */
    private fun setReviewRow() {
        val decimalFormat = DecimalFormat("#.#")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        val ratingAverage: Double? = userResponse?.skiller_information?.let { it.rating_average }
        ratingAverage?.let {
            if (it > 0.0) {
                reviewMainRow.visibility = View.VISIBLE
                binding.rowExpandableReviewHeader.tvReviewsRatingSum.setText(decimalFormat.format(it))
                binding.rowExpandableReviewHeader.reviewsRatingBar.setRating(it)
            } else {
                reviewMainRow.visibility = View.GONE
            }
        } ?: run {
            reviewMainRow.visibility = View.GONE
        }
    }

    /**
     * Runs only after reviews arrive. It builds the adapter, sets the count text, averages the
     * three sub-scores, and then expands the section.
     */
    private fun initReviewsRecyclerView() {
        if (reviewsList.isNullOrEmpty()) {
            reviewMainRow.visibility = View.GONE
            return
        } else reviewMainRow.visibility = View.VISIBLE
        reviewsAdapter = ReviewsAdapter(this, reviewsList!!, object : ReviewsAdapter.IAdapterCallback {
            override fun onRowClick() {}
        })
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = reviewsAdapter
        // The list and summary are hidden here, then made visible again by showReviewsRecyclerView
        // at the end, which also clears the progress bar.
        recyclerView.visibility = View.GONE
        reviewSummaryLayout.visibility = View.GONE
        binding.rowExpandableReviewHeader.tvReviewersCount.visibility = View.VISIBLE
        binding.rowExpandableReviewHeader.tvReviewersCount.setText(getString(R.string.reviews_count_place_holder, reviewsList!!.size.toString()))
        var professionalitySum: Double = 0.0
        var connectivitySum: Double = 0.0
        var priceSum: Double = 0.0
        // A null sub-score adds 0 but still counts in the divisor. Example: professionality 5,
        // null and 4 give (5+0+4)/3 = 3.0, shown as "3".
        reviewsList!!.forEach { reviewItemResponse ->
            professionalitySum += reviewItemResponse.professionality ?: 0
            connectivitySum += reviewItemResponse.connectivity ?: 0
            priceSum += reviewItemResponse.price ?: 0
        }
        professionalitySum /= reviewsList!!.size.toDouble()
        connectivitySum /= reviewsList!!.size.toDouble()
        priceSum /= reviewsList!!.size.toDouble()
        val decimalFormat = DecimalFormat("#.#")
        decimalFormat.roundingMode = RoundingMode.FLOOR
        binding.rowExpandableReviewHeader.tvProfessionalitySum.setText(decimalFormat.format(professionalitySum))
        binding.rowExpandableReviewHeader.tvConnectionSum.setText(decimalFormat.format(connectivitySum))
        binding.rowExpandableReviewHeader.tvPriceSum.setText(decimalFormat.format(priceSum))
        showReviewsRecyclerView()
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }
        layoutCloseReviews.setOnClickListener {
            hideReviewExpandable()
        }
        // The old flag is read before toggling. The icon flips at once without waiting for the
        // response, and the matching add or remove call goes to the view model.
        binding.imgFavorite.setOnClickListener {
            val isFavorite = userResponse!!.isSkillerInUserFavorites
            setFavoriteImage(!isFavorite)
            if (isFavorite) skillerViewModel.removeSkillerToFavorites(userResponse!!)
            else skillerViewModel.addSkillerToFavorites(userResponse!!)
            // Posted sticky, so a subscriber that registers later still receives the latest
            // favorite state for this user.
            EventBus.getDefault().postSticky(NotifyFeedAdapter().apply {
                userResponse = this@SkillersPageActivity.userResponse
                this.isFavorite = !isFavorite
            })
        }
        // The first tap fetches reviews and shows the progress bar until the observer responds.
        // Later taps toggle the loaded list open or closed without fetching again.
        reviewMainRow.setOnClickListener {
            if (reviewsList.isNullOrEmpty()) {
                binding.reviewProgressBar.visibility = View.VISIBLE
                // A null id is sent as an empty string.
                skillerViewModel.getSkillerReviews(userResponse!!.id ?: "")
            } else {
                if (recyclerView.visibility == View.GONE) showReviewsRecyclerView()
                else hideReviewExpandable()
            }
        }
        // Passes the same user on to the offers screen under the "userItem" key.
        binding.skillerConnectionLayout.blueLayout.setOnClickListener {
            var intent = Intent(this, SkillerOffersOptionsActivity::class.java)
            intent.putExtra("userItem", userResponse)
            startActivity(intent)
        }
    }

    /**
     * At the top of the page, the section is simply revealed. Otherwise it waits for layout so the
     * summary height is known, then scrolls. Example: currentScrollY 300 and a summary height of
     * 120 give scrollTo 300 + 480 = 780.
     */
    private fun showReviewsRecyclerView() {
        recyclerView.visibility = View.VISIBLE
        reviewSummaryLayout.visibility = View.VISIBLE
        // This local shadows the field, but both refer to the same binding view.
        val reviewSummaryLayout = binding.rowExpandableReviewHeader.reviewSummaryLayout
        if (currentScrollY == 0) {
            layoutCloseReviews.visibility = View.VISIBLE
            binding.imgArrowUp.visibility = View.VISIBLE
            binding.reviewProgressBar.visibility = View.GONE
        } else {
            // Once the summary is laid out, scroll further down by four times its height
            reviewSummaryLayout.post {
                val scrollTo = currentScrollY + (reviewSummaryLayout.height) * 4
                // The close control, arrow and progress bar change together with the scroll,
                // inside the block handed to GeneralMethods.customHandler with 50.
                GeneralMethods.customHandler({
                    binding.nestedScrollView.smoothScrollTo(0, scrollTo)
                    layoutCloseReviews.visibility = View.VISIBLE
                    binding.imgArrowUp.visibility = View.VISIBLE
                    binding.reviewProgressBar.visibility = View.GONE
                }, 50)
            }
        }
    }

    /**
     * reviewsList is kept, so the next tap on the review row re-expands the list without fetching.
     */
    private fun hideReviewExpandable() {
        layoutCloseReviews.visibility = View.GONE
        recyclerView.visibility = View.GONE
        reviewSummaryLayout.visibility = View.GONE
        binding.imgArrowUp.visibility = View.GONE
        binding.reviewProgressBar.visibility = View.GONE
    }

    /**
     * The observers are tied to this activity's lifecycle. The API state and both favorite
     * responses are received and ignored.
     */
    override fun subscribeToViewModel() {
        skillerViewModel.onApiState.observe(this) { state: ApiState? -> }

        // An empty or null result hides the review row and stops the progress bar. Otherwise
        // initReviewsRecyclerView builds and expands the list.
        skillerViewModel.skillerReviews.observe(this) { reviews: ArrayList<ReviewItemResponse>? ->
            reviewsList = reviews
            if (reviews.isNullOrEmpty()) {
                reviewMainRow.visibility = View.GONE
                binding.reviewProgressBar.visibility = View.GONE
            } else initReviewsRecyclerView()
        }
        skillerViewModel.addToFavoriteResponse.observe(this) { result: FavoriteResponse? -> }
        skillerViewModel.removeFavoriteResponse.observe(this) { result: FavoriteResponse? -> }
        // Only NetworkError and Success act: NetworkError shows the network dialog, and Success
        // replaces userResponse. Failure and Loading do nothing.
        skillerViewModel.getQbUserToFetchResponse().observe(this) { result: ResultItem<*>? ->
            if (result == null) return@observe
            if (result is ResultItem.NetworkError) {
                showNetworkDialog(null)
            } else if (result is ResultItem.Failure) {
            } else if (result is ResultItem.Loading) {
            } else if (result is ResultItem.Success) {
                // setSkillerData runs only for valid data, so an invalid result leaves the views
                // unchanged while userResponse still holds the new value.
                userResponse = result.data as UserResponse?
                if (userResponse?.isDataValid == true) setSkillerData()
            }
        }
    }
}
