/*
 * Robolectric tests for the feed and the screens reached from it, run against the test backend
 * seeded with two categories, twelve approved skillers s1 to s12, one pending skiller and Anna.
 * Each test signs a fresh user up and walks the app from LaunchActivity to MainActivity. holderAt
 * scrolls a RecyclerView and lays it out so its adapter binds the rows, and the tests then check
 * rows, started intents and database records. waitFor idles the main looper and sleeps between
 * tries so work from other threads can land. setUp clears the backend and the managers' caches
 * before seeding, so no data from an earlier test remains.
 */
package com.dranozo.skiller.feed

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dranozo.skiller.AppStart
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.customViews.FeedSearchView
import com.dranozo.skiller.managers.CategoriesManager
import com.dranozo.skiller.managers.FeedManager
import com.dranozo.skiller.managers.SkillersManager
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.managers.quickblox.QuickbloxManager
import com.dranozo.skiller.network.pojos.responses.categories.CategoryItemResponse
import com.dranozo.skiller.network.pojos.responses.user.UserResponse
import com.dranozo.skiller.objects.feed.FeedCategoryObject
import com.dranozo.skiller.objects.feed.FeedSkillerObject
import com.dranozo.skiller.ui.activities.LaunchActivity
import com.dranozo.skiller.ui.activities.MainActivity
import com.dranozo.skiller.ui.activities.SkillersByCategoryActivity
import com.dranozo.skiller.ui.adapters.FeedAdapter
import com.dranozo.skiller.ui.calls.CallsMainActivity
import com.dranozo.skiller.ui.chat.ChatActivity
import com.dranozo.skiller.ui.fragments.FeedFragment
import com.dranozo.skiller.ui.menu.HelpAboutActivity
import com.dranozo.skiller.ui.menu.MyAccountActivity
import com.dranozo.skiller.ui.menu.favorites.FavoritesActivity
import com.dranozo.skiller.ui.menu.inbox.InboxActivity
import com.dranozo.skiller.ui.menu.subscription.SubscriptionsActivity
import com.dranozo.skiller.ui.menu.wallet.MyWalletActivity
import com.dranozo.skiller.ui.review.ReviewSkillerActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillerCallsOptionsActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillerOffersOptionsActivity
import com.dranozo.skiller.ui.skiller.skillerPage.SkillersPageActivity
import com.dranozo.skiller.managers.quickblox.CallsManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.functions.FirebaseFunctions
import com.quickblox.users.QBUsers
import com.quickblox.users.model.QBUser
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** Feed, categories, search, skiller page, favourites, drawer menu and help, on a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class FeedJobsTest {

    /**
     * A getter, read on each use rather than kept from construction.
     */
    private val db get() = FirebaseDatabase.getInstance()
    private val app get() = shadowOf(RuntimeEnvironment.getApplication())
    /**
     * Set by signIn; favorites reads this user's record, so signIn must run first.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestBackend.reset()
        UserManager.clear()
        QuickbloxManager.clear()
        // Manager caches are cleared so lists fetched in an earlier test are not reused here.
        FeedManager.clear()
        CategoriesManager.clear()
        SkillersManager.clear()
        // Sticky events left over would be delivered to subscribers that register in this test.
        EventBus.getDefault().removeAllStickyEvents()
        // The device is online: its network offers internet (the splash checks the capability).
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        // Seeds after the reset, so the seeded categories, skillers and reviews are the only data.
        seed()
    }

    // ---------- jobs ----------

    @Test
    fun feedShowsCategoriesThenSkillerPagesUntilNoMoreData() {
        val rv = feedList(signIn())
        val adapter = rv.adapter as FeedAdapter
        // feedList waited for a non-empty list, so the !! holds here.
        val first = adapter.feedList!!
        // First page: the categories, then the ten newest approved skillers (the pending one is left out).
        assertEquals(listOf("Music", "Cooking"), first.take(2).map { (it as FeedCategoryObject).category.title })
        // Creation time is 1000 + n, so newest first gives Skiller12 (1012) down to Skiller3
        // (1003) in the ten slots. The pending skiller (5000) would lead if it were included.
        assertEquals((12 downTo 3).map { "Skiller$it" }, first.drop(2).map { (it as FeedSkillerObject).userResponse.first_name })
        val row = holderAt(rv, 2).itemView
        assertTrue(AppStart.visibleTexts(row).contains("Skiller12 Last12"))

        // Binding the last row pages on from the last skiller's creation time.
        holderAt(rv, first.size - 1)
        // Page two holds the three older approved skillers, Skiller2 (1002), Skiller1 (1001) and
        // Anna (10), so 12 + 3 = 15 items.
        waitFor { adapter.feedList!!.size == 15 }
        assertEquals(listOf("Skiller2", "Skiller1", "Anna"), adapter.feedList!!.drop(12).map { (it as FeedSkillerObject).userResponse.first_name })
        // Position 14 is the new last row, and binding it asks for a third page.
        holderAt(rv, 14)
        // An empty page ends the feed: no paging row after the last skiller.
        waitFor { state(adapter) == FeedAdapter.EAdapterState.NO_MORE_DATA_TO_SHOW_STATE }
        // itemCount equals the list size, so no loading or paging row is left.
        assertEquals(15, adapter.itemCount)
        assertEquals(15, adapter.feedList!!.size)
    }

    @Test
    fun feedRowShowsTheSkillersPriceUnderACommaDecimalLocale() {
        // Skiller12 asks 2.5 a message and gives a free minute (which shows the fee block).
        db.getReference("users/s12/skiller_information/dm_price/text_dm_price").setValue(2.5)
        db.getReference("users/s12/skiller_information/call_price/free_time").setValue(60)
        // The default locale is saved and restored in finally so later tests keep their own.
        val before = Locale.getDefault()
        // Under German a default decimal format would use a comma; the row must still show 2.50
        // with a point.
        Locale.setDefault(Locale.GERMANY)
        try {
            val row = holderAt(feedList(signIn()), 2).itemView
            val texts = AppStart.visibleTexts(row)
            assertTrue(texts.toString(), texts.contains("Skiller12 Last12") && texts.contains("$2.50"))
        } finally {
            Locale.setDefault(before)
        }
    }

    @Test
    fun failedFeedRequestShowsErrorRowAndTryAgainReloads() {
        // An unreadable feed answer (a category that is no object) fails the request.
        db.getReference("categories/broken").setValue("not a category")
        // ready is false because the list never fills here, so waiting for rows would time out.
        val rv = feedList(signIn(), ready = false)
        val adapter = rv.adapter as FeedAdapter
        // The error row stands alone: a single item with the error layout.
        waitFor { adapter.getItemViewType(0) == R.layout.row_error_lottie }
        assertEquals(1, adapter.itemCount)

        // Removing the broken node makes the next request readable.
        db.getReference("categories/broken").setValue(null)
        holderAt(rv, 0).itemView.findViewById<View>(R.id.tvTryAgain).performClick()
        // 12 items is two categories plus the first ten skillers, the same first page as a clean
        // start.
        waitFor { adapter.itemCount == 12 }
        assertTrue(adapter.feedList!![0] is FeedCategoryObject)
    }

    @Test
    fun tryAgainAfterAFailedLaterPageShowsEachSkillerOnce() {
        val rv = feedList(signIn())
        val adapter = rv.adapter as FeedAdapter
        // The second page's answer is unreadable (a broken category, as above), once.
        db.getReference("categories/broken").setValue("not a category")
        // Binding the last row asks for page two, which fails on the broken category.
        holderAt(rv, adapter.feedList!!.size - 1)
        // A failed later page also puts the error row at position 0.
        waitFor { adapter.getItemViewType(0) == R.layout.row_error_lottie }
        db.getReference("categories/broken").setValue(null)
        holderAt(rv, 0).itemView.findViewById<View>(R.id.tvTryAgain).performClick()
        // Scrolled to the end: each last row asks for the next page until none is left.
        while (true) {
            // Waits until a request finishes, either idle with more to fetch or at the end; each
            // round then binds the last row to ask for the next page.
            waitFor { state(adapter) == FeedAdapter.EAdapterState.IDLE_STATE || state(adapter) == FeedAdapter.EAdapterState.NO_MORE_DATA_TO_SHOW_STATE }
            if (state(adapter) == FeedAdapter.EAdapterState.NO_MORE_DATA_TO_SHOW_STATE) break
            holderAt(rv, adapter.itemCount - 1)
        }
        val names = adapter.feedList!!.filterIsInstance<FeedSkillerObject>().map { it.userResponse.first_name }
        // Skiller12 to Skiller1 and then Anna, 13 names with none repeated, which checks that the
        // retry did not add the first page's skillers a second time.
        assertEquals((12 downTo 1).map { "Skiller$it" } + "Anna", names)
    }

    @Test
    fun feedWithNoSkillersOrCategoriesShowsTheErrorRow() {
        // With both roots removed the feed request has nothing to show.
        db.getReference("users").setValue(null)
        db.getReference("categories").setValue(null)
        val rv = feedList(signIn(), ready = false)
        val adapter = rv.adapter as FeedAdapter
        waitFor { adapter.getItemViewType(0) == R.layout.row_error_lottie }
        assertEquals(1, adapter.itemCount)
        // The toast text is matched word for word, so it follows the app's English string.
        assertEquals("Error while fetching the feed data!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun categoryRowOpensThatCategorysApprovedSkillersOnly() {
        val main = signIn()
        val rv = feedList(main)
        // Position 0 is the first category, Music.
        holderAt(rv, 0).itemView.performClick()
        val intent = app.nextStartedActivity
        assertEquals(SkillersByCategoryActivity::class.java.name, intent.component!!.className)
        // The category handed on is the seeded one whose id is music.
        assertEquals("music", intent.getParcelableExtra<CategoryItemResponse>("categoryItem")!!.id)

        // Built from the captured intent, the way Android would start it.
        val screen = Robolectric.buildActivity(SkillersByCategoryActivity::class.java, intent).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as FeedAdapter
        waitFor { adapter.feedList!!.isNotEmpty() }
        // Music skillers are the even ones and Anna; the pending music skiller is not listed.
        val names = adapter.feedList!!.map { (it as FeedSkillerObject).userResponse.first_name }.toSet()
        // Even n go to music (n % 2 == 0 in seed), so Skiller2, 4 and so on to 12, plus Anna:
        // seven names, matching the seeded skillers_count of 7.
        assertEquals((2..12 step 2).map { "Skiller$it" }.toSet() + "Anna", names)

        holderAt(list, 0).itemView.performClick()
        val page = app.nextStartedActivity
        assertEquals(SkillersPageActivity::class.java.name, page.component!!.className)
        // The page receives the skiller from row 0.
        assertEquals(adapter.feedList!!.let { (it[0] as FeedSkillerObject).userResponse.id }, page.getParcelableExtra<UserResponse>("userItem")!!.id)
    }

    @Test
    fun searchShowsMatchingSkillersAndOpensThePickedOne() {
        val main = signIn()
        // Waits for the skiller list to load before anything is typed.
        waitFor { SkillersManager.skillerList.isNotEmpty() }
        val search = feedFragment(main).requireView().findViewById<FeedSearchView>(R.id.feedSearchView)
        val edit = search.findViewById<TextView>(R.id.etSearch)

        // Matching ignores case: lowercase anna finds Anna Lee.
        edit.text = "anna"
        // Idling runs the text-change handling and shows the popup.
        idle()
        // The result list is the content view of the popup window shown last.
        val popupList = app.latestPopupWindow!!.contentView as RecyclerView
        assertEquals(listOf("Anna Lee"), rowTexts(popupList))

        edit.text = "zzz"
        idle()
        assertEquals(emptyList<String>(), rowTexts(popupList))

        edit.text = "skiller1"
        idle()
        // Skiller1, Skiller10, Skiller11, Skiller12 (the pending one is no approved skiller).
        assertEquals(4, rowTexts(popupList).size)

        // Only Anna has the last name Lee, so she is row 0.
        edit.text = "lee"
        idle()
        holderAt(popupList, 0).itemView.performClick()
        val page = app.nextStartedActivity
        assertEquals(SkillersPageActivity::class.java.name, page.component!!.className)
        assertEquals("anna", page.getParcelableExtra<UserResponse>("userItem")!!.id)
        // Picking a result closes the popup.
        assertFalse(search.isSearchPopupShowing())
    }

    @Test
    fun searchListsEachSkillerOnceWhenMainOpensAgain() {
        signIn()
        waitFor { SkillersManager.skillerList.isNotEmpty() }
        // MainActivity opens again in the same process (as after a call summary's Done).
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val edit = feedFragment(again).requireView().findViewById<TextView>(R.id.etSearch)
        edit.text = "anna"
        waitFor { rowTexts(app.latestPopupWindow!!.contentView as RecyclerView).isNotEmpty() }
        // Exactly one row, so a reload that appended to the list, which would list Anna twice,
        // fails here.
        assertEquals(listOf("Anna Lee"), rowTexts(app.latestPopupWindow!!.contentView as RecyclerView))
    }

    @Test
    fun skillerPageShowsProfileAndOnlyItsReviews() {
        signIn()
        val page = skillerPage("anna")
        val texts = AppStart.visibleTexts(page.window.decorView)
        assertTrue(texts.toString(), texts.contains("Anna Lee"))
        assertTrue(texts.toString(), texts.contains("Violin teacher"))
        // 4.5 is the seeded rating_average, 3.5 is her text DM price, and 3 calls comes from
        // calls_count in skillerInfo.
        assertTrue(texts.toString(), texts.contains("4.5"))
        assertTrue(texts.toString(), texts.contains("$3.5"))
        assertTrue(texts.toString(), texts.contains("3 calls"))
        // Two portfolio images were seeded.
        assertEquals(2, page.findViewById<RecyclerView>(R.id.recyclerViewPortfolio).adapter!!.itemCount)

        // The reviews list gets its adapter after the header opens, hence the wait below.
        page.findViewById<View>(R.id.rowExpandableReviewHeader).performClick()
        val reviews = page.findViewById<RecyclerView>(R.id.recyclerViewReviews)
        waitFor { reviews.adapter != null }
        // Of the three seeded reviews, r1 and r2 are for Anna and r3 is for s2.
        assertEquals(2, reviews.adapter!!.itemCount)
        layout(reviews)
        val shown = (0 until reviews.childCount).flatMap { AppStart.visibleTexts(reviews.getChildAt(it)) }
        assertTrue(shown.toString(), shown.contains("Great lesson, very clear"))
        assertFalse(shown.toString(), shown.contains("Written for someone else"))
    }

    @Test
    fun skillerPageShowsZeroCallsWithoutACountAndTheFreeMinutesTheServerCopyAdds() {
        signIn()
        // Anna has no calls count, and the page opens with a copy taken before she set free call time.
        db.getReference("users/anna/skiller_information/calls_count").setValue(null)
        db.getReference("users/anna/skiller_information/call_price/free_time").setValue(0)
        // stale is read while free_time is 0; the database then changes to 120, so only the page's
        // refresh can show it.
        val stale = user("anna")
        db.getReference("users/anna/skiller_information/call_price/free_time").setValue(120)
        // Opened with the stale copy, as a caller holding an old record would open it.
        val page = Robolectric.buildActivity(SkillersPageActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SkillersPageActivity::class.java).putExtra("userItem", stale)).setup().get()
        // The server copy's free minutes are filled in (the row turns visible) when the refresh arrives.
        waitFor { page.findViewById<View>(R.id.tvVideoCallFreeTime).visibility == View.VISIBLE }
        val texts = AppStart.visibleTexts(page.window.decorView)
        // With calls_count removed, the page shows 0 calls.
        assertTrue(texts.toString(), texts.contains(page.getString(R.string.calls_place_holder, "0")))
        // A free_time of 120 shows as 2 min, so the value is in seconds (60 gives the one free
        // minute above).
        assertTrue(texts.toString(), texts.contains("2 min free"))
    }

    @Test
    fun connectOffersDmsContentAndCallsOnlyWhenOnline() {
        signIn()
        val page = skillerPage("anna")
        // blueLayout inside the connection layout opens the offers screen.
        page.findViewById<View>(R.id.skillerConnectionLayout).findViewById<View>(R.id.blueLayout).performClick()
        val offersIntent = app.nextStartedActivity
        assertEquals(SkillerOffersOptionsActivity::class.java.name, offersIntent.component!!.className)
        val offers = Robolectric.buildActivity(SkillerOffersOptionsActivity::class.java, offersIntent).setup().get()

        // DMs and content both open ChatActivity for Anna, with offerType 100 and 101.
        clickOption(offers, R.id.offerDms)
        assertChat(100)
        clickOption(offers, R.id.offerContent)
        assertChat(101)
        // Anna was seeded online (availability 2), so calls are enabled.
        assertTrue(option(offers, R.id.offerCalls).isEnabled)
        clickOption(offers, R.id.offerCalls)
        val callsIntent = app.nextStartedActivity
        assertEquals(SkillerCallsOptionsActivity::class.java.name, callsIntent.component!!.className)

        // Balance 5, video price 2 a minute: three minutes cost 6, so the wallet opens.
        val calls = Robolectric.buildActivity(SkillerCallsOptionsActivity::class.java, callsIntent).setup().get()
        calls.findViewById<View>(R.id.communicationViewVideo).performClick()
        assertEquals(MyWalletActivity::class.java.name, app.nextStartedActivity.component!!.className)
        // Voice at 1 a minute: 3 is covered.
        calls.findViewById<View>(R.id.communicationViewPhone).performClick()
        val dial = app.nextStartedActivity
        assertEquals(CallsMainActivity::class.java.name, dial.component!!.className)

        // A skiller in a call: the option stays open, but a call shows the busy dialog and starts nothing.
        db.getReference("users/anna/skiller_information/availability").setValue(1)
        val busy = Robolectric.buildActivity(SkillerCallsOptionsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SkillerCallsOptionsActivity::class.java).putExtra("userItem", user("anna"))).setup().get()
        busy.findViewById<View>(R.id.communicationViewPhone).performClick()
        idle()
        assertNull(app.nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing == true)

        // An offline skiller's call option is disabled.
        val offline = Robolectric.buildActivity(SkillerOffersOptionsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), SkillerOffersOptionsActivity::class.java).putExtra("userItem", user("s2"))).setup().get()
        // s2 was seeded offline, with availability 0.
        assertFalse(option(offline, R.id.offerCalls).isEnabled)
    }

    @Test
    fun heartsAddAndRemoveFavouritesWhichTheFavouritesScreenLists() {
        val main = signIn()
        val rv = feedList(main)
        // Feed row heart (Skiller12 is at position 2).
        holderAt(rv, 2).itemView.findViewById<View>(R.id.imgFavorite).performClick()
        // favorites() rereads the user record on each try until the heart's write lands.
        waitFor { favorites() == listOf("s12") }
        holderAt(rv, 2).itemView.findViewById<View>(R.id.imgFavorite).performClick()
        waitFor { favorites().isEmpty() }

        // Category list heart.
        val cat = Robolectric.buildActivity(SkillersByCategoryActivity::class.java,
            Intent(main, SkillersByCategoryActivity::class.java).putExtra("categoryItem", CategoryItemResponse(id = "cooking", title = "Cooking", categoryDescription = "d"))).setup().get()
        val list = cat.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { (list.adapter as FeedAdapter).feedList!!.isNotEmpty() }
        // The first cooking skiller's id is read from the list instead of assumed.
        val cookId = ((list.adapter as FeedAdapter).feedList!![0] as FeedSkillerObject).userResponse.id!!
        holderAt(list, 0).itemView.findViewById<View>(R.id.imgFavorite).performClick()
        waitFor { favorites() == listOf(cookId) }

        // Skiller page heart.
        val page = skillerPage("anna")
        page.findViewById<View>(R.id.imgFavorite).performClick()
        // Favourites keep insertion order: the cooking skiller first, then Anna.
        waitFor { favorites() == listOf(cookId, "anna") }

        // Review screen heart removes it again.
        val review = Robolectric.buildActivity(ReviewSkillerActivity::class.java,
            Intent(main, ReviewSkillerActivity::class.java).putExtra("userItem", user("anna")).putExtra("callType", CallsManager.ECallType.VIDEO_CALL)).setup().get()
        // The review screen's heart toggles the same list: Anna is removed and then added back at
        // the end.
        review.findViewById<View>(R.id.imgFavorite).performClick()
        waitFor { favorites() == listOf(cookId) }
        review.findViewById<View>(R.id.imgFavorite).performClick()
        waitFor { favorites() == listOf(cookId, "anna") }

        // The favourites screen lists both and opens their pages.
        val favs = Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
        val favList = favs.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for the count and for both rows to be laid out with text.
        waitFor { favList.adapter!!.itemCount == 2 && rowTexts(favList).size == 2 }
        val opened = (0..1).map { i ->
            holderAt(favList, i).itemView.performClick()
            val intent = app.nextStartedActivity
            assertEquals(SkillersPageActivity::class.java.name, intent.component!!.className)
            intent.getParcelableExtra<UserResponse>("userItem")!!.id
        }
        // Compared as sets, since the screen's order is not checked.
        assertEquals(setOf("anna", cookId), opened.toSet())
    }

    @Test
    fun twoHeartsInARowKeepBothFavourites() {
        val rv = feedList(signIn())
        // The second tap comes before the database tells the app of the first.
        holderAt(rv, 2).itemView.findViewById<View>(R.id.imgFavorite).performClick()
        // Position 3 is Skiller11, the next newest.
        holderAt(rv, 3).itemView.findViewById<View>(R.id.imgFavorite).performClick()
        waitFor { favorites().isNotEmpty() }
        // Both ids in tap order; a write built from a favourites list that missed the first tap
        // would keep only one.
        assertEquals(listOf("s12", "s11"), favorites())
    }

    @Test
    fun drawerMenuReachesEveryScreen() {
        val main = signIn()
        // Row 0 is not clicked; the six screens are rows 1 to 6.
        val menu = main.findViewById<View>(R.id.navView).findViewById<RecyclerView>(R.id.recyclerView)
        val expected = listOf(InboxActivity::class.java, MyAccountActivity::class.java, FavoritesActivity::class.java,
            SubscriptionsActivity::class.java, MyWalletActivity::class.java, HelpAboutActivity::class.java)
        expected.forEachIndexed { i, screen ->
            holderAt(menu, i + 1).itemView.performClick()
            assertEquals(screen.name, app.nextStartedActivity.component!!.className)
        }
        // Each click started exactly one activity, so the queue is empty at the end.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun helpTermsAndPrivacyOpenTheirPagesInTheBrowser() {
        signIn()
        val help = Robolectric.buildActivity(HelpAboutActivity::class.java).setup().get()
        // For each link the intent carries the page as its data, and its selector carries the
        // browser category.
        for ((id, url) in listOf(R.id.tvTermsAndCondition to "https://app.example/terms", R.id.tvPrivacyPolicy to "https://app.example/privacy")) {
            help.findViewById<View>(id).performClick()
            val intent = app.nextStartedActivity
            assertEquals(url, intent.dataString)
            assertTrue(intent.selector!!.hasCategory(Intent.CATEGORY_APP_BROWSER))
        }
    }

    // ---------- data ----------

    private fun seed() {
        db.getReference("categories").setValue(mapOf(
            "a" to mapOf("id" to "music", "title" to "Music", "categoryDescription" to "Play", "skillers_count" to 7),
            "b" to mapOf("id" to "cooking", "title" to "Cooking", "categoryDescription" to "Cook", "skillers_count" to 6),
        ))
        for (n in 1..12) {
            // Even n go to music and odd n to cooking; creation time 1000 + n sets the feed order,
            // and voip 500 + n gives each a distinct id.
            db.getReference("users/s$n").setValue(skiller("s$n", "Skiller$n", "Last$n", if (n % 2 == 0) "music" else "cooking", 1000L + n, voip = 500 + n))
        }
        // Status 0 means not approved; at 5000 it is newer than all the others, so showing it
        // would put it first in the feed.
        db.getReference("users/pending").setValue(skiller("pending", "Skiller99", "Pending", "music", 5000, status = 0, voip = 599))
        // Anna: approved music skiller, online, created before the others (not on the first feed page).
        db.getReference("users/anna").setValue(skiller("anna", "Anna", "Lee", "music", 10, voip = 777, online = true) + mapOf(
            "skiller_information" to (skillerInfo("music", 1, true) + mapOf(
                "rating_average" to 4.5,
                "dm_price" to mapOf("text_dm_price" to 3.5),
                "call_price" to mapOf("video_call_price" to 2.0, "voice_call_price" to 1.0, "free_time" to 120),
                "profile_information" to mapOf("occupation_title" to "Violin teacher", "full_description" to "Twenty years on stage",
                    "portfolio_images_urls" to listOf("https://img.example/1.png", "https://img.example/2.png")),
            ))))
        // r3 belongs to s2, so Anna's page must leave it out.
        db.getReference("reviews").setValue(mapOf(
            "r1" to review("anna", "Great lesson, very clear", 5),
            "r2" to review("anna", "Good value for the price", 4),
            "r3" to review("s2", "Written for someone else", 1),
        ))
    }

    /**
     * availability is 2 when online and 0 otherwise; calls_count 3 and a text price of 5 are the
     * defaults every seeded skiller gets.
     */
    private fun skillerInfo(category: String, status: Int, online: Boolean) = mapOf(
        "related_category" to category, "approval_status" to status, "availability" to if (online) 2 else 0,
        "calls_count" to 3, "call_enabled" to 1, "content_enabled" to 1, "dm_enabled" to 1,
        "dm_price" to mapOf("text_dm_price" to 5.0),
        "profile_information" to mapOf("occupation_title" to "Title of $category"),
    )

    /**
     * Anna's seed adds a skiller_information map after this one, which replaces the whole node, so
     * that map builds on skillerInfo again.
     */
    private fun skiller(id: String, first: String, last: String, category: String, created: Long, status: Int = 1, voip: Int, online: Boolean = false) = mapOf(
        "id" to id, "email" to "$id@skill.example", "first_name" to first, "last_name" to last, "voip_id" to voip,
        "skiller_creation_time" to created, "skiller_information" to skillerInfo(category, status, online),
    )

    /**
     * Every score field gets the same stars value.
     */
    private fun review(provider: String, comment: String, stars: Int) = mapOf(
        "comment" to comment, "professionality" to stars, "connectivity" to stars, "price" to stars,
        "provider_id" to provider, "reviewer_id" to "someone", "date" to "2024-01-01",
    )

    /**
     * Unlike ChatWorld.dbValue, this polls with waitFor until the snapshot arrives; a cancelled
     * read ends as a "condition not met" timeout.
     */
    private fun read(path: String): DataSnapshot {
        var snapshot: DataSnapshot? = null
        db.getReference(path).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(s: DataSnapshot) { snapshot = s }
            override fun onCancelled(error: DatabaseError) {}
        })
        waitFor { snapshot != null }
        return snapshot!!
    }

    /**
     * Throws if the node is absent.
     */
    private fun user(id: String): UserResponse = read("users/$id").getValue(UserResponse::class.java)!!

    /**
     * A null favourites field reads as an empty list.
     */
    private fun favorites(): List<String> = user(uid).favorites ?: emptyList()

    // ---------- screens ----------

    /** Signs a user up as the create-account flow does, then starts the app from its launcher. */
    private fun signIn(): MainActivity {
        val email = "me@user.example"
        // Reading result throws if the sign-up task failed.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret1").result
        uid = FirebaseAuth.getInstance().currentUser!!.uid
        val qb = QBUsers.signUp(QBUser().apply { this.email = email; login = email; password = QuickbloxManager.QB_PASSWORD; fullName = "Me User" }).perform()
        FirebaseFunctions.getInstance().getHttpsCallable("createUser")
            .call(mapOf("userId" to uid, "email" to email, "firstName" to "Me", "lastName" to "User", "voipId" to qb.id)).result
        // A balance of 5 covers three voice minutes at 1 but not three video minutes at 2, which
        // the connect test relies on.
        db.getReference("users/$uid/balance").setValue(mapOf("withdrawable" to 0, "non_withdrawable" to 5))
        var activity: Activity = Robolectric.buildActivity(LaunchActivity::class.java).setup().get()
        // Up to 300 steps. Each step either builds the next started activity or sleeps 10 ms and
        // advances the looper clock by 100 ms so delayed posts run.
        repeat(300) {
            if (activity is MainActivity) return activity as MainActivity
            idle()
            val next = app.nextStartedActivity
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            } else {
                Thread.sleep(10)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
        }
        throw AssertionError("MainActivity not reached; at ${activity.javaClass.simpleName}")
    }

    private fun feedFragment(main: MainActivity): FeedFragment {
        // The feed fragment is a child of the navigation host fragment; single() throws if there
        // is none or more than one.
        val host: Fragment = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return host.childFragmentManager.fragments.filterIsInstance<FeedFragment>().single()
    }

    private fun feedList(main: MainActivity, ready: Boolean = true): RecyclerView {
        val rv = feedFragment(main).requireView().findViewById<RecyclerView>(R.id.recyclerView)
        if (ready) waitFor { !(rv.adapter as FeedAdapter).feedList.isNullOrEmpty() }
        return rv
    }

    private fun skillerPage(id: String): SkillersPageActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SkillersPageActivity::class.java).putExtra("userItem", user(id))
        // idle lets the page start its loads before the caller reads it.
        return Robolectric.buildActivity(SkillersPageActivity::class.java, intent).setup().get().also { idle() }
    }

    /**
     * Each option is an included layout, and the click goes to the mainLayout inside it.
     */
    private fun option(activity: Activity, id: Int): View = activity.findViewById<View>(id).findViewById(R.id.mainLayout)

    private fun clickOption(activity: Activity, id: Int) {
        option(activity, id).performClick()
        idle()
    }

    private fun assertChat(offerType: Int) {
        val chat = app.nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals(offerType, chat.getIntExtra("offerType", -1))
        assertEquals("anna", chat.getParcelableExtra<UserResponse>("userItem")!!.id)
    }

    /** Lays the list out at a row. A network answer comes after the frame that asked for it, so the backend stand-in is held meanwhile. */
    private fun holderAt(rv: RecyclerView, position: Int): RecyclerView.ViewHolder = synchronized(db.tree) {
        rv.scrollToPosition(position)
        layout(rv)
        rv.findViewHolderForAdapterPosition(position) ?: throw AssertionError("no row $position")
    }

    private fun layout(rv: RecyclerView) {
        val w = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY)
        val h = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        rv.measure(w, h)
        rv.layout(0, 0, 1080, 1920)
    }

    private fun rowTexts(rv: RecyclerView): List<String> {
        layout(rv)
        // Keeps only the first visible text of each row, such as the name.
        return (0 until rv.childCount).flatMap { i -> AppStart.visibleTexts(rv.getChildAt(i)).take(1) }
    }

    /**
     * Reads the adapter's private state by reflection, for comparison with
     * FeedAdapter.EAdapterState values.
     */
    private fun state(adapter: FeedAdapter) =
        FeedAdapter::class.java.getDeclaredField("adapterState").apply { isAccessible = true }.get(adapter)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 250 tries 20 ms apart, about 5 seconds plus idle time. The condition is checked after
     * idling, so posted work runs first.
     */
    private fun waitFor(condition: () -> Boolean) {
        repeat(250) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met")
    }
}
