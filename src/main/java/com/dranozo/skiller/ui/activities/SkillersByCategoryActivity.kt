/*
 * Shows the skillers of one category, which arrives as a parcelable under "categoryItem", as rows
 * in a feed list. The category is read from the intent before the list is built, and its id drives
 * mainViewModel.fetchAllSkillersByCategory. The observed result is wrapped row by row into
 * FeedSkillerObject items and pushed into the FeedAdapter. That adapter must already exist by
 * then, so the adapter setup has to come before the first Success result is delivered. A favorite
 * tap flips the row's flag at once, calls feedViewModel to add or remove the favorite, and posts a
 * sticky NotifyFeedAdapter event with the user and the new state.
 */
package com.dranozo.skiller.ui.activities

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import com.dranozo.skiller.customClasses.PreCachingLayoutManager
import com.dranozo.skiller.databinding.ActivitySkillersByCategoryBinding
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.feed.BaseFeedObject
import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.ui.adapters.FeedAdapter
import com.dranozo.skiller.ui.skiller.pojos.NotifyFeedAdapter
import com.dranozo.skiller.viewModels.FeedViewModel
import com.dranozo.skiller.viewModels.MainViewModel
import com.dranozo.skiller.viewModels.UserViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class SkillersByCategoryActivity : Hilt_SkillersByCategoryActivity() {

    private lateinit var binding: ActivitySkillersByCategoryBinding

    /**
     * Stays null when the intent has no extras or no "categoryItem", and then
     * setDefaultViewsBehaviour closes the screen.
     */
    private var categoryResponse: CategoryItemResponse? = null

    private lateinit var homeAdapter: FeedAdapter
    /**
     * Only the starting list given to the adapter; fetched data reaches the adapter through
     * updateData, not through this list.
     */
    private var skillersList = arrayListOf<BaseFeedObject>()

    private val mainViewModel: MainViewModel by viewModels()
    private val userViewModel: UserViewModel by viewModels()
    private val feedViewModel: FeedViewModel by viewModels()

    override fun setRootView(): View {
        binding = ActivitySkillersByCategoryBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun beforeInit() {
        getIntentExtras()
    }

    /**
     * If the intent or its extras are null, categoryResponse keeps its previous value.
     */
    private fun getIntentExtras() {
        intent?.extras?.let { extras ->
            categoryResponse = extras.getParcelable("categoryItem")
        }
    }

    override fun initViews() {

    }

    override fun setDefaultViewsBehaviour() {
        // Without a category there is nothing to list, so the screen closes.
        if (categoryResponse == null) finish()
    }

    override fun afterInit() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val layoutManager = PreCachingLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        homeAdapter = FeedAdapter(this, skillersList, object : IHomePageAdapterCallback {
            override fun onErrorTryAgainClick() {

            }

            override fun onNoNetworkButtonClick() {

            }

            override fun onCategoryRowClick(item: FeedCategoryObject?) {}

            // Example: a row with isFavorite false gives favoriteStatus true, so
            // addSkillerToFavorites runs, the flag becomes true, the list redraws and the event
            // carries true. The row changes before any response arrives, and the response
            // observers only log.
            override fun onFavoriteClick(item: FeedSkillerObject?, adapterPosition: Int) {
                item?.let {
                    val favoriteStatus = (!it.isFavorite)

                    if (favoriteStatus)
                        feedViewModel.addSkillerToFavorites(it.userResponse)
                    else
                        feedViewModel.removeSkillerToFavorites(it.userResponse)
                    item.isFavorite = favoriteStatus
                    // Redraws every row; adapterPosition is not used to narrow the update.
                    homeAdapter.notifyDataSetChanged()

                    val event = NotifyFeedAdapter()
                    event.userResponse = it.userResponse
                    event.isFavorite = favoriteStatus
                    // Sticky, so EventBus keeps this last event for subscribers that register
                    // after it is posted.
                    EventBus.getDefault().postSticky(event)
                }
            }

            override fun onSkillerRowClick(item: FeedSkillerObject?) {
                item?.let { openSkillerPageActivity(it.userResponse) }
            }

            override fun onPagingLoadMoreDataCallback() {}

        })
        homeAdapter.setHasStableIds(true)
        binding.recyclerView.adapter = homeAdapter
        // Keeps up to 20 off-screen row views instead of the default small cache.
        binding.recyclerView.setItemViewCacheSize(20)
        binding.recyclerView.setHasFixedSize(false)
    }

    private val TAG = "SkillersByCategoryActiv"

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener {
            finish()
        }
    }

    override fun subscribeToViewModel() {
        // The request starts before the observer is attached; the id is null when no category was
        // read.
        mainViewModel.fetchAllSkillersByCategory(categoryResponse?.id)
        mainViewModel.fetchAllSkillersByCategoryResponse.observe(this) {
            when (it) {
                is ResultItem.Success -> {
                    // The unchecked cast trusts that Success data is a list of UserResponse; a
                    // null or empty list gives an empty itemList, which clears the feed.
                    @Suppress("UNCHECKED_CAST")
                    val list = it.data as ArrayList<UserResponse>?
                    val itemList = arrayListOf<BaseFeedObject>()
                    if (!list.isNullOrEmpty()) {
                        list.forEach {
                            itemList.add(FeedSkillerObject(it))
                        }
                    }
                    homeAdapter.updateData(itemList)
                }
                is ResultItem.Failure -> {
                    Log.d(TAG, "ResultItem.Failure ")

                    this@SkillersByCategoryActivity.showErrorAlertDialog(
                        it.errorMessage,
                        null
                    )
                }
                is ResultItem.NetworkError -> {
                    Log.d(TAG, "ResultItem.NetworkError ")
                    // Network errors get fixed text instead of a server message.
                    this@SkillersByCategoryActivity.showErrorAlertDialog("Network Error", null)
                }
                else -> {}
            }
        }

        // Both results are only logged, so a failed add or remove leaves the row showing the new
        // state.
        feedViewModel.addToFavoriteResponse.observe(this) {
            Log.d(TAG, "subscribeToViewModel: addToFavoriteResponse")
        }
        feedViewModel.removeFavoriteResponse.observe(this) {
            Log.d(TAG, "subscribeToViewModel: removeFavoriteResponse")

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
