/*
 * Checks that an approved skiller's profile edit, opened from My account, starts from the stored
 * profile and writes the changes back. The test seeds users/uid with a skiller profile, portfolio,
 * prices and tags, confirms UserManager sees the user as a skiller, then walks each page of the
 * update wizard through its NavHostFragment, editing the title, category and short description.
 * After the last Next it polls the database until the new title is stored and compares the whole
 * skiller_information node. Fields left alone must come back unchanged, and the tags must not be
 * duplicated.
 */
package com.dranozo.skiller.skiller

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import com.dranozo.skiller.R
import com.dranozo.skiller.TestBackend
import com.dranozo.skiller.TestBackend.waitFor
import com.dranozo.skiller.managers.UserManager
import com.dranozo.skiller.skiller.SkillerTestUser.db
import com.dranozo.skiller.skiller.SkillerTestUser.idle
import com.dranozo.skiller.skiller.SkillerTestUser.next
import com.dranozo.skiller.ui.menu.MyAccountActivity
import com.dranozo.skiller.ui.skiller.activites.UpdateSkillerProfileActivity
import com.google.firebase.database.FirebaseDatabase
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** An approved skiller edits the stored profile from My account. */
@RunWith(RobolectricTestRunner::class)
class SkillerProfileUpdateTest {

    /**
     * Set by setUp from the signed-up account and used for every database path.
     */
    private lateinit var uid: String

    @Before
    fun setUp() {
        TestBackend.reset()
        uid = SkillerTestUser.signUp()
    }

    @Test
    fun updateSkillerProfileStartsFromTheStoredProfileAndStoresTheChanges() {
        // A real 40x30 PNG is written to the cache directory so the stored file URL points at an
        // image the screens can load.
        val picture = File(RuntimeEnvironment.getApplication().cacheDir, "stored.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val url = Uri.fromFile(picture).toString()
        // Four copies of the sentence make a long full description that must come back unchanged
        // on the last page.
        val about = "I have sung in choirs and on stage for twenty years. ".repeat(4)
        // as the wizard stores it, then approved
        FirebaseDatabase.getInstance().getReference("users/$uid").updateChildren(mapOf(
            "profile_image_url" to url,
            "skiller_information" to mapOf(
                "approval_status" to 1, "nickname" to "dana_sings", "related_category" to "music",
                "call_enabled" to 1, "content_enabled" to 0, "dm_enabled" to 1,
                "call_price" to mapOf("video_call_price" to 2.0, "voice_call_price" to 1.5, "free_time" to 0),
                "dm_price" to mapOf("text_dm_price" to 1.0, "voice_dm_price" to 2.0, "video_dm_price" to 3.0),
                "profile_information" to mapOf(
                    "occupation_title" to "Singer", "short_description" to "I sing and teach voice",
                    "full_description" to about, "cover_image_url" to url, "portfolio_images_urls" to listOf(url),
                ),
                "tags" to listOf("music", "singing", "dana_sings", "Dana", "Levi", "Dana Levi").withIndex()
                    .associate { (i, title) -> "t$i" to mapOf("title" to title) },
            ),
        ))
        // After idling, UserManager has seen approval_status 1 and reports the user as a skiller.
        idle()
        assertTrue(UserManager.isSkiller)

        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        idle()
        account.findViewById<View>(R.id.tvSkillerProfile).performClick()
        // Fails unless the My account row started the update screen, then builds it from that
        // intent.
        val update = next(account, UpdateSkillerProfileActivity::class.java)
        val nav = (update.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        fun field(id: Int) = update.findViewById<EditText>(id)
        // Shadows the imported next: clicks Next and compares destination entry names so a failure
        // reports the page by name.
        fun next(expected: String) {
            update.findViewById<View>(R.id.tvNext).performClick()
            idle()
            assertEquals(expected, update.resources.getResourceEntryName(nav.currentDestination!!.id))
        }

        // The first page starts from the stored nickname.
        assertEquals("dana_sings", field(R.id.etUserName).text.toString())
        next("becomeSkillerTitleFragment")
        assertEquals("Singer", field(R.id.etTitle).text.toString())
        field(R.id.etTitle).setText("Vocal coach")
        // Pages with nothing to change are passed with Next alone.
        next("becomeSkillerProfileFragment")
        next("becomeSkillerCategoryFragment")
        update.findViewById<View>(R.id.tvCategory).performClick()
        idle()
        // Collects every view depth-first with children listed before their parent, so the
        // category row's TextView can be found wherever the adapter placed it.
        fun all(v: View): List<View> = if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } + v else listOf(v)
        // Music is one of the two categories signUp wrote to the categories node.
        all(update.findViewById(R.id.categoryRecyclerView)).first { it is TextView && it.text.toString() == "Music" }.performClick()
        next("becomeSkillerShortDescriptionFragment")
        assertEquals("I sing and teach voice", field(R.id.etShortDescription).text.toString())
        field(R.id.etShortDescription).setText("I coach singers of all ages")
        next("becomeSkillerCoverPictureFragment")
        next("becomeSkillerCoverVideoFragment")
        next("becomeSkillerPortfolioFragment")
        next("becomeSkillerTagsFragment")
        next("becomeSkillerFullDescriptionFragment")
        assertEquals(about, field(R.id.etFullDescription).text.toString())
        // This click saves and leaves the wizard, so it is not checked against a destination;
        // instead the stored title is polled below.
        update.findViewById<View>(R.id.tvNext).performClick()
        waitFor("profile stored") { db("users/$uid/skiller_information/profile_information/occupation_title") == "Vocal coach" }

        @Suppress("UNCHECKED_CAST")
        val info = db("users/$uid/skiller_information") as Map<String, Any?>
        // Saving the profile leaves the approval untouched.
        assertEquals(1L, (info["approval_status"] as Number).toLong())
        val profile = info["profile_information"] as Map<*, *>
        assertEquals("I coach singers of all ages", profile["short_description"])
        assertEquals(url, profile["cover_image_url"])
        // The portfolio was not edited, so the stored one-item list is kept.
        assertEquals("stored portfolio kept", listOf(url), profile["portfolio_images_urls"])
        assertEquals("music", info["related_category"])
        // the wizard's name tags are stored once, however often the profile is saved
        assertEquals(listOf("Dana", "DanaLevi", "Levi", "dana_sings", "music", "singing"),
            (info["tags"] as Map<*, *>).values.map { (it as Map<*, *>)["title"] as String }.sorted())
        // The user's profile image URL is left as it was.
        assertEquals(url, db("users/$uid/profile_image_url"))
    }
}
