/*
 * Shows a list of favorite skillers and lets the user toggle each one's favorite state from that
 * list. afterInit builds the adapter and subscribeToViewModel asks FeedViewModel for the
 * favorites, then both of its list observers feed the shared favoritesSkillersList to the adapter.
 * A heart tap calls the view model, flips the item's flag locally and posts a sticky
 * NotifyFeedAdapter event. onNotifyFeedAdapterEvent takes events of that same type and redraws the
 * matching row.
 */
package com.dranozo.skiller.ui.menu.favorites

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.dranozo.skiller.customClasses.PreCachingLayoutManager
import com.dranozo.skiller.databinding.ActivityFavoritesBinding
import com.dranozo.skiller.interfaces.IHomePageAdapterCallback
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.ui.skiller.pojos.NotifyFeedAdapter
import com.dranozo.skiller.viewModels.FeedViewModel
import dagger.hilt.android.AndroidEntryPoint
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class FavoritesActivity : Hilt_FavoritesActivity() {
    private lateinit var binding: ActivityFavoritesBinding
    private val feedViewModel: FeedViewModel by viewModels()
    private lateinit var favoriteAdapter : FavoriteAdapter
    /**
     * Both list observers append to this one list, and it is never cleared, so every emission adds
     * to what is already there.
     */
    private val favoritesSkillersList = ArrayList<FeedSkillerObject>()
    private val TAG = "FavoritesActivity"

    override fun setRootView(): View {
        binding = ActivityFavoritesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun afterInit() {
        initRecyclerView()
    }

    private fun initRecyclerView() {
        val layoutManager = PreCachingLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager

        // Only row clicks and favorite clicks react; the other callbacks are empty.
        favoriteAdapter = FavoriteAdapter(this, null, object: IHomePageAdapterCallback {
            override fun onNoNetworkButtonClick() {}
            override fun onErrorTryAgainClick() {}
            override fun onPagingLoadMoreDataCallback() {}
            override fun onSkillerRowClick(item: FeedSkillerObject?) { if (item != null) { openSkillerPageActivity(item.userResponse) } }
            override fun onCategoryRowClick(item: FeedCategoryObject?) {}
            override fun onFavoriteClick(item: FeedSkillerObject?, adapterPosition: Int) {
                if (item != null) {
                    // The local flag is flipped right after the request is sent, without waiting
                    // for the server: the response observers below only log.
                    if (item.isFavorite) {
                        // remove from favorites
                        feedViewModel.removeSkillerToFavorites(item.userResponse)
                        item.isFavorite = false
                    } else {
                        // add to favorites
                        feedViewModel.addSkillerToFavorites(item.userResponse)
                        item.isFavorite = true
                    }
                    // The whole list is redrawn rather than only the row at adapterPosition.
                    favoriteAdapter.notifyDataSetChanged()
                    val event = NotifyFeedAdapter()
                    event.userResponse = item.userResponse
                    event.isFavorite = item.isFavorite
                    // A sticky post keeps the last event, so a subscriber that registers later
                    // still gets the new state for this user.
                    EventBus.getDefault().postSticky(event)
                }
            }
        })
        favoriteAdapter.setHasStableIds(true)
        binding.recyclerView.adapter = favoriteAdapter
        binding.recyclerView.setItemViewCacheSize(20)
        binding.recyclerView.setHasFixedSize(false)

        // The empty state comes from UserManager.favorites alone, before any view-model result
        // arrives.
        if (UserManager.favorites.isNullOrEmpty()) {
            favoriteAdapter.setNoDataToShow()
        }
    }

    override fun subscribeToViewModel() {
        feedViewModel.addToFavoriteResponse.observe(this, Observer {
            Log.d(TAG, "subscribeToViewModel: addToFavoriteResponse")
        })

        feedViewModel.removeFavoriteResponse.observe(this, Observer {
            Log.d(TAG, "subscribeToViewModel: removeFavoriteResponse")
        })

        // Partial batches are appended but shown only once isAllDataRetrieved is true; a null
        // emission adds nothing and shows nothing.
        feedViewModel.favoriteSkillerListBuilder.observe(this, Observer {
            val usersList = it?.usersList
            if (usersList != null)
                favoritesSkillersList.addAll(usersList)
            if (it?.isAllDataRetrieved == true)
                favoriteAdapter.updateData(favoritesSkillersList)
        })

        // Unlike the builder above, each non-null emission is appended and shown at once.
        feedViewModel.skillersToRetrieveResponse.observe(this, Observer {
            if (it != null) {
                favoritesSkillersList.addAll(it)
                favoriteAdapter.updateData(favoritesSkillersList)
            }

        })
        feedViewModel.buildFavoritesSkillersList()
    }

    override fun setViewsClickListener() {
        binding.imgBack.setOnClickListener { finish() }
    }

    override fun initViews() {}

    override fun setDefaultViewsBehaviour() {}

    override fun beforeInit() {}

    override fun getBundle(bundle: Bundle?) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotifyFeedAdapterEvent(event: NotifyFeedAdapter) {
        Log.d(TAG, "onNextButtonEvent: ")
        // An event can arrive before afterInit builds the adapter, so it is ignored until then.
        if (this::favoriteAdapter.isInitialized) {
            var indexPosition = -1
            if (favoritesSkillersList.isNotEmpty()) {
                for(i in 0..favoritesSkillersList.size-1) {
                    // Rows match by equality of userResponse and only the first match counts; if
                    // isFavorite is null the flag stays as it is but the row is still redrawn.
                    if (favoritesSkillersList[i].userResponse == event.userResponse) {
                        //found it
                        if(event.isFavorite != null)
                            favoritesSkillersList[i].isFavorite = event.isFavorite!!
                        indexPosition = i
                        break
                    }
                }
            }
            // For a list of three with a match at index 1, only row 1 is redrawn; with no match
            // indexPosition stays -1 and nothing is redrawn.
            if (indexPosition >= 0) {
                favoriteAdapter.notifyItemChanged(indexPosition)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
