/*
 * Shows a paged feed of skillers and categories in a RecyclerView, with a search view above it.
 * Pages come from the activity-scoped FeedViewModel. Each successful page is appended to feedList
 * and handed to the adapter, and the creation time of the page's last skiller is kept as the
 * cursor for the next request. Adapter callbacks drive paging, retry, navigation and favorite
 * toggling. EventBus NotifyFeedAdapter events and view-model notifications keep favorite flags and
 * rows in sync, while a keyboard listener and a scroll listener close the search when focus leaves
 * it.
 */
package com.dranozo.skiller.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.RecyclerView

import com.dranozo.skiller.customClasses.PreCachingLayoutManager
import com.dranozo.skiller.databinding.FragmentFeedBinding
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.interfaces.ISearchViewListener
import com.dranozo.skiller.managers.FeedManager
import com.dranozo.skiller.network.api.ResultItem
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.feed.BaseFeedObject
import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.ui.activities.SkillersByCategoryActivity
import com.dranozo.skiller.ui.adapters.FeedAdapter
import com.dranozo.skiller.ui.skiller.pojos.NotifyFeedAdapter
import com.dranozo.skiller.utils.KeyboardUtils
import com.dranozo.skiller.utils.SnappLog
import com.dranozo.skiller.viewModels.FeedViewModel

import dagger.hilt.android.AndroidEntryPoint

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class FeedFragment : Hilt_FeedFragment() {

    companion object {
        private const val TAG = "HomeFragmentTag"
    }

    /**
     * Paging cursor sent with every getFeedData call. It is null for the first page and is
     * replaced by each successful response, even an empty one.
     */
    private var lastSkillerCreationTime: Long? = null
    /**
     * Grows by one page per successful response and is only emptied by the error retry. It lives
     * on the fragment, so it outlives view recreation.
     */
    private var feedList: ArrayList<BaseFeedObject> = arrayListOf()
    private var isKeyboardVisible: Boolean = false
    /**
     * Set on the first keyboard open and never reset. Until then, a hidden-keyboard event does not
     * clear the search; after that, every hide does.
     */
    private var didKeyboardOpened: Boolean = false
    private var _binding: FragmentFeedBinding? = null
    private lateinit var homeAdapter: FeedAdapter

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!
    private val feedViewModel: FeedViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view may be recreated while the fragment stays registered
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        _binding = FragmentFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initFragment(v: View) {
    }

    override fun setDefaultViewsBehavior() {
    }

    override fun getBundle(bundle: Bundle?) {
    }

    override fun setViewsClickListeners() {
    }

    /**
     * The recycler view is built here, which creates homeAdapter and binds it to feedList before
     * any keyboard event can arrive.
     */
    override fun onFragmentInitializeReady() {
        initSearchView()
        initRecyclerView()
        // Closing the keyboard after it was opened also resets the search view
        KeyboardUtils.addKeyboardToggleListener(activity) { isShown ->
            isKeyboardVisible = isShown
            if (isShown) {
                didKeyboardOpened = true
            } else if (didKeyboardOpened) {
                clearSearchView()
            }
        }
    }

    override fun subscribeToViewModel() {
        // Only Success changes the list. NetworkError and Failure switch the adapter to its error
        // row, and Loading is only logged.
        feedViewModel.onFeedDataResponse.observe(viewLifecycleOwner) { resultItem ->
            resultItem?.let { result ->
                when (result) {
                    is ResultItem.NetworkError -> {
                        Log.d(TAG, "subscribeToViewModel:ResultItem.NetworkError")
                        homeAdapter.setErrorState()
                    }

                    is ResultItem.Failure -> {
                        Log.d(TAG, "subscribeToViewModel: ResultItem.Failure")
                        homeAdapter.setErrorState()
                    }

                    is ResultItem.Success -> {
                        Log.d(TAG, "subscribeToViewModel: ResultItem.Success")
                        val feedResponse = result.data
                        if (feedResponse == null) {
                            Log.d(
                                TAG,
                                "subscribeToViewModel: feedResponse == null!!!!!!!!!!!!"
                            )
                            return@let
                        }

                        val tempFeedList = feedResponse.feedList
                        // The cursor is stored before the empty-list checks, so an empty paging
                        // page still moves it to the value the server returned.
                        lastSkillerCreationTime = feedResponse.lastSkillerCreationTime
                        SnappLog.log("FeedFragment-> onFeedDataResponse : lastSkillerCreationTime: $lastSkillerCreationTime")

                        val isFromPagingData: Boolean? =
                            feedResponse.isFromPagingData
                        // An empty result counts as an error only for a non-paging response. For
                        // example, an empty first page shows the error row and a toast, while an
                        // empty follow-up page (isFromPagingData true) shows the no-more-data row.
                        if (isFromPagingData != true && tempFeedList.isNullOrEmpty()) {
                            homeAdapter.setErrorState()
                            toast("Error while fetching the feed data!")
                            return@let
                        }

                        if (tempFeedList.isNullOrEmpty()) {
                            homeAdapter.setNoMoreDataToShowState()
                        } else {
                            feedList.addAll(tempFeedList)
                            FeedManager.feedList = feedList
                            homeAdapter.updateData(feedList)
                        }

                    }

                    is ResultItem.Loading -> {
                        Log.d(TAG, "subscribeToViewModel: ResultItem.Loading")
                    }
                    else -> {}
                }
            }
        }
        // These favorite responses are only logged; the item's flag was already flipped when it
        // was tapped.
        feedViewModel.addToFavoriteResponse.observe(viewLifecycleOwner) {
            Log.d(TAG, "subscribeToViewModel: addToFavoriteResponse")
        }
        feedViewModel.removeFavoriteResponse.observe(viewLifecycleOwner) {
            Log.d(TAG, "subscribeToViewModel: removeFavoriteResponse")
        }

        feedViewModel.notifyFeedAdapter.observe(viewLifecycleOwner) {
            Log.d(TAG, "subscribeToViewModel: notifyFeedAdapter")

            // This notification can arrive before initRecyclerView has created the adapter, so it
            // is ignored until then.
            if (!::homeAdapter.isInitialized)
                return@observe

            homeAdapter.notifyDataSetChanged()
        }

        // The first request uses the stored cursor. Because the fields survive view recreation, a
        // recreated view asks for the page after the ones already held rather than starting over.
        feedViewModel.getFeedData(lastSkillerCreationTime)
    }

    private fun initSearchView() {
        binding.feedSearchView.setCallback(object : ISearchViewListener {
            override fun onTextCleared() {
                clearSearchView()
            }

            // The search is closed before the skiller page opens, so the popup and keyboard are
            // gone when the user returns.
            override fun onItemSelected(skiller: UserResponse) {
                clearSearchView()
                openSkillerPageActivity(skiller)
            }
        })
    }

    private fun initRecyclerView() {
        val preCachingLayoutManager = PreCachingLayoutManager(activity)
        binding.recyclerView.layoutManager = preCachingLayoutManager
        homeAdapter =
            FeedAdapter(activity, feedList, object : IHomePageAdapterCallback {
                override fun onSkillerRowClick(item: FeedSkillerObject?) {
                    item?.let { openSkillerPageActivity(it.userResponse) }
                }

                override fun onCategoryRowClick(item: FeedCategoryObject?) {
                    item?.let {
                        val intent = Intent(activity, SkillersByCategoryActivity::class.java)
                        intent.putExtra("categoryItem", it.category)
                        startActivity(intent)
                    }
                }

                // The flag is flipped locally right after the request is sent, without waiting for
                // the response, and the whole list is redrawn.
                override fun onFavoriteClick(item: FeedSkillerObject?, adapterPosition: Int) {
                    if (item != null) {
                        if (item.isFavorite) {
                            feedViewModel.removeSkillerToFavorites(item.userResponse)
                            item.isFavorite = false
                        } else {
                            feedViewModel.addSkillerToFavorites(item.userResponse)
                            item.isFavorite = true
                        }
                        homeAdapter.notifyDataSetChanged()
                    }
                }

                override fun onPagingLoadMoreDataCallback() {
                    SnappLog.log("FeedFragment-> onPagingLoadMoreDataCallback: lastSkillerCreationTime: $lastSkillerCreationTime")
                    // Posting runs the state change on a later pass of the main loop rather than
                    // inside the adapter call that raised this callback.
                    binding.recyclerView.post {
                        homeAdapter.setPagingLoadingState()
                    }
                    feedViewModel.getFeedData(lastSkillerCreationTime)
                }

                override fun onErrorTryAgainClick() {
                    // Shows the loading row before the first page is requested again.
                    homeAdapter.setLoadingState()
                    // A null cursor makes the retry request the first page again, so the pages
                    // already shown are dropped first.
                    lastSkillerCreationTime = null
                    feedList.clear()
                    feedViewModel.getFeedData(lastSkillerCreationTime)
                }

                override fun onNoNetworkButtonClick() {
                }

            })

        // Stable ids only hold if FeedAdapter returns a fixed id per item from getItemId.
        homeAdapter.setHasStableIds(true)
        binding.recyclerView.adapter = homeAdapter
        // Keeps up to 20 off-screen rows bound so that scrolling back to them does not rebind.
        binding.recyclerView.setItemViewCacheSize(20)
        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // Any scroll state change, including the start of a drag, hides an open keyboard,
            // which in turn fires the toggle listener that clears the search.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (isKeyboardVisible) {
                    hideKeyboard()
                }
            }
        })
    }


    /**
     * Resets the search view, closes its suggestion popup and moves focus to the list so the
     * search field gives up focus before the keyboard is hidden.
     */
    private fun clearSearchView() {
        binding.feedSearchView.setDefaultViewsBehavior()
        binding.feedSearchView.dismissAutocompletePopup()
        binding.recyclerView.requestFocus()
        hideKeyboard()
    }

    /**
     * MAIN mode delivers the event on the UI thread, so the adapter can be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifyFeedAdapterEvent(notifyFeedAdapter: NotifyFeedAdapter) {
        Log.d(TAG, "onNextButtonEvent: ")

        if (!::homeAdapter.isInitialized) return

        // Despite its name, this index marks the row to refresh; nothing is removed. Only the
        // first skiller whose userResponse equals the event's is updated, and a null isFavorite
        // leaves its flag as is but still redraws the row.
        var indexToRemove = -1
        for (i in feedList.indices) {
            val item: BaseFeedObject = feedList[i]
            if (item is FeedSkillerObject && item.userResponse == notifyFeedAdapter.userResponse) {
                notifyFeedAdapter.isFavorite?.let { item.isFavorite = it }
                indexToRemove = i
                break
            }
        }
        if (indexToRemove >= 0) {
            homeAdapter.notifyItemChanged(indexToRemove)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The toggle listener calls clearSearchView, which reads binding, so listeners are removed
        // before binding is nulled.
        KeyboardUtils.removeAllKeyboardToggleListeners()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the guarded register in onCreateView, so the fragment receives events across
        // view recreation until it is destroyed.
        EventBus.getDefault().unregister(this)
        KeyboardUtils.removeAllKeyboardToggleListeners()
    }

}
